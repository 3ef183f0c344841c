/*
 * Acts as the entry screen: a user with a saved session goes straight to MainActivity, and anyone
 * else sees the login form. The login button checks the trimmed username and password, then signs
 * in through AVUser in the background while a loading dialog is up. On success it opens
 * MainActivity and closes this screen. The register button opens RegisterActivity with a slide
 * animation.
 */
package com.lannefen.gatherpieces.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.base.BaseActivity;
import com.lannefen.gatherpieces.util.ToastUtil;

/**
 * 登录页面（启动页）
 */
public class LoginActivity extends BaseActivity {
    private static final String TAG = "LoginActivity";

    @Bind(R.id.et_username)
    EditText etUsername;
    @Bind(R.id.et_password)
    EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 已登录则直接进入主界面
        if (AVUser.getCurrentUser() != null) {
            toMainActivity();
            return;
        }
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_login, R.id.btn_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.btn_register:
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
                break;
            default:
                break;
        }
    }

    /**
     * 登录
     */
    private void login() {
        String username = etUsername.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        // The empty checks run after trim, so input of only spaces counts as empty. The username
        // is checked first, so only one toast shows at a time.
        if (TextUtils.isEmpty(username)) {
            ToastUtil.show("邮箱不能为空!");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.show("密码不能为空!");
        } else {
            showLoadingDialog();
            AVUser.logInInBackground(username, password, new LogInCallback<AVUser>() {
                @Override
                public void done(AVUser user, AVException e) {
                    // The dialog is dismissed before either branch, so it closes on success and on
                    // failure alike.
                    dismissLoadingDialog();
                    if (e == null) {
                        toMainActivity();
                    } else {
                        ToastUtil.show("登录失败，邮箱或密码错误!");
                        Log.e(TAG, "done: 登录失败" + e.getMessage());
                    }
                }
            });
        }
    }

    private void toMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // finish removes this screen from the back stack, so pressing back in MainActivity does
        // not return to the login form.
        finish();
    }
}
