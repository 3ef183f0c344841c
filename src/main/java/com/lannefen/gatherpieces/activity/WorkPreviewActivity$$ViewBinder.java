/*
 * Connects WorkPreviewActivity to its layout. bind looks up six views by id and stores them in the
 * activity's fields, then attaches click listeners to five buttons. All five forward to the
 * activity's single onClick method, which tells them apart by view id. unbind later clears the six
 * view fields so the activity no longer holds those views.
 */
package com.lannefen.gatherpieces.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannefen.gatherpieces.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class WorkPreviewActivity$$ViewBinder<T extends com.lannefen.gatherpieces.activity.WorkPreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup here is required: if an id is missing from the layout, binding stops with an
    // error that names the field or method in the description string.
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    // castView casts to the field's declared type, so the view under each id must really be that
    // type, for example a ViewPager under view_pager.
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tv_index, "field 'tvIndex'");
    target.tvIndex = finder.castView(view, R.id.tv_index, "field 'tvIndex'");
    view = finder.findRequiredView(source, R.id.pager_layout, "field 'pagerLayout'");
    target.pagerLayout = finder.castView(view, R.id.pager_layout, "field 'pagerLayout'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.navbar_title, "field 'navbarTitle'");
    target.navbarTitle = finder.castView(view, R.id.navbar_title, "field 'navbarTitle'");
    view = finder.findRequiredView(source, R.id.iv_like, "field 'ivLike'");
    target.ivLike = finder.castView(view, R.id.iv_like, "field 'ivLike'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    // The debouncing listener drops rapid repeat clicks, so a quick double tap does not run
    // onClick twice. p0 is the clicked view, whose id onClick uses to pick the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_comment, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_like, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_author, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_see, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the six view fields are cleared; the click listeners stay attached to their buttons. The
   * activity calls this through ButterKnife.unbind in onDestroy, and its late query callbacks test
   * these fields for null.
   */
  @Override
  public void unbind(T target) {
    target.viewPager = null;
    target.tvIndex = null;
    target.pagerLayout = null;
    target.tvTitle = null;
    target.navbarTitle = null;
    target.ivLike = null;
  }
}
