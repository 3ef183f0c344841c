/*
 * Shows one work as a swipeable series of page images, with its title, a like button and links to
 * the full work, the author and the comments. onCreate reads the work id from the intent and
 * starts two independent background queries. One counts the current user's likes to pick the heart
 * icon; the other fetches the work and then, from its callback, the work's pages before the pager
 * is built. work stays null until the fetch succeeds, so the like, author and comment actions
 * check it first. onDestroy unbinds the views and clears the state.
 */
package com.lannefen.gatherpieces.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.CountCallback;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.GetCallback;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.base.BaseSwipeBackActivity;
import com.lannefen.gatherpieces.bean.Like;
import com.lannefen.gatherpieces.bean.Page;
import com.lannefen.gatherpieces.bean.Work;
import com.lannefen.gatherpieces.util.ImageUtil;
import com.lannefen.gatherpieces.work.WorkActivity;
import com.lannefen.gatherpieces.work.util.WorkUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 作品预览页
 */
public class WorkPreviewActivity extends BaseSwipeBackActivity {
    private static final String TAG = "WorkActivity";
    @Bind(R.id.view_pager) ViewPager viewPager;
    @Bind(R.id.tv_index) TextView tvIndex;//分页提示
    @Bind(R.id.pager_layout) RelativeLayout pagerLayout;
    @Bind(R.id.tv_title) TextView tvTitle;
    @Bind(R.id.navbar_title) TextView navbarTitle;
    @Bind(R.id.iv_like) CircleImageView ivLike;
    /**
     * Page count, set when the page query returns and 0 until then; the adapter's getCount and the
     * "n/total" label both read it.
     */
    private int TOTAL_COUNT;
    private String objectId;
    private Work work;
    private List<Page> pages;

    /**
     * 入口方法
     */
    public static void toActivity(Activity activity, String objectId) {
        Intent intent = new Intent(activity, WorkPreviewActivity.class);
        // onCreate reads the id back under this same "objectId" key.
        intent.putExtra("objectId", objectId);
        activity.startActivity(intent);
        // Every open and close in this screen uses this same pair of slide animations.
        activity.overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_preview);
        // Binding has to happen before the queries start and before navbarTitle is set, because
        // both the callbacks and that line use the bound fields.
        ButterKnife.bind(this);
        objectId = getIntent().getStringExtra("objectId");
        loadData();
        loadLikeData();
        navbarTitle.setText("作品预览");
    }

    private void loadLikeData() {
        AVQuery<Like> query = AVQuery.getQuery(Like.class);
        // Counts Like rows that match both the current user and this work; the work is referenced
        // by id only, without fetching it. Any count above zero shows the filled heart, and zero
        // shows the outline.
        query.whereEqualTo("user", getCurrentUser());
        query.whereEqualTo("work", AVObject.createWithoutData("Work", objectId));
        query.countInBackground(new CountCallback() {
            @Override
            public void done(int count, AVException e) {
                // The screen may have been closed, and its views unbound, before the count came.
                if (ivLike == null) {
                    return;
                }
                if (e == null) {
                    if (count > 0) {
                        ivLike.setImageResource(R.mipmap.ic_favorite_white_48dp);
                    }else {
                        ivLike.setImageResource(R.mipmap.ic_favorite_outline_white_48dp);
                    }
                }else {
                    Log.e(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * 加载作品数据
     */
    private void loadData() {
        AVQuery<Work> query = AVQuery.getQuery(Work.class);
        // include returns the music, topic and user objects together with the work, so
        // toUserShowActivity can read the author from work without another query.
        query.include("music");
        query.include("topic");
        query.include("user");
        // Page loading is chained inside this callback because initView needs both work and pages;
        // a failed or empty result leaves work null and the pager without an adapter, and says so.
        query.getInBackground(objectId, new GetCallback<Work>() {
            @Override
            public void done(Work sWork, AVException e) {
                if (e == null && sWork != null) {
                    work = sWork;
                    loadPageData(sWork);
                } else {
                    Toast.makeText(WorkPreviewActivity.this, "加载作品失败", Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * 加载页面数据
     */
    private void loadPageData(Work work) {
        AVQuery<Page> query = AVQuery.getQuery(Page.class);
        query.whereEqualTo("work", work);
        // Pages arrive sorted by their index field, so pager position 0 holds the page with the
        // lowest index.
        query.orderByAscending("index");
        query.findInBackground(new FindCallback<Page>() {
            @Override
            public void done(List<Page> pg, AVException e) {
                // viewPager is null once the screen was closed and its views unbound.
                if (e == null && viewPager != null) {
                    pages = pg;
                    // The list size fixes the pager's count; an empty result gives an adapter with
                    // no pages.
                    TOTAL_COUNT = pages.size();
                    initView();
                }
            }
        });
    }

    /**
     * Runs only from the page query callback, which runs only after work was set and while the
     * views are bound, so work.getTitle() cannot see a null work here.
     */
    private void initView() {

        viewPager.setAdapter(new MyPagerAdapter());
        // A limit equal to the page count keeps every created page view alive, so swiping back
        // does not rebuild or reload it. With 5 pages, all 5 image views stay in memory.
        viewPager.setOffscreenPageLimit(TOTAL_COUNT);//设置缓存页数
        viewPager.setPageMargin(15);//页面间的间距
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Touches on the surrounding layout are passed on to the pager, so a swipe that starts
        // outside the pager's own bounds still turns pages.
        pagerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });
        tvTitle.setText(work.getTitle());
        // The label starts on the first page; with 4 pages it reads "1/4".
        tvIndex.setText("1/" + TOTAL_COUNT);
    }

    /**
     * 点击事件监听
     */
    @OnClick({R.id.btn_see,R.id.btn_author,R.id.btn_like,R.id.btn_back,R.id.btn_comment})
    public void onClick(View v){
        // The view id picks the action. btn_see needs only objectId, so it works before the work
        // has loaded; like, author and comment first wait for work.
        switch (v.getId()) {
            case R.id.btn_see:
                toWorkActivity();
                break;
            case R.id.btn_like:
                switchLike();
                break;
            case R.id.btn_author:
                toUserShowActivity();
                break;
            case R.id.btn_comment:
                toCommentActivity();
                break;
            case R.id.btn_back:
                finish();
                // The exit uses the same animation pair that toActivity uses on entry.
                overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
                break;

        }
    }

    private void toWorkActivity() {
        Intent intent = new Intent(this, WorkActivity.class);
        intent.putExtra("objectId", objectId);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    private void switchLike() {
        if (work == null) {
            Toast.makeText(this, "数据正在加载中，请稍后!",Toast.LENGTH_SHORT).show();
        } else {
            // Passes the filled and outline icons, the same pair loadLikeData chooses between, so
            // the toggled state and the initial state show the same images.
            WorkUtil.updateWorkLikeNum(work,ivLike,null,
                    R.mipmap.ic_favorite_white_48dp,R.mipmap.ic_favorite_outline_white_48dp);
        }
    }

    private void toUserShowActivity() {
        if (work == null) {
            Toast.makeText(this, "数据正在加载中，请稍后!",Toast.LENGTH_SHORT).show();
        } else {
            UserShowActivity.toActivity(this,work.getAVUser("user"));
        }
    }

    private void toCommentActivity() {
        if (work == null) {
            Toast.makeText(this, "数据正在加载中，请稍后!",Toast.LENGTH_SHORT).show();
        }
        else {
            Intent intent = new Intent(this,CommentActivity.class);
            // CommentActivity takes the id under "workObjectId", not under the "objectId" key that
            // WorkActivity uses.
            intent.putExtra("workObjectId",work.getObjectId());
            startActivity(intent);
            overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
        }
    }

    class MyPagerAdapter extends PagerAdapter{
        @Override
        public int getCount() {
            // Reads TOTAL_COUNT, which loadPageData sets just before initView creates this
            // adapter.
            return TOTAL_COUNT;
        }

        @Override
        public boolean isViewFromObject(
                View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView mImageView = new ImageView(WorkPreviewActivity.this);
            // Loads the cover of the page at this position. position stays below pages.size()
            // because getCount returns that same size.
            ImageUtil.loadImage(WorkPreviewActivity.this,pages.get(position).getCover(),mImageView,540,960);
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((ViewPager) container).addView(mImageView, position);
            return mImageView;
        }
        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            ((ViewPager) container).removeView((ImageView) object);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Redraws the outer layout on every scroll step. The null check covers scroll
            // callbacks that arrive after the views were unbound.
            if (pagerLayout != null) {
                pagerLayout.invalidate();
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Positions are zero-based, so position 2 of 4 pages shows "3/4".
            tvIndex.setText((position+1) + "/" + TOTAL_COUNT);//改变页码
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields, and the query callbacks check them to skip their work
        // once the screen is closed. Clearing work also makes the click guards treat the data as
        // not loaded.
        ButterKnife.unbind(this);
        objectId = null;
        work = null;
        pages = null;
        Log.d(TAG,"WorkPreviewActivity执行了销毁方法");
    }
}
