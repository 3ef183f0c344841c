/*
 * Preview screen for a template work: it fetches the template record by the object id passed in
 * the intent, then fetches the Page records whose work points at that template's work, and shows
 * each page cover in a swipeable pager with an index label. The two queries run one after the
 * other through background callbacks, and view setup waits until the second one succeeds. The see
 * and make buttons open the underlying work for viewing or for making, and both answer with a
 * toast until the template record has arrived.
 */
package com.lannefen.gatherpieces.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.GetCallback;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.base.BaseSwipeBackActivity;
import com.lannefen.gatherpieces.bean.Page;
import com.lannefen.gatherpieces.bean.TemplateWork;
import com.lannefen.gatherpieces.bean.Work;
import com.lannefen.gatherpieces.util.ImageUtil;
import com.lannefen.gatherpieces.util.ToastUtil;
import com.lannefen.gatherpieces.work.MakeWorkActivity;
import com.lannefen.gatherpieces.work.WorkActivity;

import java.util.List;

public class TemplateWorkPreviewActivity extends BaseSwipeBackActivity {

    private static final String TAG = "TemplateWorkActivity";

    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.tv_index)
    TextView tvIndex;
    @Bind(R.id.pager_layout)
    RelativeLayout pagerLayout;
    @Bind(R.id.navbar_title)
    TextView navbarTitle;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.btn_complete)
    TextView btnComplete;

    /**
     * Id of the TemplateWork to load, read from the extra set by toActivity; null if the activity
     * was started without that extra.
     */
    private String objectId;
    /**
     * Null until the first query succeeds; makeWork and seeWork use it as their readiness check.
     */
    private TemplateWork templateWork;

    /**
     * Pages in the order the query returned them; the adapter indexes into this list by pager
     * position.
     */
    private List<Page> pages;
    /**
     * Static, so it is shared by every instance of this screen; it holds the size of the most
     * recently loaded page list and drives getCount, the offscreen limit and the index label.
     */
    private static int TOTAL_COUNT ;

    public static void toActivity(Activity context, String objectId) {
        Intent intent = new Intent(context, TemplateWorkPreviewActivity.class);
        intent.putExtra("objectId", objectId);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_work_preview);
        ButterKnife.bind(this);

        objectId = getIntent().getStringExtra("objectId");

        navbarTitle.setText("作品模版预览");
        btnComplete.setText("制作");

        loadData();
    }

    private void loadData() {
        AVQuery<TemplateWork> query = AVQuery.getQuery(TemplateWork.class);
        // include makes the query also fetch the linked work object, so getWork returns a
        // populated Work that serves as a query value and supplies its object id.
        query.include("work");
        query.getInBackground(objectId, new GetCallback<TemplateWork>() {
            @Override
            public void done(TemplateWork templateWork, AVException e) {
                // On error or a missing record only a failure toast is shown and templateWork stays
                // null, so both buttons keep showing the loading toast.
                if (e == null && templateWork != null) {
                    TemplateWorkPreviewActivity.this.templateWork = templateWork;
                    loadPageData(templateWork.getWork());
                } else {
                    ToastUtil.show("加载模版失败");
                }
            }
        });
    }

    private void loadPageData(Work work) {
        AVQuery<Page> query = AVQuery.getQuery(Page.class);
        // Matches only pages whose work pointer equals this template's work.
        query.whereEqualTo("work", work);
        query.findInBackground(new FindCallback<Page>() {
            @Override
            public void done(List<Page> list, AVException e) {
                if (e == null) {
                    pages = list;
                    // The count is set before initView because the adapter, the offscreen limit
                    // and the index label all read it.
                    TOTAL_COUNT = pages.size();
                    initView();
                } else {
                    ToastUtil.show("加载模版页面失败");
                }
            }
        });
    }

    private void initView() {
        viewPager.setAdapter(new MyPagerAdapter());// 为ViewPager设置adapter
        // Keeps every page alive once created; with 5 pages the limit is 5, so swiping back and
        // forth never recreates an item.
        viewPager.setOffscreenPageLimit(TOTAL_COUNT);// 缓存全部页面
        viewPager.setPageMargin(15);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());// 设置状态改变监听

        // Touches on the surrounding layout are forwarded to the pager, so swipes outside the
        // pager's own bounds also move it; the returned value tells the layout whether the pager
        // consumed the event.
        pagerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });

        tvTitle.setText(templateWork.getTitle());
        // The pager starts at position 0, so the label starts at 1; with 8 pages it reads 1/8.
        tvIndex.setText("1/" + TOTAL_COUNT);
    }

    /**
     * Same id dispatch the binder wires up; btn_complete carries the make label set in onCreate.
     */
    @OnClick({R.id.btn_back, R.id.btn_see, R.id.btn_complete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
                break;
            case R.id.btn_see:      // 查看
                seeWork();
                break;
            case R.id.btn_complete: // 制作

                makeWork();

                break;
            default:

                break;
        }
    }

    private void makeWork() {
        if (templateWork == null) {
            ToastUtil.show("数据还在加载中...\n请稍候");
            return;
        }
        // Passes the work's object id rather than the template's id, since the make screen is
        // handed the Work record's id.
        MakeWorkActivity.toActivity(this, templateWork.getWork().getObjectId());
    }

    private void seeWork() {

        if (templateWork == null) {
            ToastUtil.show("数据还在加载中...\n请稍候");
        } else {
            Intent intent = new Intent(this, WorkActivity.class);
            intent.putExtra("objectId", templateWork.getWork().getObjectId());
            startActivity(intent);
            overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    // 此类用于监听ViewPager页面的改变
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        // 页面被选中时调用，参数i为选中页面的位置
        @Override
        public void onPageSelected(int i) {
            // Positions are zero-based, so selecting i = 2 with 8 pages shows 3/8.
            tvIndex.setText((i + 1) + "/" + TOTAL_COUNT);
        }

        @Override
        public void onPageScrolled(int i, float v, int i2) {
            // Redraws the outer layout on each scroll step so it repaints together with the moving
            // pages.
            if (pagerLayout != null) {
                pagerLayout.invalidate();
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return TOTAL_COUNT;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Items are the ImageViews themselves, so an identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // One new ImageView per position; the cover of the page at that position is loaded
            // into it and stretched with FIT_XY, which scales width and height independently.
            ImageView imageView = new ImageView(TemplateWorkPreviewActivity.this);

            ImageUtil.loadImage(TemplateWorkPreviewActivity.this, pages.get(position).getCover(), imageView);

            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ((ViewPager) container).addView(imageView, position);
            return imageView;
        }

        /**
         * Removes the same ImageView that instantiateItem returned for this position.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((ImageView) object);
        }
    }
}
