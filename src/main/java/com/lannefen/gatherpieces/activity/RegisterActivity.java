/*
 * Registration screen where the user enters an email, which serves as both username and email, a
 * nickname, and a password typed twice. register checks the inputs in a fixed order. Once they
 * pass, it signs up through AVUser in the background behind a loading dialog. On success a
 * centered dialog appears, and its login button closes this screen; the back icon also closes it
 * with a slide animation.
 */
package com.lannefen.gatherpieces.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SignUpCallback;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.base.BaseSwipeBackActivity;
import com.lannefen.gatherpieces.util.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;

/**
 * 注册页面
 *
 */
public class RegisterActivity extends BaseSwipeBackActivity{
    /**
     * Tag for the failure log in the sign-up callback.
     */
    private static final String TAG = "RegisterActivity";

    @Bind(R.id.et_username)
    EditText etUsername;
    @Bind(R.id.et_nickname)
    EditText etNickname;
    @Bind(R.id.et_password1)
    EditText etPassword1;
    @Bind(R.id.et_password2)
    EditText etPassword2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back, R.id.btn_register})
    public void onClick(View view) {
        // Both bound views share this handler, and any other id does nothing.
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
                break;
            case R.id.btn_register:
                register();
                break;
            default:
                break;
        }
    }


       /**
         * 注册
         */

        public void register() {
            // All four inputs are trimmed, so spaces around a password are dropped before the
            // length check and sign-up. Example: "  12345 " becomes "12345", five characters, and
            // is rejected as too short.
            String username = etUsername.getText().toString().trim();
            String nickname = etNickname.getText().toString().trim();
            String password1 = etPassword1.getText().toString().trim();
            String password2 = etPassword2.getText().toString().trim();

            // The first failing check shows its toast and stops. The nickname is never checked, so
            // an empty one is saved as an empty string.
            if (TextUtils.isEmpty(username)) {
                ToastUtil.show("邮箱不能为空!");
            } else if (TextUtils.isEmpty(password1)){
                ToastUtil.show("密码不能为空!");
            }else if(password1.length()<6){
                ToastUtil.show("密码长度至少6位!");
            } else if (TextUtils.isEmpty(password2)){
                ToastUtil.show("请再次输入密码!");
            } else if (!password1.equals(password2)){
                ToastUtil.show("两次输入的密码不一致!");
            }else{



                // Both branches of the callback close this loading dialog.
                showLoadingDialog();
                AVUser user = new AVUser();// 新建 AVUser 对象实例
                user.setUsername(username);// 设置用户名
                user.setPassword(password1);// 设置密码
                // The same entered text becomes both the username and the email.
                user.setEmail(username);// 设置邮箱
                user.put("nickname", nickname);// 设置昵称

                user.signUpInBackground(new SignUpCallback() {
                    public void done(AVException e) {
                        if (e == null) {

                            dismissLoadingDialog();
                            Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();

                            // 弹出一个Dialog
                            showSuccessDialog();
                        } else {
                            dismissLoadingDialog();
                            Toast.makeText(RegisterActivity.this, "注册失败，错误信息：" + e.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                            // The failure message from the SDK is both shown and logged.
                            Log.e(TAG, "done: 注册失败" + e.getMessage());
                        }
                    }
                });

            }
        }


// 提示注册成功的弹窗
    private void showSuccessDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_register_success, null);
        // Clicks on any view other than btn_login are ignored; btn_login finishes this activity
        // with the slide animation and returns to the screen that launched it.
        DialogPlus dialogPlus = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(view))
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        switch (view.getId()){
                            case R.id.btn_login:
                                finish();
                                overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
                                break;
                            default:break;

                        }
                    }
                })
                .setGravity(Gravity.CENTER)
                .create();
        dialogPlus.show();
    }

}
