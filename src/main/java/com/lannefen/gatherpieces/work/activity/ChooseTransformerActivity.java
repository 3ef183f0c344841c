/*
 * Previews ViewPager page transformers and returns the one the user picks. The caller must pass a
 * "transformer" id; a missing extra reads as -1 and throws. That id sets both the pager's page
 * transformer and the highlighted cell in a four-row horizontal grid of Transformers.transformers.
 * Tapping a cell applies that transformer and moves the five-image pager one page so the effect
 * plays. complete returns the last applied id as the "transformer" extra with RESULT_OK.
 */
package com.lannefen.gatherpieces.work.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.adapter.listener.OnItemClickListener;
import com.lannefen.gatherpieces.base.BaseSwipeBackActivity;
import com.lannefen.gatherpieces.view.FixedSpeedScroller;
import com.lannefen.gatherpieces.work.adapter.TransformerAdapter;
import com.lannefen.gatherpieces.work.data.Transformers;
import com.lannefen.gatherpieces.work.fragment.ImageFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ChooseTransformerActivity extends BaseSwipeBackActivity implements OnItemClickListener {

    @Bind(R.id.navbar_title)
    TextView navbarTitle;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    private TransformerAdapter mAdapter;

    @Bind(R.id.viewpager)
    ViewPager viewpager;
    private TransformerPagerAdapter adapterPager;
    /**
     * A 1-based id into Transformers.transformerMap. Grid positions are this id minus one.
     */
    private int transformer;

    /**
     * Image addresses for the five preview pages, one fragment each.
     */
    public static String url1 = "http://img5q.duitang.com/uploads/item/201503/25/20150325" +
            "204635_HFdrG.thumb.224_0.jpeg";
    public static String url2 = "http://imgsrc.baidu.com/forum/w%3D580/sign=e6a2b0ba2d738bd4c421" +
            "b239918b876c/8169ca8065380cd7ad356d8aa244ad3459828141.jpg";
    public static String url3 = "http://ww2.sinaimg.cn/thumb300/8ecc236cjw1eubnux45zej20qo0qogq6." +
            "jpg";
    public static String url4 = "http://img5q.duitang.com/uploads/item/201503/25/20150325" +
            "204635_HFdrG.thumb.224_0.jpeg";
    public static String url5 = "http://imgsrc.baidu.com/forum/w%3D580/sign=59a2415e38f33a879e6d0" +
            "012f65d1018/36d12f2eb9389b50c359223c8735e5dde7116e3e.jpg";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_transformer);
        ButterKnife.bind(this);

        navbarTitle.setText("页面切换");

        getParam();
        // Runs after getParam because setupRecyclerView highlights the cell derived from
        // transformer.
        setupRecyclerView();
        setupViewPager();
    }


    private void getParam() {
        transformer = getIntent().getIntExtra("transformer", -1);
        if (transformer == -1)
            throw new RuntimeException("必须在bundle中传入transformer参数");
    }

    private void setupViewPager() {
        List<ImageFragment> fragments = new ArrayList<ImageFragment>();
        fragments.add(ImageFragment.newInstance(url1));
        fragments.add(ImageFragment.newInstance(url2));
        fragments.add(ImageFragment.newInstance(url3));
        fragments.add(ImageFragment.newInstance(url4));
        fragments.add(ImageFragment.newInstance(url5));
        adapterPager = new TransformerPagerAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(adapterPager);

        // Page switches use a FixedSpeedScroller given a time of 500, so each transition lasts
        // long enough to see.
        setScrollerTime(500);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewpager.setCurrentItem(0);

        // Applies the id from the intent, so the first page change already uses the requested
        // effect.
        setTransformer(transformer);
    }

    private FixedSpeedScroller scroller;

    /**
     * The first call replaces ViewPager's private mScroller field with a FixedSpeedScroller
     * through reflection; later calls only update that scroller's time. Any failure is printed,
     * and the pager keeps its own scroller.
     */
    public void setScrollerTime(int scrollerTime) {
        try {
            if (scroller != null)
                scroller.setTime(scrollerTime);
            else {
                Field mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                scroller = new FixedSpeedScroller(this, new AccelerateInterpolator());
                scroller.setTime(scrollerTime);
                mScroller.set(viewpager, scroller);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btn_back)
    public void back() {
        finish();
        overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    @OnClick(R.id.btn_complete)
    public void complete() {
        Intent intent = new Intent();
        intent.putExtra("transformer", transformer);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    public void setTransformer(int transformer) {
        this.transformer = transformer;

        try {
            // Builds a new instance of the class registered for this id. true asks the pager to
            // draw pages from last to first. Any failure is rethrown as a RuntimeException, which
            // stops the activity.
            viewpager.setPageTransformer(true, Transformers.transformerMap.get(transformer).clazz.newInstance());
        } catch (Exception e1) {
            throw new RuntimeException(e1);
        }
    }

    private void setupRecyclerView() {
        mAdapter = new TransformerAdapter(this, Transformers.transformers);
        recyclerView.setAdapter(mAdapter);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // Converts the 1-based id to a grid position; for example, transformer 3 highlights
        // position 2.
        mAdapter.changeSelect(transformer - 1);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Grid position 0 maps to transformer id 1, the inverse of the shift in setupRecyclerView.
        setTransformer(position + 1);
        mAdapter.changeSelect(position);
        playTransformer();
    }

    /**
     * Advances one page so the new transformer is seen, wrapping from the last page back to the
     * first. With five pages, page 4 goes to 0 and page 1 goes to 2.
     */
    private void playTransformer() {
        if (viewpager.getCurrentItem() == adapterPager.getCount() - 1){
            viewpager.setCurrentItem(0);
        }else
            viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
    }

    /**
     * Returns the prebuilt fragment instances by position, so the page count is fixed at the five
     * built in setupViewPager.
     */
    private final static class TransformerPagerAdapter extends FragmentStatePagerAdapter {
        private List<ImageFragment> pages;

        public TransformerPagerAdapter(final FragmentManager fragmentManager, final List<ImageFragment> pages) {
            super(fragmentManager);
            this.pages = pages;
        }

        @Override
        public Fragment getItem(final int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }

}
