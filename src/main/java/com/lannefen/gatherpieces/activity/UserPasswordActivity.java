/*
 * Lets the logged-in user change their password. onCreate inflates the layout, binds the three
 * password fields and the title through ButterKnife, and onClick sends the confirm button to
 * changePassword and the back button to closing the screen. changePassword reads all three fields
 * and stops at the first failed check with a toast. Only after every check passes does it ask the
 * current AVUser to replace the old password with the new one in the background. The callback
 * closes the screen on success or shows a toast on error.
 */
package com.lannefen.gatherpieces.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.UpdatePasswordCallback;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.base.BaseSwipeBackActivity;
import com.lannefen.gatherpieces.util.ToastUtil;

/**
 *  修改密码
 */

public class UserPasswordActivity extends BaseSwipeBackActivity {
    private static final String TAG = "UserPasswordActivity";
    @Bind(R.id.et_old_password)
    EditText etOldPassword;
    @Bind(R.id.et_new_password)
    EditText etNewPassword;
    @Bind(R.id.et_again_password)
    EditText etAgainPassword;
    @Bind(R.id.navbar_title)
    TextView navbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_password);
        // Binding has to follow setContentView, because the views are looked up in the inflated
        // layout. Until then navbarTitle is null.
        ButterKnife.bind(this);
        navbarTitle.setText("修改密码");
    }


    private void changePassword() {
        // The texts are compared exactly as typed, so a trailing space makes two passwords differ.
        String oldPassword = etOldPassword.getText().toString();
        String newPassword = etNewPassword.getText().toString();
        String againPassword = etAgainPassword.getText().toString();

        //检查输入是否合法
        if(TextUtils.isEmpty(oldPassword)) {
            ToastUtil.show("请输入原密码");
            return;
        }
        if(TextUtils.isEmpty(newPassword)) {
            ToastUtil.show("请输入新密码");
            return;
        }
        if(TextUtils.isEmpty(againPassword)) {
            ToastUtil.show("请再次输入新密码");
            return;
        }
        // On a mismatch both new-password fields are cleared and the old password is kept. For
        // example, "abc1" against "abc2" empties both new fields.
        if(!newPassword.equals(againPassword)) {
            ToastUtil.show("两次新密码输入不一致，请重新输入");
            etNewPassword.setText("");
            etAgainPassword.setText("");
            return;
        }
        // This check runs only after the two new entries are known to match. So typing the old
        // password twice as the new one is rejected here.
        if(newPassword.equals(oldPassword)) {
            ToastUtil.show("原密码和新密码不能一样！");
            return;
        }

        //修改密码
        AVUser avUser = getCurrentUser();
        // The check against oldPassword happens inside updatePasswordInBackground, so this screen
        // cannot tell a wrong old password apart locally. The result arrives in done.
        avUser.updatePasswordInBackground(oldPassword, newPassword, new UpdatePasswordCallback() {
            @Override
            public void done(AVException e) {
                if (null == e) {
                    //表示修改成功
                    ToastUtil.show("修改成功！");
                    //删除当前界面
                    finish();
                    // The exit animation is set right after finish, the same way the back button
                    // does it.
                    overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
                } else {
                    // Every error, whatever its cause, gets the same wrong-old-password toast. The
                    // exception message goes only to the log.
                    ToastUtil.show("原密码错误！");
                    Log.e(TAG, e.getMessage());
                }
            }
        });
    }


    @OnClick({R.id.btn_sure, R.id.btn_back})
    public void onClick(View view) {
        // There is no default case, so a click from any other view id is ignored.
        switch (view.getId()) {
            case R.id.btn_sure:
                changePassword();
                break;
            case R.id.btn_back:
                finish();
                overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
                break;
        }
    }
}
