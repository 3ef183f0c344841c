/*
 * Binds ChooseTransformerActivity's pager, recycler view and title into its fields by view id,
 * casting each view to the field's type. It routes clicks on the back and complete buttons to back
 * and complete. Each lookup fails with the quoted description when the view is missing.
 */
package com.lannefen.gatherpieces.work.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannefen.gatherpieces.R;

public class ChooseTransformerActivity$$ViewBinder<T extends ChooseTransformerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.navbar_title, "field 'navbarTitle'");
    target.navbarTitle = finder.castView(view, R.id.navbar_title, "field 'navbarTitle'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
    // Debouncing drops rapid repeat taps, so back or complete runs once per burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_complete, "method 'complete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.complete();
      }
    });
  }

  /**
   * Only the three field references are cleared; the button listeners stay attached.
   */
  @Override public void unbind(T target) {
    target.viewpager = null;
    target.recyclerView = null;
    target.navbarTitle = null;
  }
}
