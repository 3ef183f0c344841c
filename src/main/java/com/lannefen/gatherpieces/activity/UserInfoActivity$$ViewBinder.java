/*
 * Wires a UserInfoActivity's fields to views in its layout and hooks up its three click targets.
 * bind looks up each id in the source as a required view, casts it to the field's type and assigns
 * it. The three button layouts also get a click listener that forwards to the activity's single
 * onClick method. unbind sets every field back to null so the activity no longer holds the views.
 * The order is bind when the layout is set, and unbind when the views are released.
 */
package com.lannefen.gatherpieces.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannefen.gatherpieces.R;

// Generated code from Butter Knife. Do not modify!
public class UserInfoActivity$$ViewBinder<T extends com.lannefen.gatherpieces.activity.UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when the id is absent from the source. The quoted text names the field
   * in that error message, so a layout missing any of these ids fails at bind time rather than
   * later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_username1, "field 'tvUsername1'");
    target.tvUsername1 = finder.castView(view, R.id.tv_username1, "field 'tvUsername1'");
    view = finder.findRequiredView(source, R.id.iv_sex, "field 'ivSex'");
    target.ivSex = finder.castView(view, R.id.iv_sex, "field 'ivSex'");
    view = finder.findRequiredView(source, R.id.tv_attention, "field 'tvAttention'");
    target.tvAttention = finder.castView(view, R.id.tv_attention, "field 'tvAttention'");
    view = finder.findRequiredView(source, R.id.tv_fans, "field 'tvFans'");
    target.tvFans = finder.castView(view, R.id.tv_fans, "field 'tvFans'");
    view = finder.findRequiredView(source, R.id.tv_work, "field 'tvWork'");
    target.tvWork = finder.castView(view, R.id.tv_work, "field 'tvWork'");
    view = finder.findRequiredView(source, R.id.tv_username2, "field 'tvUsername2'");
    target.tvUsername2 = finder.castView(view, R.id.tv_username2, "field 'tvUsername2'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'");
    target.tvNickname = finder.castView(view, R.id.tv_nickname, "field 'tvNickname'");
    view = finder.findRequiredView(source, R.id.tv_signature, "field 'tvSignature'");
    target.tvSignature = finder.castView(view, R.id.tv_signature, "field 'tvSignature'");
    view = finder.findRequiredView(source, R.id.tv_register_date, "field 'tvRegisterDate'");
    target.tvRegisterDate = finder.castView(view, R.id.tv_register_date, "field 'tvRegisterDate'");
    view = finder.findRequiredView(source, R.id.tv_email, "field 'tvEmail'");
    target.tvEmail = finder.castView(view, R.id.tv_email, "field 'tvEmail'");
    view = finder.findRequiredView(source, R.id.tv_qq, "field 'tvQq'");
    target.tvQq = finder.castView(view, R.id.tv_qq, "field 'tvQq'");
    view = finder.findRequiredView(source, R.id.tv_gender, "field 'tvGender'");
    target.tvGender = finder.castView(view, R.id.tv_gender, "field 'tvGender'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday'");
    target.tvBirthday = finder.castView(view, R.id.tv_birthday, "field 'tvBirthday'");
    view = finder.findRequiredView(source, R.id.btn_attention, "field 'btnAttention' and method 'onClick'");
    target.btnAttention = finder.castView(view, R.id.btn_attention, "field 'btnAttention'");
    // The debouncing listener ignores a second click that arrives before it re-enables itself on
    // the main thread. This stops a double tap from opening the same screen twice. Each of the
    // three buttons routes to target.onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_fans, "field 'btnFans' and method 'onClick'");
    target.btnFans = finder.castView(view, R.id.btn_fans, "field 'btnFans'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_work, "field 'btnWork' and method 'onClick'");
    target.btnWork = finder.castView(view, R.id.btn_work, "field 'btnWork'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared. The click listeners stay attached to the views, which still
   * reference the target.
   */
  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.tvUsername1 = null;
    target.ivSex = null;
    target.tvAttention = null;
    target.tvFans = null;
    target.tvWork = null;
    target.tvUsername2 = null;
    target.tvNickname = null;
    target.tvSignature = null;
    target.tvRegisterDate = null;
    target.tvEmail = null;
    target.tvQq = null;
    target.tvGender = null;
    target.tvAddress = null;
    target.tvBirthday = null;
    target.btnAttention = null;
    target.btnFans = null;
    target.btnWork = null;
  }
}
