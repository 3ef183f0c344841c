/*
 * Binds UserEditActivity's title, avatar, profile inputs, gender radio buttons and birthday text
 * to their view ids, and wires four click actions. The avatar image calls pickAvatar, the birthday
 * text calls chooseBirthday, and the save and back buttons call save and back. Every lookup uses
 * findRequiredView, so each view must be present in the layout. unbind clears only the fields; the
 * click listeners stay on the views.
 */
package com.lannefen.gatherpieces.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannefen.gatherpieces.R;

/**
 * Binds the fields of UserEditActivity; the avatar and birthday open their pickers.
 */
public class UserEditActivity$$ViewBinder<T extends com.lannefen.gatherpieces.activity.UserEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navbar_title, "field 'navbarTitle'");
    target.navbarTitle = finder.castView(view, R.id.navbar_title, "field 'navbarTitle'");
    // This view is both a field and a click target, so it is looked up once, then cast and given a
    // listener. The description string names both uses for the error raised if the id is missing.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'pickAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.pickAvatar();
      }
    });
    view = finder.findRequiredView(source, R.id.et_nickname, "field 'etNickname'");
    target.etNickname = finder.castView(view, R.id.et_nickname, "field 'etNickname'");
    view = finder.findRequiredView(source, R.id.et_signature, "field 'etSignature'");
    target.etSignature = finder.castView(view, R.id.et_signature, "field 'etSignature'");
    view = finder.findRequiredView(source, R.id.rb_male, "field 'rbMale'");
    target.rbMale = finder.castView(view, R.id.rb_male, "field 'rbMale'");
    view = finder.findRequiredView(source, R.id.rb_female, "field 'rbFemale'");
    target.rbFemale = finder.castView(view, R.id.rb_female, "field 'rbFemale'");
    // Same pattern as the avatar: tvBirthday is both a displayed field and the button that opens
    // the date dialog.
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday' and method 'chooseBirthday'");
    target.tvBirthday = finder.castView(view, R.id.tv_birthday, "field 'tvBirthday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.chooseBirthday();
      }
    });
    view = finder.findRequiredView(source, R.id.et_qq, "field 'etQq'");
    target.etQq = finder.castView(view, R.id.et_qq, "field 'etQq'");
    view = finder.findRequiredView(source, R.id.et_email, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.et_email, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.et_address, "field 'etAddress'");
    target.etAddress = finder.castView(view, R.id.et_address, "field 'etAddress'");
    // Save and back have no fields, so only a listener is attached, and unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.btn_save, "method 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.save();
      }
    });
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
    // Each of the ten fields assigned in bind is set back to null here.
    target.navbarTitle = null;
    target.ivAvatar = null;
    target.etNickname = null;
    target.etSignature = null;
    target.rbMale = null;
    target.rbFemale = null;
    target.tvBirthday = null;
    target.etQq = null;
    target.etEmail = null;
    target.etAddress = null;
  }
}
