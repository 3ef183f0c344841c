/*
 * Connects a TabTemplateFragment to its inflated view tree: bind finds the tab_layout and
 * viewpager views in source and stores them in the target's fields, and unbind sets both fields
 * back to null.
 */
package com.lannefen.gatherpieces.fragment.tab;

import android.view.View;

import butterknife.ButterKnife;

import com.lannefen.gatherpieces.R;

public class TabTemplateFragment$$ViewBinder<T extends com.lannefen.gatherpieces.fragment.tab.TabTemplateFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView throw, naming the quoted field in its message.
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
  }

  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.viewpager = null;
  }
}
