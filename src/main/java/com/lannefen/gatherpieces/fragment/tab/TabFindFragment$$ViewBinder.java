/*
 * Connects a TabFindFragment to its inflated layout. bind finds each required view by id, casts it
 * into the matching field and attaches debounced click listeners. unbind clears the same four
 * fields, so the fragment holds no views after its view is destroyed.
 */
package com.lannefen.gatherpieces.fragment.tab;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannefen.gatherpieces.R;

public class TabFindFragment$$ViewBinder<T extends com.lannefen.gatherpieces.fragment.tab.TabFindFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the whole bind if the layout lacks this id, so every id used here
    // must exist in the layout being bound.
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.iv_switch_view, "field 'ivSwitchView'");
    target.ivSwitchView = finder.castView(view, R.id.iv_switch_view, "field 'ivSwitchView'");
    view = finder.findRequiredView(source, R.id.btn_switch_view, "field 'btnSwitchView', method 'switchView', and method 'onClick'");
    target.btnSwitchView = finder.castView(view, R.id.btn_switch_view, "field 'btnSwitchView'");
    // A view holds only one click listener, so both handlers for this button share it: switchView
    // runs first, then onClick, on each tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchView();
        target.onClick();
      }
    });
    // The search button is looked up only to attach its listener; no field keeps it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_search, "method 'toSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSearch();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tabLayout = null;
    target.viewpager = null;
    target.ivSwitchView = null;
    target.btnSwitchView = null;
  }
}
