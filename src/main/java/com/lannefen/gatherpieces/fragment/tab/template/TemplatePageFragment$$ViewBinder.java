/*
 * Connects the template fragment's two view fields to the views in its layout and later
 * disconnects them.
 */
package com.lannefen.gatherpieces.fragment.tab.template;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.lannefen.gatherpieces.R;

public class TemplatePageFragment$$ViewBinder<T extends TemplatePageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source, so binding stops here for a
    // layout that lacks either view.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields lets callers see a null viewpager once the view is gone.
    target.viewpager = null;
    target.tabLayout = null;
  }
}
