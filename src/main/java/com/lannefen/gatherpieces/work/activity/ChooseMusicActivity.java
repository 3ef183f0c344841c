/*
 * Lets the user pick a background track and returns it to the caller. onCreate shows any Music
 * passed in the "music" extra, then loads all MusicCategory records in the background; when they
 * arrive it builds one tab and one MusicFragment page per category. The current choice lives in
 * the music field, which is set from the initial extra, a fragment's onItemSelected callback, or a
 * local song returned through onActivityResult. complete returns whatever that field holds, and
 * leaving the screen stops MusicService playback if it is still playing.
 */
package com.lannefen.gatherpieces.work.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.base.BaseSwipeBackActivity;
import com.lannefen.gatherpieces.bean.Music;
import com.lannefen.gatherpieces.bean.MusicCategory;
import com.lannefen.gatherpieces.constant.Constant;
import com.lannefen.gatherpieces.view.AppUpdateDialog;
import com.lannefen.gatherpieces.view.MessageDialog;
import com.lannefen.gatherpieces.work.fragment.MusicFragment;
import com.lannefen.gatherpieces.work.service.MusicService;

import java.util.List;

public class ChooseMusicActivity extends BaseSwipeBackActivity implements MusicFragment.OnItemSelectedListener {
    /**
     * Request code that onActivityResult matches to recognise the reply from the local-music
     * picker.
     */
    private static final int REQUEST_SELECT_LOCAL = 1;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.navbar_title)
    TextView navbarTitle;
    @Bind(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    /**
     * Tab titles in the same order as musicCategories; MyPagerAdapter reads both, so both must be
     * set before the adapter is attached.
     */
    private String[] mTitles;
    private List<MusicCategory> musicCategories;
    private Music music;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_music);
        ButterKnife.bind(this);

        // getParam writes to navbarTitle, so it must run after ButterKnife.bind has filled the
        // view fields.
        getParam();

        loadMusicCategoryData();
    }

    private void loadMusicCategoryData() {
        AVQuery<MusicCategory> query = AVQuery.getQuery(MusicCategory.class);
        query.findInBackground(new FindCallback<MusicCategory>() {
            @Override
            public void done(List<MusicCategory> list, AVException e) {
                // On an error nothing is built, so the pager keeps no adapter and no tabs appear.
                if (e == null) {
                    musicCategories = list;
                    initTitles(list);
                    // initTitles runs first because getCount reads mTitles.length; with 3
                    // categories, mTitles has length 3 and the pager shows 3 pages.
                    initViewpager();
                }
            }
        });
    }

    private void initTitles(List<MusicCategory> list) {
        mTitles = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            mTitles[i] = list.get(i).getTitle();
        }
    }

    private void getParam() {
        music = getIntent().getParcelableExtra("music");
        if (music != null) {
            // The title is a fixed label, a line break, then "title-artist".
            navbarTitle.setText("选择的音乐:\n" + music.getTitle() + "-" + music.getArtist());
        } else {
            navbarTitle.setText("选择的音乐:\n无");
        }
    }

    private void initViewpager() {
        viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        tabLayout.setViewPager(viewpager);
        viewpager.setCurrentItem(0);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @OnClick(R.id.btn_choose_local)
    public void onClick() {
        try {
            // Implicit intent with a custom action and a select: URI. If no installed app handles
            // it, startActivityForResult throws ActivityNotFoundException, and the catch opens the
            // download prompt instead.
            Intent intent = new Intent("com.dong.app1.SELECT", Uri.parse("select://选择歌曲"));
            startActivityForResult(intent, REQUEST_SELECT_LOCAL);
        } catch (ActivityNotFoundException e) {
            showDownloadDialog();
        }
    }

    private void showDownloadDialog() {
        String title = "下载";
        String msg = "需要下载指定的音乐播放器才能选择本地歌曲，是否下载？";
        MessageDialog.show(ChooseMusicActivity.this,
                title, msg, new MessageDialog.OnSureListener() {
                    @Override
                    public void onSure() {
                        // The player download starts only when the dialog is confirmed; dismissing
                        // it leaves the activity unchanged.
                        AppUpdateDialog.downloadFile(ChooseMusicActivity.this, Constant.MUSIC_URL, Constant.MUSIC_FILENAME);
                    }
                });
    }

    @Override
    public void onItemSelected(Intent data) {
        music = data.getParcelableExtra("music");
        if (music != null) {
            navbarTitle.setText("选择的音乐:\n" + music.getTitle() + "-" + music.getArtist());
        } else {
            navbarTitle.setText("选择的音乐:\n无");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mediaPlayer is static and shared with MusicService, so without this check playback would
        // continue after this activity is gone.
        if (MusicService.mediaPlayer != null && MusicService.mediaPlayer.isPlaying()) {
            MusicService.stop();
        }
    }

    @OnClick(R.id.btn_back)
    public void back() {
        finish();
        overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    @OnClick(R.id.btn_complete)
    public void complete() {
        Intent data = new Intent();
        // The cast selects the Parcelable overload of putExtra. If no music was chosen, the caller
        // still gets RESULT_OK with a null extra.
        data.putExtra("music", (Parcelable) music);
        setResult(RESULT_OK, data);
        finish();
        overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SELECT_LOCAL:
                // 查看返回码
                if (resultCode == 99) {
                    if (data != null) {
                        String title = data.getStringExtra("title");
                        String artist = data.getStringExtra("artist");
                        String duration = data.getStringExtra("duration");
                        String path = data.getStringExtra("path");
                        System.out.println("音乐播放器返回的结果：" + title);
                        System.out.println("音乐播放器返回的结果：" + artist);
                        System.out.println("音乐播放器返回的结果：" + duration);
                        System.out.println("音乐播放器返回的结果：" + path);

                        // A new Music is built from the four string extras; a missing extra stays
                        // null on it, and path is stored as its url.
                        music = new Music();
                        music.setTitle(title);
                        music.setArtist(artist);
                        music.setDuration(duration);
                        music.setUrl(path);

                        navbarTitle.setText("选择的音乐:\n"+ music.getTitle() + "-" + music.getArtist());
                    } else {
                        System.out.println("date为空");
                    }
                } else {
                    System.out.println("请求码不正确:" + resultCode);
                }
                break;
        }
    }

    /**
     * Page i shows category i because getItem indexes musicCategories directly with the pager
     * position.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return MusicFragment.newInstance(musicCategories.get(position));
        }
    }
}
