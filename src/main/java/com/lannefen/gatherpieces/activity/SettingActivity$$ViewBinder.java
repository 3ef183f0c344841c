/*
 * Binder that ButterKnife.bind(this) in SettingActivity uses to fill its two text fields and route
 * nine buttons to its single onClick method. bind looks up each id in the source, casts the two
 * field views to their declared types, and gives every button its own debounced listener that
 * hands the clicked view to target.onClick, where a switch on the view id picks the action. unbind
 * clears only the two fields; the listeners stay attached to their views.
 */
package com.lannefen.gatherpieces.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannefen.gatherpieces.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an exception when an id is absent from the bound layout, using the
   * quoted description to name the field or method, so every id used here must exist in the
   * inflated settings layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navbar_title, "field 'navbarTitle'");
    target.navbarTitle = finder.castView(view, R.id.navbar_title, "field 'navbarTitle'");
    view = finder.findRequiredView(source, R.id.tv_cache_size, "field 'tvCacheSize'");
    target.tvCacheSize = finder.castView(view, R.id.tv_cache_size, "field 'tvCacheSize'");
    // From here each button only gets a listener and no field, because the activity declares no
    // field for it; reusing the local view for each lookup is fine since nothing keeps the
    // previous reference.
    view = finder.findRequiredView(source, R.id.btn_change_userinfo, "method 'onClick'");
    // Each listener passes the clicked view through unchanged, so onClick tells the nine buttons
    // apart only by view.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_change_password, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_check_update, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_clear_cache, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_feedback, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_about, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_logout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_exit_app, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the bound fields so the activity holds no view references after unbinding; the click
   * listeners set in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.navbarTitle = null;
    target.tvCacheSize = null;
  }
}
