/*
 * Fills recyclerView and navbarTitle of any BaseListActivity from activity_list and makes the back
 * button call back() through ButterKnife's debounced listener. Because T is any BaseListActivity,
 * the list screens that extend it get these fields from the bind call in the base onCreate. unbind
 * nulls both fields but leaves the listener in place.
 */
package com.lannefen.gatherpieces.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannefen.gatherpieces.R;

/**
 * Binds the list and title of BaseListActivity and routes back clicks to back().
 */
public class BaseListActivity$$ViewBinder<T extends com.lannefen.gatherpieces.activity.BaseListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.navbar_title, "field 'navbarTitle'");
    target.navbarTitle = finder.castView(view, R.id.navbar_title, "field 'navbarTitle'");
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
    target.recyclerView = null;
    target.navbarTitle = null;
  }
}
