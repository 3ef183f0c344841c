/*
 * Settings screen that shows the current cache size and dispatches nine buttons to profile
 * editing, password change, update check, cache clearing, feedback, about, logout, app exit and
 * back. toActivity records the opener in a static field before starting this screen, and the exit
 * and logout confirmations later finish that opener as well as this screen. Views are bound in
 * onCreate before initView reads them, and every forward or backward navigation uses the same
 * slide animation pair.
 */
package com.lannefen.gatherpieces.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.AVUser;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.base.BaseSwipeBackActivity;
import com.lannefen.gatherpieces.util.FileUtil;
import com.lannefen.gatherpieces.view.AppUpdateDialog;
import com.lannefen.gatherpieces.view.MessageDialog;

public class SettingActivity extends BaseSwipeBackActivity {

    @Bind(R.id.navbar_title)
    TextView navbarTitle;
    @Bind(R.id.tv_cache_size)
    TextView tvCacheSize;

    /**
     * The activity that opened settings. It is set only in toActivity, and exit and logout call
     * finish on it; it is null when the system recreated this screen in a new process.
     */
    private static Activity mainActivity;

    /**
     * Opening settings through this method is what sets mainActivity; starting this activity with
     * a plain intent leaves that field unchanged.
     */
    public static void toActivity(Activity context) {
        mainActivity = context;
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
        // Called right after startActivity so this slide pair replaces the default transition for
        // this launch.
        context.overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding has to happen before initView, which dereferences navbarTitle and tvCacheSize.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        navbarTitle.setText("设置");

        // The size arrives as display text from FileUtil and is shown as is; clearCache recomputes
        // it the same way.
        String cacheSize = FileUtil.getCacheSize();
        tvCacheSize.setText(cacheSize);
    }

    /**
     * Each listed id is wired by the binder to this one method, so a new button needs its id added
     * to this list and a matching case below.
     */
    @OnClick({R.id.btn_change_userinfo, R.id.btn_change_password, R.id.btn_check_update, R.id.btn_clear_cache,
            R.id.btn_feedback, R.id.btn_about, R.id.btn_logout, R.id.btn_exit_app, R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // The animation override follows finish so the closing transition matches the one
                // used when the screen opened.
                finish();
                overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
                break;
            case R.id.btn_change_userinfo:      // 更改用户信息
                toUserEditActivity();
                break;
            case R.id.btn_change_password:      // 修改密码
                toUserPasswordActivity();
                break;
            case R.id.btn_check_update:         // 检测更新
                checkUpdate();
                break;
            case R.id.btn_clear_cache:          // 清除缓存
                clearCache();
                break;
            case R.id.btn_feedback:             // 意见反馈
                toFeedbackActivity();
                break;
            case R.id.btn_about:                // 关于我们
                toAboutActivity();
                break;
            case R.id.btn_logout:               // 注销
                logout();
                break;
            case R.id.btn_exit_app:             // 退出应用
                exitApp();
                break;
            default:

                break;
        }
    }

    private void exitApp() {
        String title = "退出应用";
        String msg = "还有好多有趣的内容，确定要离开吗？";
        // Nothing happens until the user confirms; the listener body runs only from the dialog's
        // sure action.
        MessageDialog.show(this, title, msg, new MessageDialog.OnSureListener() {
            @Override
            public void onSure() {
                // The null check covers a screen started without toActivity, or a static field
                // lost when the process was recreated.
                if (mainActivity != null) {
                    mainActivity.finish();
                }
                SettingActivity.this.finish();
                // Ends the process with status 0 after both activities have been asked to finish.
                System.exit(0);
            }
        });
    }

    private void toAboutActivity() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    private void toFeedbackActivity() {
        Intent intent = new Intent(this, FeedbackActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    /**
     * Deletes first and measures again afterwards, so the label shows the size actually left
     * rather than an assumed empty value.
     */
    private void clearCache() {
        FileUtil.deleteCacheFile();
        String cacheSize = FileUtil.getCacheSize();
        tvCacheSize.setText(cacheSize);
    }

    private void checkUpdate() {
        AppUpdateDialog.showDialog(this);
    }

    private void toUserPasswordActivity() {
        Intent intent = new Intent(this, UserPasswordActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    private void toUserEditActivity() {
        Intent intent = new Intent(this, UserEditActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    private void logout() {
        String title = "注销";
        String msg = "确定注销当前帐号？";
        MessageDialog.show(this, title, msg, new MessageDialog.OnSureListener() {
            @Override
            public void onSure() {
                // Ends the current AVUser session before leaving, so the login screen opens with
                // no user signed in.
                AVUser.logOut();

                if (mainActivity != null) {
                    mainActivity.finish();
                }
                SettingActivity.this.finish();

                // finish only schedules teardown, so this activity can still serve as the context
                // for starting the login screen.
                Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
    }
}
