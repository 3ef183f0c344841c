/*
 * Shows the app's label and its installed version name under a fixed title, with a back button
 * that closes the screen. activity_about must be inflated before ButterKnife.bind, since the bound
 * views are looked up in that layout.
 */
package com.lannefen.gatherpieces.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.base.BaseSwipeBackActivity;

/**
 * 关于我们：应用名和版本号
 */
public class AboutActivity extends BaseSwipeBackActivity {
    @Bind(R.id.navbar_title)
    TextView navbarTitle;
    @Bind(R.id.tv_app_name)
    TextView tvAppName;
    @Bind(R.id.tv_version)
    TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        navbarTitle.setText("关于我们");
        tvAppName.setText(getApplicationInfo().loadLabel(getPackageManager()));
        // If the lookup throws NameNotFoundException, the trace is printed and the version view
        // keeps whatever text the layout gave it.
        try {
            tvVersion.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btn_back)
    public void back() {
        finish();
        // This is called right after finish, so the closing screen uses the slide animations
        // rather than the default transition.
        overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }
}
