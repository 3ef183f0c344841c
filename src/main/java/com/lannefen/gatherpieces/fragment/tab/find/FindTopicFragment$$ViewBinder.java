/*
 * Binds FindTopicFragment's pager, tab strip and category button from the inflated view by
 * required id, and routes clicks on the category button to the fragment's onClick. Unbind clears
 * the three fields, but the click listener stays on the view.
 */
package com.lannefen.gatherpieces.fragment.tab.find;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.flyco.tablayout.SlidingTabLayout;
import com.lannefen.gatherpieces.R;

public class FindTopicFragment$$ViewBinder<T extends com.lannefen.gatherpieces.fragment.tab.find.FindTopicFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.btn_all_category, "field 'btnAllCategory' and method 'onClick'");
    target.btnAllCategory = finder.castView(view, R.id.btn_all_category, "field 'btnAllCategory'");
    // The listener is attached to the button's view, with debouncing, and it calls
    // target.onClick() without arguments, matching the fragment's method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  /**
   * Clearing viewpager is what makes the fragment's category callback skip its work after the view
   * is destroyed.
   */
  @Override public void unbind(T target) {
    target.viewpager = null;
    target.tabLayout = null;
    target.btnAllCategory = null;
  }
}
