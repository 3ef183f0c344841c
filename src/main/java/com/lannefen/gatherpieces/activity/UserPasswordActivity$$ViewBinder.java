/*
 * Connects the password-change screen's views to a UserPasswordActivity. bind looks up each view
 * by id in source, casts it into the matching target field, and sends clicks on the confirm and
 * back buttons to target.onClick through a debouncing listener. unbind sets the four view fields
 * back to null, but the click listeners stay on the views.
 */
package com.lannefen.gatherpieces.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannefen.gatherpieces.R;

public class UserPasswordActivity$$ViewBinder<T extends com.lannefen.gatherpieces.activity.UserPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The single view variable is reused for every lookup. Each value is either stored in a field
    // or given a listener before the next lookup replaces it.
    View view;
    // findRequiredView fails when the id is missing from source. The description string names the
    // field or method in that error.
    view = finder.findRequiredView(source, R.id.et_old_password, "field 'etOldPassword'");
    target.etOldPassword = finder.castView(view, R.id.et_old_password, "field 'etOldPassword'");
    view = finder.findRequiredView(source, R.id.et_new_password, "field 'etNewPassword'");
    target.etNewPassword = finder.castView(view, R.id.et_new_password, "field 'etNewPassword'");
    view = finder.findRequiredView(source, R.id.et_again_password, "field 'etAgainPassword'");
    target.etAgainPassword = finder.castView(view, R.id.et_again_password, "field 'etAgainPassword'");
    view = finder.findRequiredView(source, R.id.navbar_title, "field 'navbarTitle'");
    target.navbarTitle = finder.castView(view, R.id.navbar_title, "field 'navbarTitle'");
    view = finder.findRequiredView(source, R.id.btn_sure, "method 'onClick'");
    // Both buttons share one handler, so target.onClick must tell them apart by the clicked view's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here. The two listeners keep their reference to target for as
    // long as the views exist.
    target.etOldPassword = null;
    target.etNewPassword = null;
    target.etAgainPassword = null;
    target.navbarTitle = null;
  }
}
