/*
 * ButterKnife.bind on an AboutActivity reaches this binder. It looks up each annotated view in the
 * inflated layout, casts it to the field's type, stores it, and attaches a debounced click
 * listener to the back button. findRequiredView fails with the given description when an id is
 * absent, so activity_about must hold all four ids. unbind clears only the view fields; the click
 * listener stays on the button.
 */
package com.lannefen.gatherpieces.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannefen.gatherpieces.R;

/**
 * Binds the texts of AboutActivity and routes back clicks to back().
 */
public class AboutActivity$$ViewBinder<T extends com.lannefen.gatherpieces.activity.AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navbar_title, "field 'navbarTitle'");
    target.navbarTitle = finder.castView(view, R.id.navbar_title, "field 'navbarTitle'");
    view = finder.findRequiredView(source, R.id.tv_app_name, "field 'tvAppName'");
    target.tvAppName = finder.castView(view, R.id.tv_app_name, "field 'tvAppName'");
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.navbarTitle = null;
    target.tvAppName = null;
    target.tvVersion = null;
  }
}
