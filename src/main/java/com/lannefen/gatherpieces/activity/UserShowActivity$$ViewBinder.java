/*
 * Connects the profile screen's views to a UserShowActivity. bind finds each required view by id
 * in source, stores seven of them in target fields, and gives several views debouncing click
 * listeners that call the matching navigation or follow method on target. The avatar, the username
 * and the operation button are both stored and clickable. The two work buttons, the fans button
 * and the attention button are only clickable and are never stored. unbind sets only the seven
 * stored fields to null.
 */
package com.lannefen.gatherpieces.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannefen.gatherpieces.R;

public class UserShowActivity$$ViewBinder<T extends com.lannefen.gatherpieces.activity.UserShowActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the click handler. That is why the description names
    // both, and the same view gets the listener just below.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'toUserInfoActivity'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.toUserInfoActivity();
      }
    });
    // The username text opens the same target method as the avatar, under a separate method name.
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername' and method 'toUserInfoActivity1'");
    target.tvUsername = finder.castView(view, R.id.tv_username, "field 'tvUsername'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.toUserInfoActivity1();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_signature, "field 'tvSignature'");
    target.tvSignature = finder.castView(view, R.id.tv_signature, "field 'tvSignature'");
    view = finder.findRequiredView(source, R.id.tv_attention_num, "field 'tvAttentionNum'");
    target.tvAttentionNum = finder.castView(view, R.id.tv_attention_num, "field 'tvAttentionNum'");
    view = finder.findRequiredView(source, R.id.tv_work_num, "field 'tvWorkNum'");
    target.tvWorkNum = finder.castView(view, R.id.tv_work_num, "field 'tvWorkNum'");
    view = finder.findRequiredView(source, R.id.tv_fans, "field 'tvFans'");
    target.tvFans = finder.castView(view, R.id.tv_fans, "field 'tvFans'");
    // The operation button's text and visibility are changed later by the activity, so it is kept
    // as a field as well as given a click handler.
    view = finder.findRequiredView(source, R.id.btn_operation, "field 'btnOperation' and method 'operation'");
    target.btnOperation = finder.castView(view, R.id.btn_operation, "field 'btnOperation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.operation();
      }
    });
    // These buttons have no field, so the view is used only to attach the listener and is then
    // replaced.
    view = finder.findRequiredView(source, R.id.btn_work, "method 'toUserWorkActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.toUserWorkActivity();
      }
    });
    // A second work button leads to toUserWorkActivity1, which opens the same screen as btn_work.
    view = finder.findRequiredView(source, R.id.btn_work1, "method 'toUserWorkActivity1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.toUserWorkActivity1();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_fans, "method 'toFansActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.toFansActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_attention, "method 'toAttentionActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.toAttentionActivity();
      }
    });
  }

  /**
   * The listeners set in bind stay attached, and views that were never stored are left as they
   * are.
   */
  @Override
  public void unbind(T target) {
    target.ivAvatar = null;
    target.tvUsername = null;
    target.tvSignature = null;
    target.tvAttentionNum = null;
    target.tvWorkNum = null;
    target.tvFans = null;
    target.btnOperation = null;
  }
}
