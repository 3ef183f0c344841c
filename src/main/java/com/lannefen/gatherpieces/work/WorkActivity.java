/*
 * Shows a work as a series of page fragments in a parallax ViewPager with background music, in one
 * of two modes chosen by how the screen is opened. In make mode toActivity(Activity, Work) hands
 * the unsaved Work over through a static field, the user edits title, music, topic, labels,
 * transformer and background through chooser screens and dialogs whose results come back in
 * onActivityResult, and then uploads it behind a progress popup. In view mode an objectId extra
 * starts a chain of background queries, queryWork, loadWorkBackground and queryPages, that ends by
 * calling initWork and loadLikeData, so actions that need work or fragments show a toast until
 * then. initWork builds one PageFragment per page, sets up the pager and starts MusicService,
 * while the main-thread handler applies backgrounds loaded on worker threads and also runs the
 * seven-second auto-play step. All clicks arrive in onClick and are dispatched by view id.
 */
package com.lannefen.gatherpieces.work;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVRelation;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.CountCallback;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.GetCallback;
import com.lannefen.gatherpieces.App;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.activity.CommentActivity;
import com.lannefen.gatherpieces.activity.UserShowActivity;
import com.lannefen.gatherpieces.adapter.listener.OnItemClickListener;
import com.lannefen.gatherpieces.base.BaseActivity;
import com.lannefen.gatherpieces.bean.Label;
import com.lannefen.gatherpieces.bean.Like;
import com.lannefen.gatherpieces.bean.Music;
import com.lannefen.gatherpieces.bean.Page;
import com.lannefen.gatherpieces.bean.Topic;
import com.lannefen.gatherpieces.bean.Work;
import com.lannefen.gatherpieces.util.ImageUtil;
import com.lannefen.gatherpieces.util.ToastUtil;
import com.lannefen.gatherpieces.view.ParallaxViewPager;
import com.lannefen.gatherpieces.work.activity.ChooseBackgroundActivity;
import com.lannefen.gatherpieces.work.activity.ChooseMusicActivity;
import com.lannefen.gatherpieces.work.activity.ChooseTopicActivity;
import com.lannefen.gatherpieces.work.activity.ChooseTransformerActivity;
import com.lannefen.gatherpieces.work.adapter.PageIndexAdapter;
import com.lannefen.gatherpieces.work.adapter.PagePagerAdapter;
import com.lannefen.gatherpieces.work.data.Transformers;
import com.lannefen.gatherpieces.work.listener.IWorkUploadListener;
import com.lannefen.gatherpieces.work.service.MusicService;
import com.lannefen.gatherpieces.work.util.WorkUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WorkActivity extends BaseActivity {

    private static final String TAG = "WorkActivity";
    /**
     * Set only by toActivity(Activity, Work) to the screen that opened make mode; the upload
     * popup's complete button finishes it together with this screen, and onDestroy clears it.
     */
    private static Activity makeWorkActivity;
    /**
     * Static, so the Work passes between screens without going through the Intent. Only make mode
     * takes it, in initData, as the screen's own work.
     */
    private static Work makeWork;
    /**
     * The work this screen shows. Each instance keeps its own, so opening another WorkActivity
     * leaves it as it is.
     */
    private Work work;

    /**
     * Opens make mode. No objectId extra is added, and that absence is what sends initData into
     * the make branch, where it takes the Work from makeWork.
     */
    public static void toActivity(Activity current, Work work) {
        Intent intent = new Intent(current, WorkActivity.class);
        // Both statics must be set before startActivity, because onCreate reads makeWork.
        makeWorkActivity = current;
        makeWork = work;
        current.startActivity(intent);
        current.overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    /**
     * Opens view mode: the objectId extra makes initData fetch the work from the backend instead
     * of reading makeWork, and makeWorkActivity is left as it is.
     */
    public static void toActivity(Activity current, String workObjectId) {
        Intent intent = new Intent(current, WorkActivity.class);
        intent.putExtra("objectId", workObjectId);
        current.startActivity(intent);
        current.overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }


    /**
     * ButterKnife.bind in onCreate fills these fields through WorkActivity$$ViewBinder; they are
     * null before that call, so nothing may touch them earlier.
     */
    @Bind(R.id.viewpager)
    ParallaxViewPager viewpager;
    @Bind(R.id.btn_back)
    RelativeLayout btnBack;
    @Bind(R.id.iv_full_screen)
    ImageView ivFullScreen;
    @Bind(R.id.btn_full_screen)
    RelativeLayout btnFullScreen;
    @Bind(R.id.btn_work_info)
    RelativeLayout btnWorkInfo;
    @Bind(R.id.btn_music_play)
    RelativeLayout btnMusicPlay;
    @Bind(R.id.iv_like)
    ImageView ivLike;
    @Bind(R.id.btn_like)
    RelativeLayout btnLike;
    @Bind(R.id.btn_publish)
    TextView btnPublish;
    @Bind(R.id.btn_comment)
    RelativeLayout btnComment;
    @Bind(R.id.btn_page_index)
    TextView btnPageIndex;
    @Bind(R.id.btn_author)
    RelativeLayout btnAuthor;
    @Bind(R.id.iv_play_current)
    ImageView ivPlayCurrent;
    @Bind(R.id.btn_play_current)
    RelativeLayout btnPlayCurrent;
    @Bind(R.id.iv_auto_play)
    ImageView ivAutoPlay;
    @Bind(R.id.btn_auto_play)
    RelativeLayout btnAutoPlay;
    @Bind(R.id.button_container)
    LinearLayout buttonContainer;
    @Bind(R.id.index_recycler_view)
    RecyclerView indexRecyclerView;
    @Bind(R.id.tv_music_title)
    TextView tvMusicTitle;
    @Bind(R.id.iv_music_play)
    ImageView ivMusicPlay;
    /**
     * Holds the music title and play button; setupMusic shows it only when the work has music and
     * hides it otherwise.
     */
    @Bind(R.id.music_view)
    LinearLayout musicView;


    /**
     * 全屏标志
     */
    private boolean isFullScreen = false;
    /**
     * 自动播放间隔时间
     */
    private long TIME_INTERVAL = 1000 * 7;
    /**
     * 标志是否在自动播放
     */
    private boolean isAutoPlay;
    /**
     * 创建work而不是观看状态
     */
    private boolean isMakeStatus;
    /**
     * 当前页的position
     */
    private int pagePostion;
    /**
     * 页面适配器
     */
    private PagePagerAdapter pagePagerAdapter;

    /**
     * 所有的page的fragment；
     */
    private List<PageFragment> fragments;

    /**
     * 更新UI的操作对应代码
     */
    private final int SET_BACKGROUND = 1;

    /**
     * 页码索引适配器
     */
    private PageIndexAdapter pageIndexAdapter;

    /**
     * 子线程更新UI的回调函数
     */
    private Handler handler = new Handler() {
        // The handler is created with the activity on the main thread, so handleMessage runs
        // there; worker threads only store backgroundBitmap and send SET_BACKGROUND, leaving the
        // view changes to this method.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SET_BACKGROUND:
                    // The message carries no bitmap, so the field written by the worker thread is
                    // read here and skipped if still null.
                    if (backgroundBitmap != null) {
                        viewpager.setBackground(backgroundBitmap);
                        viewpager.invalidateParallaxParameters();
                    }
                    break;
            }
        }
    };
    /**
     * 作品背景bitmap
     */
    private Bitmap backgroundBitmap;


    /**
     * Order matters: setContentView must create the views before ButterKnife.bind looks them up,
     * and bind must finish before initData, because setMakePageView changes button visibility.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    /**
     * The objectId extra alone picks the mode: present means view mode, absent means make mode.
     * Both branches call setMakePageView so the button set matches the mode before any data is
     * shown.
     */
    private void initData() {
        String objectId = getIntent().getStringExtra("objectId");
        if (objectId != null) {
            isMakeStatus = false;
            setMakePageView();
            // The query runs in the background and returns at once, so work is still null when
            // initView runs next; the query chain calls initWork itself once the pages arrive.
            loadWorkData(objectId);
        } else {
            isMakeStatus = true;
            // Taken once, so no later screen reuses it.
            work = makeWork;
            makeWork = null;
            setMakePageView();
        }
    }

    /**
     * Only make mode has a work at this point; in view mode this does nothing and queryPages later
     * calls initWork.
     */
    private void initView() {
        if (work != null) {
            initWork(work);
        }
    }

    /**
     * 加载work
     */
    private void initWork(Work work) {
        // setupFragment must come first because setupViewPager hands the fragments list to the
        // adapter; setupMusic only reads work.getMusic and can run last.
        setupFragment(work.getPages());
        setupViewPager();
        setupMusic();
    }

    /**
     * 创建fragment
     */
    private void setupFragment(List<Page> pages) {
        for (int i = 0; i < pages.size(); i++) {
            Log.i("pages", pages.get(i).toJSONObject().toString());
        }
        // A fresh list replaces the old one and keeps the order of pages, so fragments.get(i)
        // shows pages.get(i).
        fragments = new ArrayList<>();
        for (int i = 0; i < pages.size(); i++) {
            Page page = pages.get(i);
            PageFragment fragment = PageFragment.newInstance(page);
            fragments.add(fragment);
        }
    }

    /**
     * 设置页面的切换动画
     */
    private void setupViewPager() {
        // setupViewPager also runs again from onActivityResult after a transformer or background
        // change, and each call installs a new adapter over the same fragments list.
        pagePagerAdapter = new PagePagerAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(pagePagerAdapter);

        // In view mode loadWorkBackground has already filled backgroundBitmap before initWork
        // runs, so it is reused here; onActivityResult nulls it before a background change so that
        // the new value gets loaded.
        if (backgroundBitmap != null) {
            viewpager.setBackground(backgroundBitmap);
            viewpager.invalidateParallaxParameters();
        } else {
            // The background string takes three forms: an http URL, a color integer written in
            // decimal, or a local file path. A null background throws NullPointerException on
            // startsWith and ends in the catch below, leaving the pager without a background.
            try {
                if (work.getBackground().startsWith("http")) {
                    // Picasso's get() loads synchronously and refuses to run on the main thread,
                    // so the download has its own thread and the result reaches the view through
                    // the handler. resize(540, 960) with centerInside fits the image inside 540 by
                    // 960 while keeping its shape, and RGB_565 takes two bytes a pixel, about 1 MB
                    // at full size.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                backgroundBitmap = Picasso.with(WorkActivity.this).load(work.getBackground()).resize(540, 960).centerInside().config(Bitmap.Config.RGB_565).get();
                                handler.sendEmptyMessage(SET_BACKGROUND);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                } else {
                    // 以"-"开头的背景是颜色值
                    if (work.getBackground().startsWith("-")) {
                        // Opaque colors have the top alpha bit set, so their int value is negative
                        // and their decimal string starts with "-"; for example "-16777216" parses
                        // to opaque black.
                        int color = Integer.parseInt(work.getBackground());
                        int[] colors = new int[]{color};
                        // A 1 by 1 bitmap of that single color is enough for a solid background.
                        // It is set directly and not kept in backgroundBitmap, so every later call
                        // parses the string again.
                        Bitmap bitmap = Bitmap.createBitmap(colors, 1, 1, Bitmap.Config.RGB_565);
                        viewpager.setBackground(bitmap);
                    } else {
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    // A local path is turned into a file URI so Picasso can read
                                    // it; the rest matches the http branch.
                                    backgroundBitmap = Picasso.with(WorkActivity.this).load("file:///" + work.getBackground()).resize(540, 960).centerInside().config(Bitmap.Config.RGB_565).get();
                                    handler.sendEmptyMessage(SET_BACKGROUND);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }
                }
            } catch (Exception e) {
                System.out.println("制作page时没有设置全局背景图片\n" + e);
            }

        }

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position + 1 is added as numbers before the string joining starts, so position 2
                // of a 5-page work shows "3/5".
                btnPageIndex.setText(position + 1 + "/" + work.getPages().size());
                // pagePostion follows the page being scrolled and is the index used by
                // playCurrent, toCommentActivity and the auto-play step.
                if (pagePostion != position) {
                    pagePostion = position;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // When another page is selected, hideViews is called on the fragment that
                // pagePostion still points to.
                if (pagePostion != position) {
                    fragments.get(pagePostion).hideViews();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        try {
            // The transformer number is a key into Transformers.transformerMap, and the mapped
            // class is created by reflection, so it needs a no-argument constructor. An unknown
            // key gives a null entry, the NullPointerException is caught and printed, and the
            // pager keeps whatever transformer it had.
            viewpager.setPageTransformer(true, Transformers.transformerMap.get(work.getTransformer()).clazz.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every setup, the first or one after a change, starts again on page 0 without animation.
        viewpager.setCurrentItem(0, false);
    }

    /**
     * 安装音乐
     */
    private void setupMusic() {
        // A music object with an uploaded file plays that file's URL; otherwise its url field is
        // used. Each call starts MusicService again with the chosen URL, which is how a new pick
        // from onActivityResult takes effect.
        if (work.getMusic() != null) {
            Intent intent = new Intent(WorkActivity.this, MusicService.class);
            String url;
            if (work.getMusic().getFile() != null) {
                url = work.getMusic().getFile().getUrl();
            } else {
                url = work.getMusic().getUrl();
            }
            intent.putExtra("url", url);
            startService(intent);
            musicView.setVisibility(View.VISIBLE);
            // Title and artist are joined with " -- ", for example "Title -- Artist".
            tvMusicTitle.setText(work.getMusic().getTitle()+" -- "+work.getMusic().getArtist());
            // The pause icon is shown because music is started just above; toggleMusic swaps it as
            // playback changes.
            ivMusicPlay.setImageResource(R.mipmap.ic_pause_white_48dp);
        } else {
            musicView.setVisibility(View.GONE);
        }
    }

    /**
     * 根据制作还是浏览页面设置不同的显示界面
     */
    private void setMakePageView() {
        // Make mode shows only publish; view mode shows like, comment and author and hides
        // publish. toggleFullScreen restores the same split when leaving full screen.
        if (isMakeStatus) {
            btnLike.setVisibility(View.GONE);
            btnComment.setVisibility(View.GONE);
            btnAuthor.setVisibility(View.GONE);
            btnPublish.setVisibility(View.VISIBLE);
        } else {
            btnLike.setVisibility(View.VISIBLE);
            btnComment.setVisibility(View.VISIBLE);
            btnAuthor.setVisibility(View.VISIBLE);
            btnPublish.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MusicService.play is static and resumes the service's player each time this screen comes
        // back to the foreground, including when a chooser screen closes.
        MusicService.play();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static keeps the next screen from reusing this caller.
        MusicService.stop();
        work = null;
        makeWorkActivity = null;
        Log.d(TAG, "WorkActivity执行了onDestroy（）方法");
    }

    /**
     * 切换页码指示器
     */
    private void togglePageIndex() {
        // The adapter is built once, the first time the index opens with data, from the page count
        // at that moment; later opens only refresh it. Clicking an index item scrolls the pager to
        // that page with animation.
        if (indexRecyclerView.getVisibility() == View.VISIBLE) {
            indexRecyclerView.setVisibility(View.INVISIBLE);
        } else {
            indexRecyclerView.setVisibility(View.VISIBLE);
            if (work != null && work.getPages() != null) {
                if (pageIndexAdapter == null) {
                    pageIndexAdapter = new PageIndexAdapter(work.getPages().size());
                    indexRecyclerView.setAdapter(pageIndexAdapter);
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                    indexRecyclerView.setLayoutManager(layoutManager);
                    pageIndexAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            viewpager.setCurrentItem(position, true);
                        }
                    });
                    pageIndexAdapter.notifyDataSetChanged();
                } else {
                    pageIndexAdapter.notifyDataSetChanged();
                }
            } else {
                // When work or its pages are not loaded yet, the index is still made visible but
                // has no adapter, and a toast asks the user to wait.
                Toast.makeText(this, "数据还未加载完毕，请等待", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 切换音乐View
     */
    private void toggleMusicView() {
        // The title's visibility decides the state, and the play button is switched with it so the
        // two always show or hide together.
        if (tvMusicTitle.getVisibility() == View.VISIBLE){
            tvMusicTitle.setVisibility(View.GONE);
            btnMusicPlay.setVisibility(View.GONE);
        }else{
            tvMusicTitle.setVisibility(View.VISIBLE);
            btnMusicPlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 播放/暂停按钮
     */
    private void toggleMusic() {
        // mediaPlayer is null until MusicService has started something, and then the button does
        // nothing. The icon shows the other action: after pausing it shows play, after playing it
        // shows pause.
        if (MusicService.mediaPlayer != null) {
            if (MusicService.mediaPlayer.isPlaying()) {
                MusicService.pause();
                ivMusicPlay.setImageResource(R.mipmap.ic_play_arrow_white_48dp);
            } else {
                MusicService.play();
                ivMusicPlay.setImageResource(R.mipmap.ic_pause_white_48dp);
            }
        }
    }

    /**
     * 显示作品信息对话框
     */
    private void showWorkInfoDialog() {
        // In view mode work stays null until queryWork returns, so the dialog is refused until
        // then.
        if (work == null) {
            Toast.makeText(this, "数据正在加载中，请稍后!", Toast.LENGTH_SHORT).show();
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_work_info, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvTopic = (TextView) view.findViewById(R.id.tv_topic);
        final TextView tvLabel = (TextView) view.findViewById(R.id.tv_label);

        // A missing title or topic shows a placeholder instead.
        tvTitle.setText(work.getTitle() == null ? "无" : work.getTitle());
        tvTopic.setText(work.getTopic() == null ? "无" : work.getTopic().getTitle());

        // Labels already held in labelList are used directly; otherwise they are fetched through
        // the work's labels relation. That fetch is asynchronous, so the dialog may open first and
        // the tags appear in tvLabel when the callback runs. A failed fetch, an empty result or an
        // exception from getLabels all show the placeholder.
        if (work.getLabelList() != null && work.getLabelList().size() > 0) {
            for (Label label : work.getLabelList()) {
                // Each tag is followed by two spaces, so tags a and b give "a  b  ".
                tvLabel.append(label.getTag() + "  ");
            }
        } else {
            try {
                AVRelation<Label> relation = work.getLabels();
                relation.getQuery().findInBackground(new FindCallback<Label>() {
                    @Override
                    public void done(List<Label> list, AVException e) {
                        if (e == null){
                            if (list.size()>0){
                                for (Label label : list) {
                                    tvLabel.append(label.getTag() + "  ");
                                }
                            }else {
                                tvLabel.setText("无");
                            }

                        }else{
                            tvLabel.setText("无");
                        }
                    }
                });
            } catch (Exception e) {
                tvLabel.setText("无");
            }
        }
        DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(view))
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        // Only the cancel button is handled; any other click inside the dialog is
                        // ignored.
                        switch (view.getId()) {
                            case R.id.btn_cancel:
                                dialog.dismiss();
                                break;
                        }
                    }
                })
                .setPadding(10, 10, 10, 10)
                .setBackgroundColorResId(R.color.transparent)
                .setGravity(Gravity.CENTER)
                .create()
                .show();
    }

    /**
     * 播放当前page的动画
     */
    private void playCurrent() {
        // fragments is null until initWork runs, so the button waits for the data. The fragment at
        // pagePostion is hidden first and then playAnim runs on it.
        if (fragments == null) {
            Toast.makeText(this, "数据正在加载中，请稍后!", Toast.LENGTH_SHORT).show();
            return;
        }
        fragments.get(pagePostion).hideViews();
        fragments.get(pagePostion).playAnim();
    }

    /**
     * 上传作品的dialog
     */
    private void uploadWorkDialog() {
        // Reached only from the publish button, which setMakePageView shows only in make mode, so
        // work here is the one taken from makeWork. The view is built fresh on every call, so the
        // dialog shows the latest values after a chooser returns.
        View view = createWorkDetailView();
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(view))
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            case R.id.btn_work_cancel:
                                dialog.dismiss();
                                break;
                            case R.id.tv_work_music:
                                dialog.dismiss();
                                chooseMusic();
                                break;
                            case R.id.tv_work_topic:
                                dialog.dismiss();
                                chooseTopic();
                                break;
                            case R.id.tv_work_label:
                                dialog.dismiss();
                                // The label dialog opens one second after this one is dismissed: a
                                // background thread sleeps for 1000 ms and then hands the call to
                                // the UI thread with runOnUiThread, since dialogs must be shown
                                // there.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            sleep(1000);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    WorkUtil.showWorkLabelDialog(WorkActivity.this, work.getLabelList());
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }.start();
                                break;
                            case R.id.tv_work_transformer:
                                chooseTransformer();
                                dialog.dismiss();
                                break;
                            case R.id.tv_work_background:
                            case R.id.iv_work_background:
                                chooseWorkBackground();
                                dialog.dismiss();
                                break;
                            case R.id.btn_work_upload:
                                dialog.dismiss();
                                // cancelAutoPlay removes any pending auto-play step so the pager
                                // is not moved while uploadWork positions it; it shows its toast
                                // even when auto-play was off.
                                cancelAutoPlay();
                                showProgressInfoDialog();
                                break;
                        }
                    }
                })
                .setBackgroundColorResId(R.color.transparent)
                .setGravity(Gravity.CENTER)
                .setPadding(20, 20, 20, 20)
                .create();
        dialog.show();
    }

    /**
     * 显示作品上传进度对话框
     */
    private void showProgressInfoDialog() {
        // The popup covers the screen at App.screenWidth by App.screenHeight and is focusable, so
        // it takes input away from the pager; the complete button stays hidden until the upload
        // reports completion.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_work_upload_progress, null);
        final TextView tvMsg = (TextView) contentView.findViewById(R.id.tv_msg);
        final TextView tvUploadMsg = (TextView) contentView.findViewById(R.id.tv_upload_msg);
        final TextView tvProgress = (TextView) contentView.findViewById(R.id.tv_progress);
        final ProgressBar progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar);
        final Button btnComplete = (Button) contentView.findViewById(R.id.btn_complete);
        final PopupWindow popupWindow = new PopupWindow(contentView, App.screenWidth, App.screenHeight, true);
        popupWindow.showAtLocation(viewpager, Gravity.CENTER, 0, 0);
        btnComplete.setVisibility(View.GONE);
        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // This path is reachable only in make mode, where toActivity(Activity, Work) set
                // makeWorkActivity; the caller and this screen are both finished.
                makeWorkActivity.finish();
                WorkActivity.this.finish();
                WorkActivity.this.overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
            }
        });

        uploadWork(tvMsg, tvUploadMsg, tvProgress, progressBar, btnComplete);
    }

    /**
     * 上传作品
     *
     * @param tvMsg       反馈消息
     * @param tvUploadMsg 上传中的消息
     * @param tvProgress  进度文本
     * @param progressBar 进度条
     * @param btnComplete 完成按钮
     */
    private void uploadWork(final TextView tvMsg, final TextView tvUploadMsg, final TextView tvProgress, final ProgressBar progressBar, final Button btnComplete) {
        // Every fragment is switched to screenshot mode and the pager is moved back to page 0
        // before the upload starts.
        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).setScreenShot(true);
        }
        viewpager.setCurrentItem(0, true);

        // The Timer waits 2000 ms on its own thread, giving the scroll to page 0 time to finish,
        // then runs the upload on the UI thread because WorkUtil.uploadWork is handed the pager
        // and the callbacks change views.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The one task is done, so the timer's thread ends.
                timer.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WorkUtil.uploadWork(viewpager, work, new IWorkUploadListener() {
                            @Override
                            public void onUploadingMsgCallback(String msg) {
                                tvUploadMsg.setText(msg);
                            }

                            @Override
                            public void onMsgCallback(String msg) {
                                // Each message is appended on a new line, so tvMsg keeps the whole
                                // log of the upload.
                                tvMsg.setText(tvMsg.getText().toString() + "\n" + msg);
                            }

                            @Override
                            public void onProgressCallback(Integer progress) {
                                progressBar.setProgress(progress);
                                // A progress of 42 sets the bar to 42 and the text to "42%".
                                tvProgress.setText(progress + "%");
                            }

                            @Override
                            public void onCompleteCallback() {
                                // Completion appends a final line, shows a toast and reveals the
                                // complete button that closes the popup and both screens.
                                tvMsg.setText(tvMsg.getText().toString() + "\n作品上传完成！");
                                ToastUtil.show("作品上传完成！");
                                btnComplete.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                });
            }
        }, 2000);

    }

    /**
     * 设置作品上传的检查作品信息的dialog
     *
     * @return 作品信息的view
     */
    private View createWorkDetailView() {
        // The title field writes into work on every edit, so the typed title is kept even when the
        // dialog is closed with cancel. The watcher is attached before setText, so the setText
        // below also fires it and writes the same title back.
        View view = View.inflate(this, R.layout.dialog_work_detail, null);
        EditText etWorkTitle = (EditText) view.findViewById(R.id.et_work_title);
        TextView tvWorkMusic = (TextView) view.findViewById(R.id.tv_work_music);
        TextView tvWorkTopic = (TextView) view.findViewById(R.id.tv_work_topic);
        TextView tvWorkLabel = (TextView) view.findViewById(R.id.tv_work_label);
        TextView tvWorkTransfomer = (TextView) view.findViewById(R.id.tv_work_transformer);
        TextView tvWorkPageNum = (TextView) view.findViewById(R.id.tv_work_page_num);
        TextView tvWorkBackground = (TextView) view.findViewById(R.id.tv_work_background);
        ImageView ivWorkBackground = (ImageView) view.findViewById(R.id.iv_work_background);
        etWorkTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                work.setTitle(s.toString());
            }
        });
        if (work.getTitle() != null) {
            etWorkTitle.setText(work.getTitle());
        }
        if (work.getMusic() != null) {
            tvWorkMusic.setText(work.getMusic().getTitle());
        }
        if (work.getTopic() != null) {
            tvWorkTopic.setText(work.getTopic().getTitle());
        }
        StringBuilder sb = new StringBuilder();
        // Labels are joined with a full-width comma and no trailing separator, so tags a, b and c
        // give "a，b，c". labelList must not be null here.
        for (int i = 0; i < work.getLabelList().size(); i++) {
            if (i == work.getLabelList().size() - 1) {
                sb.append(work.getLabelList().get(i).getTag());
            } else {
                sb.append(work.getLabelList().get(i).getTag() + "，");
            }
        }
        tvWorkLabel.setText(sb.toString());
        // Transformer numbers start at 1 while the names array starts at 0, so transformer 3 shows
        // transformers[2].
        tvWorkTransfomer.setText(Transformers.transformers[work.getTransformer() - 1]);
        // The page count is followed by a suffix, so 5 pages show "5" plus that suffix.
        tvWorkPageNum.setText(work.getPages().size() + "页");
        if (work.getBackground() != null) {
            if (work.getBackground().startsWith("http")) {
                ImageUtil.loadImage(this, work.getBackground(), ivWorkBackground, 540, 960);
            } else {
                if (work.getBackground().startsWith("-")) {
                    int color = Integer.parseInt(work.getBackground());
                    // A 100 by 100 swatch gives the preview a visible area of the color; 100 times
                    // 100 is the 10000 entries of the array.
                    int[] colors = new int[10000];
                    for (int i = 0; i < colors.length; i++) {
                        colors[i] = color;
                    }
                    Bitmap bitmap = Bitmap.createBitmap(colors, 100, 100, Bitmap.Config.RGB_565);
                    ivWorkBackground.setImageBitmap(bitmap);
                } else {
                    ImageUtil.loadImage(this, "file:///" + work.getBackground(), ivWorkBackground, 540, 960);
                }
            }
        }
        return view;
    }


    /**
     * Each chooser is started with its own code, and onActivityResult matches the code before
     * reading the result extras.
     */
    public static final int REQUEST_TRANSFORMER = 1;
    public static final int REQUEST_WORK_BACKGROUND = 2;
    public static final int REQUEST_MUSIC = 3;
    public static final int REQUEST_TOPIC = 4;

    /**
     * 设置专题
     */
    public void chooseTopic() {
        // The current topic, which may be null, goes to ChooseTopicActivity under "topic", and the
        // chosen one comes back under the same key; Topic must be Parcelable for the cast to
        // succeed.
        Intent intent = new Intent(this, ChooseTopicActivity.class);
        intent.putExtra("topic", (Parcelable) work.getTopic());
        startActivityForResult(intent, REQUEST_TOPIC);
        overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    /**
     * 设置音乐
     */
    public void chooseMusic() {
        // Same pattern as chooseTopic with the "music" key; the result updates the work and
        // restarts MusicService in onActivityResult.
        Intent intent = new Intent(this, ChooseMusicActivity.class);
        intent.putExtra("music", (Parcelable) work.getMusic());
        startActivityForResult(intent, REQUEST_MUSIC);
        overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    /**
     * 设置页面切换动画
     */
    public void chooseTransformer() {
        // The transformer number goes out and comes back as an int under "transformer"; the result
        // rebuilds the pager.
        Intent intent = new Intent(this, ChooseTransformerActivity.class);
        intent.putExtra("transformer", work.getTransformer());
        startActivityForResult(intent, REQUEST_TRANSFORMER);
        overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    /**
     * 设置作品背景图片/颜色
     */
    public void chooseWorkBackground() {
        // The background string, in any of its three forms or null, goes out under "background";
        // the returned value replaces it and the pager is rebuilt.
        Intent intent = new Intent(this, ChooseBackgroundActivity.class);
        intent.putExtra("background", work.getBackground());
        startActivityForResult(intent, REQUEST_WORK_BACKGROUND);
        overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    /**
     * 跳转至用户详情页
     */
    private void toUserShowActivity() {
        if (work == null) {
            Toast.makeText(this, "数据正在加载中，请稍后!", Toast.LENGTH_SHORT).show();
            return;
        }
        // queryWork includes the user pointer, so getAVUser("user") holds the author's data once
        // work is loaded.
        UserShowActivity.toActivity(this, work.getAVUser("user"));
    }

    /**
     * 跳转评论页
     */
    private void toCommentActivity() {
        if (work == null || work.getPages() == null) {
            Toast.makeText(this, "数据正在加载中，请稍后!", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, CommentActivity.class);
        intent.putExtra("workObjectId", work.getObjectId());
        // The page comes from pagePostion, and since queryPages sorts pages by index, position 0
        // is the page with the lowest index.
        intent.putExtra("pageObjectId", work.getPages().get(pagePostion).getObjectId());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    /**
     * 切换全屏，隐藏导航
     */
    private void toggleFullScreen() {
        // Entering uses INVISIBLE so the hidden controls keep their layout space; leaving shows
        // them again. The music bar returns only when the work has music, the mode decides between
        // publish and the like, comment and author buttons, and the page index is shown on exit
        // whatever its state was before.
        if (isFullScreen) {
            ToastUtil.show("退出全屏");
            ivFullScreen.setImageResource(R.mipmap.ic_fullscreen_white_48dp);
            isFullScreen = false;
            btnBack.setVisibility(View.VISIBLE);
            btnWorkInfo.setVisibility(View.VISIBLE);
            btnPageIndex.setVisibility(View.VISIBLE);
            indexRecyclerView.setVisibility(View.VISIBLE);
            if (work != null && work.getMusic() != null) {
                musicView.setVisibility(View.VISIBLE);
            }
            if (isMakeStatus) {
                btnPublish.setVisibility(View.VISIBLE);
            } else {
                btnLike.setVisibility(View.VISIBLE);
                btnComment.setVisibility(View.VISIBLE);
                btnAuthor.setVisibility(View.VISIBLE);
            }
        } else {
            ToastUtil.show("进入全屏");
            ivFullScreen.setImageResource(R.mipmap.ic_fullscreen_exit_white_48dp);
            isFullScreen = true;
            btnBack.setVisibility(View.INVISIBLE);
            btnWorkInfo.setVisibility(View.INVISIBLE);
            btnPageIndex.setVisibility(View.INVISIBLE);
            indexRecyclerView.setVisibility(View.INVISIBLE);
            musicView.setVisibility(View.INVISIBLE);

            if (isMakeStatus) {
                btnPublish.setVisibility(View.INVISIBLE);
            } else {
                btnLike.setVisibility(View.INVISIBLE);
                btnComment.setVisibility(View.INVISIBLE);
                btnAuthor.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * 处理选择页面切换动画、作品背景、音乐、专题后的返回数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch acts only on RESULT_OK and reads data without a null check; the request
        // codes are distinct, so at most one branch runs.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TRANSFORMER && resultCode == RESULT_OK) {
            int transformer = data.getIntExtra("transformer", -1);
            // -1 is the default when the extra is missing, so it means no valid choice came back.
            if (transformer != -1) {
                Toast.makeText(this, "设置页面切换动画为:\n" + Transformers.transformers[transformer - 1], Toast.LENGTH_LONG).show();
                work.setTransformer(transformer);
                setupViewPager();
            } else {
                Toast.makeText(this, "抱歉，所选择的页面切换动画不存在!", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == REQUEST_WORK_BACKGROUND && resultCode == RESULT_OK) {
            String background = data.getStringExtra("background");
            if (background == null) {
                Toast.makeText(this, "取消了作品背景", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "作品背景设置完成", Toast.LENGTH_LONG).show();
            }
            // A null result is stored as well; setupViewPager then ends in its catch and leaves
            // the pager without a background.
            work.setBackground(background);
            // Clearing the cached bitmap makes setupViewPager load the new value instead of
            // reusing the old image.
            this.backgroundBitmap = null;
            setupViewPager();
        }
        if (requestCode == REQUEST_MUSIC && resultCode == RESULT_OK) {
            Music music = data.getParcelableExtra("music");
            if (music == null) {
                Toast.makeText(this, "未选择任何音乐", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "设置背景音乐为:\n" + music.getTitle(), Toast.LENGTH_LONG).show();
            }
            // A null music is stored too, and setupMusic then hides the music bar.
            work.setMusic(music);
            setupMusic();
        }

        if (requestCode == REQUEST_TOPIC && resultCode == RESULT_OK) {
            Topic topic = data.getParcelableExtra("topic");
            if (topic == null) {
                Toast.makeText(this, "未选择任何专题", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "设置专题为:\n" + topic.getTitle(), Toast.LENGTH_LONG).show();
            }
            // The topic only changes the work data, so nothing is rebuilt.
            work.setTopic(topic);
        }
    }


    /**
     * 加载work数据
     *
     * @param workObjectId work的ObjectId
     */
    private void loadWorkData(String workObjectId) {
        // queryWork only starts the request; errors from the request itself arrive in its callback
        // and are logged there, so this catch covers failures raised while starting it.
        try {
            queryWork(workObjectId);
        } catch (AVException e) {
            e.printStackTrace();
            Toast.makeText(this, "加载数据失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 查询获取整个work对象
     *
     * @param workObjectId 要获取的work的ObjectId
     */
    private void queryWork(String workObjectId) throws AVException {
        // music, topic and user are pointers; include fetches them in the same request so
        // getMusic, getTopic and getAVUser("user") hold full objects.
        AVQuery<Work> query = AVQuery.getQuery(Work.class);
        query.include("music");
        query.include("topic");
        query.include("user");
        query.getInBackground(workObjectId, new GetCallback<Work>() {
            @Override
            public void done(Work w, AVException e) {
                if (e == null) {
                    // work is set before the pages load, so showWorkInfoDialog and
                    // toUserShowActivity work from here while fragments is still null.
                    work = w;
                    loadWorkBackground(w);
                } else {
                    Log.e(TAG, "done: 获取work出错" + e.getMessage());
                }
            }
        });
    }


    /**
     * 加载work的背景图片并查询page
     *
     * @param w work对象
     */
    public void loadWorkBackground(final Work w) {
        // Loads the background into backgroundBitmap before the pages so setupViewPager can reuse
        // it. The http branch uses centerCrop, which fills the whole 540 by 960 area and cuts off
        // what sticks out, unlike the centerInside in setupViewPager. A failed download still goes
        // on to queryPages, with the bitmap left null.
        if (w.getBackground() != null) {
            if (w.getBackground().startsWith("http")) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            backgroundBitmap = Picasso.with(WorkActivity.this).load(w.getBackground()).resize(540, 960).centerCrop().config(Bitmap.Config.RGB_565).get();
                            Log.i(TAG, "作品背景图片url加载成功");
                            queryPages(w);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.e(TAG, "作品背景图片url加载失败");
                            queryPages(w);
                        }
                    }
                }.start();
            } else if (w.getBackground().startsWith("-")) {
                // Same decimal color form as in setupViewPager; here the 1 by 1 bitmap is cached
                // for setupViewPager to reuse.
                int color = Integer.parseInt(w.getBackground());
                int[] colors = new int[]{color};
                backgroundBitmap = Bitmap.createBitmap(colors, 1, 1, Bitmap.Config.RGB_565);
                Log.i(TAG, "作品背景颜色加载成功");
                queryPages(w);
            }
        } else {
            queryPages(w);
            Log.i(TAG, "没有作品背景图片文件及作品背景图片url,直接获取pages");
        }
    }

    /**
     * 查询page对象
     *
     * @param w work对象
     */
    public void queryPages(final Work w) {
        // The pages belong to this work and are sorted by their index field, which sets both the
        // pager order and the page that toCommentActivity picks. On success the pages are stored
        // on w, the screen is built, and the like state is loaded.
        AVQuery<Page> query = AVQuery.getQuery(Page.class);
        query.whereEqualTo("work", w);
        query.orderByAscending("index");
        query.findInBackground(new FindCallback<Page>() {
            @Override
            public void done(List<Page> pages, AVException e) {
                if (e == null) {
                    w.setPages(pages);
                    initWork(w);
                    loadLikeData();
                } else {
                    Log.e(TAG, "done: 查询pages对象出错" + e.getMessage());
                }
            }
        });
    }

    /**
     * 加载用户是否喜欢当前作品
     */
    private void loadLikeData() {
        // Without a logged-in user the like icon keeps its layout default. The work is passed as a
        // pointer made from its objectId, and the count decides the icon: 0 shows the outline
        // icon, 1 or more the filled one.
        AVUser currentUser = getCurrentUser();
        if (currentUser != null) {
            AVQuery<Like> query = AVQuery.getQuery(Like.class);
            query.whereEqualTo("user", currentUser);
            query.whereEqualTo("work", AVObject.createWithoutData("Work", work.getObjectId()));
            query.countInBackground(new CountCallback() {
                @Override
                public void done(int count, AVException e) {
                    if (e == null) {
                        if (count == 0) {
                            ivLike.setImageResource(R.mipmap.ic_favorite_outline_white_48dp);
                        } else {
                            ivLike.setImageResource(R.mipmap.ic_favorite_white_48dp);
                        }
                    } else {
                        Toast.makeText(WorkActivity.this, "加载用户是否喜欢当前作品数据失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * The annotation lists the same ids the binder attaches listeners to; btn_music has no field
     * of its own.
     */
    @OnClick({R.id.btn_comment, R.id.btn_back, R.id.btn_work_info, R.id.btn_music_play, R.id.btn_like, R.id.btn_publish, R.id.btn_author, R.id.btn_play_current, R.id.btn_auto_play, R.id.btn_full_screen, R.id.btn_page_index, R.id.btn_music})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
                break;
            case R.id.btn_work_info:
                showWorkInfoDialog();
                break;
            case R.id.btn_music:
                toggleMusicView();
                break;
            case R.id.btn_music_play:
                toggleMusic();
                break;
            case R.id.btn_like:
                // WorkUtil.updateWorkLikeNum gets the filled and the outline icon to set on
                // ivLike; work is null in view mode until queryWork returns.
                WorkUtil.updateWorkLikeNum(work, ivLike, null, R.mipmap.ic_favorite_white_48dp, R.mipmap.ic_favorite_outline_white_48dp);
                break;
            case R.id.btn_publish:
                uploadWorkDialog();
                break;
            case R.id.btn_author:
                toUserShowActivity();
                break;
            case R.id.btn_play_current:
                playCurrent();
                break;
            case R.id.btn_auto_play:
                toggleAutoPlay();
                break;
            case R.id.btn_full_screen:
                toggleFullScreen();
                break;
            case R.id.btn_page_index:
                togglePageIndex();
                break;
            case R.id.btn_comment:
                toCommentActivity();
                break;
        }
    }

    /**
     * 切换自动播放
     */
    private void toggleAutoPlay() {
        if (fragments == null) {
            Toast.makeText(this, "数据正在加载中，请稍后!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (isAutoPlay) {
            cancelAutoPlay();
        } else {
            // Starting on the last page would stop at the first step, so the pager goes back to
            // page 0 first: with 4 pages at position 3, play restarts from page 0.
            if (pagePostion == fragments.size() - 1) {
                viewpager.setCurrentItem(0);
            }
            startAutoPlay();
        }
    }

    private void cancelAutoPlay() {
        ToastUtil.show("结束自动播放模式");
        // removeCallbacks drops the pending step, so no further page change follows.
        handler.removeCallbacks(runnable);
        ivAutoPlay.setImageResource(R.mipmap.ic_auto_play_white_48dp);
        isAutoPlay = false;
    }

    private void startAutoPlay() {
        ToastUtil.show("进入自动播放模式\n单页播放时长：7s");
        // The first step runs after TIME_INTERVAL, 1000 * 7 = 7000 ms, matching the 7 s in the
        // toast.
        handler.postDelayed(runnable, TIME_INTERVAL);
        ivAutoPlay.setImageResource(R.mipmap.ic_pause_white_48dp);
        isAutoPlay = true;
    }

    /**
     * Each run moves one page forward and schedules the next run, until the last page is reached.
     * With 3 pages starting at 0, it moves to 1 at 7 s and to 2 at 14 s, and stops at 21 s.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (pagePostion == fragments.size() - 1) {
                    cancelAutoPlay();
                    System.out.println("取消了自动播放");
                } else {
                    viewpager.setScrollerTime(500);
                    viewpager.setCurrentItem(pagePostion + 1);
                    System.out.println("开始了自动播放");
                    handler.postDelayed(this, TIME_INTERVAL);
                }
            } catch (Exception e) {
                // Any exception, such as fragments being null, ends the loop: the pending run is
                // removed and no new one is posted.
                e.printStackTrace();
                handler.removeCallbacks(this);
                ToastUtil.show("出现异常，取消了自动播放");
            }
        }
    };
}
