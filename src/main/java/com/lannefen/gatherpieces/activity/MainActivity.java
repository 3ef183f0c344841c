/*
 * Runs the app's main screen: a bottom bar of five tabs, where four swap fragments inside
 * R.id.container and the middle one launches MakeWorkActivity. setSelect is the only path for
 * switching. It hides every fragment created so far and resets all bar icons and labels. It then
 * adds the chosen fragment on first use, or shows it later, and highlights its icon and label.
 * onCreate must bind views before its first setSelect call, and it also starts a background check
 * for a newer version. A two-press back-key exit uses a static flag and a timer.
 */
package com.lannefen.gatherpieces.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.bean.AppVersion;
import com.lannefen.gatherpieces.fragment.tab.TabFindFragment;
import com.lannefen.gatherpieces.fragment.tab.TabHomeFragment;
import com.lannefen.gatherpieces.fragment.tab.TabTemplateFragment;
import com.lannefen.gatherpieces.fragment.tab.TabUserFragment;
import com.lannefen.gatherpieces.view.AppUpdateDialog;
import com.lannefen.gatherpieces.work.MakeWorkActivity;
import com.lannefen.gatherpieces.work.service.MusicService;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity{

    @Bind(R.id.tab_img_1)
    ImageView tabImg1;
    @Bind(R.id.tab_img_2)
    ImageView tabImg2;
    @Bind(R.id.tab_img_4)
    ImageView tabImg4;
    @Bind(R.id.tab_img_5)
    ImageView tabImg5;

    @Bind(R.id.tab_text_1)
    TextView tabText1;
    @Bind(R.id.tab_text_2)
    TextView tabText2;
    @Bind(R.id.tab_text_4)
    TextView tabText4;
    @Bind(R.id.tab_text_5)
    TextView tabText5;

    /**
     * Each fragment field stays null until its tab is first selected; after that the same instance
     * is only hidden and shown, so its views and state survive tab switches.
     */
    private TabHomeFragment tabHomeFragment;
    private TabFindFragment tabFindFragment;
    private TabTemplateFragment tabTemplateFragment;
    private TabUserFragment tabUserFragment;

    /**
     * These values pick the case in setSelect and do not follow button numbers: button tab4 passes
     * TAB_STENCIL (3) and button tab5 passes TAB_USER (4).
     */
    public static final int TAB_HOME = 1;
    public static final int TAB_FIND = 2;
    public static final int TAB_STENCIL = 3;
    public static final int TAB_USER = 4;

    private static int textColorNormal = Color.GRAY;
    private static int textColorPressed = Color.BLACK;
    /**
     * Static, so the flag is shared across MainActivity instances; exitBy2Click sets it on the
     * main thread and the timer clears it on its own thread.
     */
    private static Boolean isExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // The home tab is added and highlighted at startup, which needs ButterKnife.bind to have
        // filled the tab views first.
        setSelect(TAB_HOME);

        checkVersion(this);
    }

    /**
     * With no saved state, a recreated activity starts with an empty fragment manager, which
     * matches the four fragment fields starting out null.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //  不调用super，不保存fragment的状态
    }

    private void setSelect(int i) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Hiding comes first, so a fragment that is being reselected gets a hide and then a show
        // in the same transaction and ends visible. Example: pressing tab2 after startup hides
        // home and adds find; pressing tab1 later hides both and shows home.
        hideFragment(transaction);
        resetImgs();

        // A value outside 1 to 4 matches no case, which leaves every fragment hidden and no tab
        // highlighted.
        switch (i) {

            case TAB_HOME:
                if (tabHomeFragment == null) {
                    tabHomeFragment = new TabHomeFragment();
                    transaction.add(R.id.container, tabHomeFragment);
                } else {
                    transaction.show(tabHomeFragment);
                }
                tabImg1.setImageResource(R.mipmap.tab1_pressed);
                tabText1.setTextColor(textColorPressed);
                break;
            case TAB_FIND:
                if (tabFindFragment == null) {
                    tabFindFragment = new TabFindFragment();
                    transaction.add(R.id.container, tabFindFragment);
                } else {
                    transaction.show(tabFindFragment);
                }
                tabImg2.setImageResource(R.mipmap.tab2_pressed);
                tabText2.setTextColor(textColorPressed);
                break;

            case TAB_STENCIL:
                if (tabTemplateFragment == null) {
                    tabTemplateFragment = new TabTemplateFragment();
                    transaction.add(R.id.container, tabTemplateFragment);
                } else {
                    transaction.show(tabTemplateFragment);
                }
                // The template fragment is reached through button tab4, so it lights the fourth
                // icon and label.
                tabImg4.setImageResource(R.mipmap.tab4_pressed);
                tabText4.setTextColor(textColorPressed);
                break;

            case TAB_USER:
                if (tabUserFragment == null) {
                    tabUserFragment = new TabUserFragment();
                    transaction.add(R.id.container, tabUserFragment);
                } else {
                    transaction.show(tabUserFragment);
                }
                tabImg5.setImageResource(R.mipmap.tab5_pressed);
                tabText5.setTextColor(textColorPressed);
                break;
        }
        transaction.commit();
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (tabHomeFragment != null) {
            transaction.hide(tabHomeFragment);
        }
        if (tabFindFragment != null) {
            transaction.hide(tabFindFragment);
        }
        if (tabTemplateFragment != null) {
            transaction.hide(tabTemplateFragment);
        }
        if (tabUserFragment != null) {
            transaction.hide(tabUserFragment);
        }
    }

    @OnClick(R.id.tab1)
    public void tab1() {
        setSelect(TAB_HOME);
    }

    @OnClick(R.id.tab2)
    public void tab2() {
        setSelect(TAB_FIND);
    }

    @OnClick(R.id.tab3)
    public void tab3() {
        // 做一个动画
        Intent intent = new Intent(this, MakeWorkActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    @OnClick(R.id.tab4)
    public void tab4() {
        setSelect(TAB_STENCIL);
    }

    @OnClick(R.id.tab5)
    public void tab5() {
        setSelect(TAB_USER);
    }


    /**
     * Only icons and labels 1, 2, 4 and 5 are reset, matching the four fragment tabs.
     */
    private void resetImgs() {
        // 底部栏
        tabImg1.setImageResource(R.mipmap.tab1_normal);
        tabImg2.setImageResource(R.mipmap.tab2_normal);
        tabImg4.setImageResource(R.mipmap.tab4_normal);
        tabImg5.setImageResource(R.mipmap.tab5_normal);
        // 字体颜色
        tabText1.setTextColor(textColorNormal);
        tabText2.setTextColor(textColorNormal);
        tabText4.setTextColor(textColorNormal);
        tabText5.setTextColor(textColorNormal);
    }

    // 按两次返回键退出应用程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        // Returns false for every key, back included, and never calls super.
        return false;
    }

    private void exitBy2Click() {
        // The first press sets the flag and a two-second timer; a second press while it is set
        // finishes and ends the process. Example: presses at 0 s and 1.5 s exit the app, while
        // presses at 0 s and 2.5 s just show the toast twice.
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                    // Ends the timer's thread, which has no more tasks.
                    tExit.cancel();
                }
            }, 2000);
        } else {

            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭播放
        MusicService.stop();
    }

    private void checkVersion(final Context context) {
        AVQuery<AppVersion> query = AVQuery.getQuery(AppVersion.class);
        // Sorting by versionCode in descending order with a limit of one fetches only the newest
        // AppVersion record.
        query.orderByDescending("versionCode");
        query.setLimit(1);
        query.findInBackground(new FindCallback<AppVersion>() {
            @Override
            public void done(List<AppVersion> list, AVException e) {
                // A query error or an empty result skips the check without notice.
                if (e == null && list.size() != 0) {
                    AppVersion appVersion = list.get(0);
                    int currentVersionCode = AppUpdateDialog.getAppVersionCode(context);
                    // A -1 from getAppVersionCode skips the comparison. Example: installed 5 and
                    // newest 7 shows the update dialog, while 7 against 7 does nothing.
                    if (currentVersionCode != -1) {
                        if (currentVersionCode < appVersion.getVersionCode()) {
                            AppUpdateDialog.showDialog(context);
                        }
                    }
                }
            }
        });
    }
}
