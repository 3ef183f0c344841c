/*
 * Shows one topic as a collapsing header over three swipeable tabs: an introduction, the topic's
 * works and its subscribers. The Topic arrives as a Parcelable extra and feeds both the header and
 * the tab titles. When the visible tab's list scrolls, onScrollChanged clamps the offset, and
 * translateTab moves the cover image, overlay, title and tab strip. propagateScroll then pushes
 * the same offset to the other tabs, so switching tabs keeps the header where it is.
 * NavigationAdapter remembers the last offset so tabs created later start in the same position.
 */
package com.lannefen.gatherpieces.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.ksoichiro.android.observablescrollview.CacheFragmentStatePagerAdapter;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.github.ksoichiro.android.observablescrollview.Scrollable;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.base.BaseActivity;
import com.lannefen.gatherpieces.bean.Topic;
import com.lannefen.gatherpieces.fragment.FlexibleSpaceWithImageBaseFragment;
import com.lannefen.gatherpieces.fragment.TopicIntroduceFragment;
import com.lannefen.gatherpieces.fragment.TopicUserFragment;
import com.lannefen.gatherpieces.fragment.TopicWorkFragment;
import com.lannefen.gatherpieces.view.SlidingTabLayout;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.squareup.picasso.Picasso;

public class TopicActivity extends BaseActivity {
    private ViewPager mPager;
    private int mFlexibleSpaceHeight;
    private int mTabHeight;
    private SlidingTabLayout mSlidingTabLayout;
    private NavigationAdapter mPagerAdapter;
    protected static final float MAX_TEXT_SCALE_DELTA = 0.3f;
    private Topic topic;
    private FragmentManager manager;

    /**
     * Starts this screen for a topic, stored under the key "topic" that onCreate reads back. The
     * cast throws ClassCastException unless Topic implements Parcelable.
     */
    public static void toActivity(Activity activity, Topic topic) {
        Intent intent = new Intent(activity, TopicActivity.class);
        intent.putExtra("topic", (Parcelable) topic);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Instance state is not saved.
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_topic);
        ButterKnife.bind(this);

        // topic must be read before the two init calls, because both dereference it. A missing
        // extra leaves it null and makes initObservableView throw.
        topic = getIntent().getParcelableExtra("topic");
        manager = getSupportFragmentManager();

        initObservableView();
        initHeaderData();
    }

    private void initHeaderData() {

        TextView tvTitle = (TextView) findViewById(R.id.title);
        ImageView ivCover = (ImageView) findViewById(R.id.image);

        if (topic.getTitle() != null) {
            tvTitle.setText(topic.getTitle());
        }
        if (topic.getFile()!=null){
            String url = topic.getFile().getUrl();
            Picasso.with(this).load(url).into(ivCover);
        }


    }

    private void initObservableView() {
        // The adapter takes the subscription and work counts only to build its tab titles. They
        // are fixed here and not refreshed later.
        mPagerAdapter = new NavigationAdapter(getSupportFragmentManager(), topic.getSubscriptionNum(), topic.getWorkNum());
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mPagerAdapter);

        mFlexibleSpaceHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
        mTabHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.colorPrimary));
        mSlidingTabLayout.setDistributeEvenly(true);
        // setViewPager must follow setAdapter so the strip can build one tab per page from
        // getPageTitle.
        mSlidingTabLayout.setViewPager(mPager);

        // Deferred until after layout, because translateTab reads overlayView.getHeight(), which
        // is 0 before the first layout pass. Offset 0 places the header fully expanded.
        ScrollUtils.addOnGlobalLayoutListener(mSlidingTabLayout, new Runnable() {
            @Override
            public void run() {
                translateTab(0, false);
            }
        });

    }
    /**
     * Takes a scroll event and its source, and acts only when the source is the scroll view of the
     * page now shown. Scrolls from off-screen pages, or pages whose view is not yet created, are
     * ignored.
     */
    public void onScrollChanged(int scrollY, Scrollable s) {

        {
            // Only react to scrolls coming from the currently visible fragment.
            final FlexibleSpaceWithImageBaseFragment f = (FlexibleSpaceWithImageBaseFragment) mPagerAdapter.getItemAt(mPager.getCurrentItem());
            if (f == null) {
                return;
            }
            View view = f.getView();
            if (view == null) {
                return;
            }
            Scrollable scrollable = (Scrollable) view.findViewById(R.id.scroll);
            if (scrollable == null) {
                return;
            }
            if (scrollable != s) {
                // The sender is not the current visible Fragment.
                return;
            }

            // Caps the offset at the point where the header is fully collapsed. With a flexible
            // space of 240 px and a tab height of 48 px, a scroll of 300 becomes 192.
            final int adjustedScrollY = Math.min(scrollY, mFlexibleSpaceHeight - mTabHeight);
            translateTab(adjustedScrollY, false);
            propagateScroll(adjustedScrollY);
        }

    }

    /**
     * Positions every header part for one scroll offset. ScrollUtils.getFloat clamps its value to
     * the given min and max.
     */
    private void translateTab(int scrollY, boolean animated) {

        int headerHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
        int tabHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        View imageView = findViewById(R.id.image);
        View overlayView = findViewById(R.id.overlay);
        TextView titleView = (TextView) findViewById(R.id.title);
        // Worked example with a 240 px header, a 56 px action bar and a 48 px tab: scrollRange is
        // 184. At scrollY 92, the overlay alpha is 92/184 = 0.5.
        float scrollRange = headerHeight - getActionBarSize();
        int minOverlayTransitionY = tabHeight - overlayView.getHeight();
        ViewHelper.setTranslationY(overlayView, ScrollUtils.getFloat(-scrollY, minOverlayTransitionY, 0));
        // The image moves at half the scroll speed for a parallax effect. -scrollY / 2 is integer
        // division, so odd offsets round toward zero.
        ViewHelper.setTranslationY(imageView, ScrollUtils.getFloat(-scrollY / 2, minOverlayTransitionY, 0));
        ViewHelper.setAlpha(overlayView, ScrollUtils.getFloat(scrollY / scrollRange, 0, 1));
        // The title scale runs from 1.3 down to 1.0. At scrollY 0, (184-0-48)/184 ≈ 0.74 is
        // clamped to 0.3, giving 1.3. At 92, 44/184 ≈ 0.24 gives about 1.24. From 136 upward the
        // scale is 1.0.
        final float scale = 1 + ScrollUtils.getFloat((scrollRange - scrollY - tabHeight) / scrollRange, 0, MAX_TEXT_SCALE_DELTA);
        setPivotXToTitle(titleView);
        ViewHelper.setPivotY(titleView, 0);
        ViewHelper.setScaleX(titleView, scale);
        ViewHelper.setScaleY(titleView, scale);

        // Translate title text
        int maxTitleTranslationY = headerHeight - tabHeight - getActionBarSize();
        // With the numbers above, the maximum is 240-48-56 = 136, so at scrollY 92 the title sits
        // 44 px down. This value is not clamped and goes negative past 136.
        int titleTranslationY = maxTitleTranslationY - scrollY;

        ViewHelper.setTranslationY(titleView, titleTranslationY);

        // Translate SlidingTabLayout
        ViewPropertyAnimator.animate(mSlidingTabLayout).cancel();
        // The tab strip starts at the bottom of the header (240-48 = 192 at offset 0) and rises
        // with the scroll. At scrollY 92 it sits at 100, and it stops at 0.
        float translationY = ScrollUtils.getFloat(-scrollY + mFlexibleSpaceHeight - mTabHeight, 0, mFlexibleSpaceHeight - mTabHeight);
        if (animated) {
            ViewPropertyAnimator.animate(mSlidingTabLayout)
                    .translationY(translationY)
                    .setDuration(200)
                    .start();
        } else {
            ViewHelper.setTranslationY(mSlidingTabLayout, translationY);
        }
    }

    /**
     * The view passed in is the title itself, and View.findViewById returns the view when its own
     * id matches. In right-to-left layouts on API 17 and above, the pivot is the content width, so
     * the title grows toward the left. Otherwise it grows from the left edge.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setPivotXToTitle(View view) {
        TextView mTitleView = (TextView) view.findViewById(R.id.title);
        Configuration config = getResources().getConfiguration();
        if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT
                && config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            ViewHelper.setPivotX(mTitleView, findViewById(android.R.id.content).getWidth());
        } else {
            ViewHelper.setPivotX(mTitleView, 0);
        }
    }

    /**
     * Keeps the pages that are not visible aligned with the visible one. The current page is
     * skipped because it produced this offset itself.
     */
    private void propagateScroll(int scrollY) {
        // Set scrollY for the fragments that are not created yet
        mPagerAdapter.setScrollY(scrollY);

        // Set scrollY for the active fragments
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            // Skip current item
            if (i == mPager.getCurrentItem()) {
                continue;
            }

            // Skip destroyed or not created item
            FlexibleSpaceWithImageBaseFragment f = (FlexibleSpaceWithImageBaseFragment) mPagerAdapter.getItemAt(i);
            if (f == null) {
                continue;
            }

            View view = f.getView();
            if (view == null) {
                continue;
            }
            f.setScrollY(scrollY, mFlexibleSpaceHeight);
            f.updateFlexibleSpace(scrollY);
        }
    }

    private void initHeaderView(View view) {

        setTitle(topic.getTitle());

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(topic.getTitle());
        ImageView ivCover = (ImageView) view.findViewById(R.id.iv_cover);

        if (topic.getFile()!=null){
            String url = topic.getFile().getUrl();
            Picasso.with(this).load(url).into(ivCover);
        }

        TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        if (topic.getDescription()!=null){
            tvDesc.setText(topic.getDescription());
        }

        TextView tvSubscriptionNum = (TextView) view.findViewById(R.id.tv_subscription_num);
        tvSubscriptionNum.setText(""+topic.getSubscriptionNum());

         TextView tvWorkNum = (TextView) view.findViewById(R.id.tv_work_num);
        tvWorkNum.setText(""+topic.getWorkNum());
    }

    public Topic getTopic() {
        return topic;
    }
    /**
     * Provides the introduction, works and subscribers fragments of the topic.
     */
    private class NavigationAdapter extends CacheFragmentStatePagerAdapter {

        /**
         * Tab titles with the work and subscriber counts embedded. The length of this array sets
         * getCount.
         */
        private String[] titles;

        /**
         * Last propagated scroll offset. It is handed to each fragment at creation, so a page
         * built after scrolling starts collapsed to match.
         */
        private int mScrollY;

        public NavigationAdapter(FragmentManager fm, int subscriptionNum, int workNum) {
            super(fm);
            titles = new String[]{"专题介绍", "用户作品(" + workNum + ")", "订阅用户(" + subscriptionNum + ")"};
        }

        public void setScrollY(int scrollY) {
            mScrollY = scrollY;
        }

        @Override
        protected Fragment createItem(int position) {
            FlexibleSpaceWithImageBaseFragment f = null;
            switch (position) {
                case 0:
                    f = TopicIntroduceFragment.newInstance(topic);
                    break;
                case 1:
                    f = new TopicWorkFragment(topic);
                    break;
                case 2:
                    f = new TopicUserFragment(topic);
                    break;
            }
            f.setArguments(mScrollY);
            return f;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }


}
