/*
 * Binds ChooseTopicActivity's layout into its fields and click handlers. The pager, tab strip,
 * category button and title are found by id and cast to each field's type. The category, back and
 * complete buttons get listeners that call allCategory, back and complete. findRequiredView fails
 * with the quoted description when a view with that id is missing from the source.
 */
package com.lannefen.gatherpieces.work.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.flyco.tablayout.SlidingTabLayout;
import com.lannefen.gatherpieces.R;

public class ChooseTopicActivity$$ViewBinder<T extends ChooseTopicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
    // btn_all_category serves both as a field and as a click target, so the same view reference
    // gets the listener below.
    view = finder.findRequiredView(source, R.id.btn_all_category, "field 'btnAllCategory' and method 'allCategory'");
    target.btnAllCategory = finder.castView(view, R.id.btn_all_category, "field 'btnAllCategory'");
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a fast
    // double tap opens the category popup once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.allCategory();
      }
    });
    view = finder.findRequiredView(source, R.id.navbar_title, "field 'navbarTitle'");
    target.navbarTitle = finder.castView(view, R.id.navbar_title, "field 'navbarTitle'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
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
   * Only the four field references are cleared; the click listeners set in bind stay on their
   * views.
   */
  @Override public void unbind(T target) {
    target.viewpager = null;
    target.tabLayout = null;
    target.btnAllCategory = null;
    target.navbarTitle = null;
  }
}
