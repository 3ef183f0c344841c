/*
 * Shows template categories as tabs over a pager, fetching the category list from the cloud only
 * when the fragment's view exists and the page is visible to the user. Both setUserVisibleHint and
 * onCreateView call lazyLoad, so whichever comes last starts the query; isPrepared, isVisible and
 * mHasLoadedOnce hold that shared state. A successful query stores the categories and builds the
 * tab titles with an extra leading tab. Only then is the adapter attached, and it reads both
 * mTitles and categories.
 */
package com.lannefen.gatherpieces.fragment.tab.template;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.base.BaseFragment;
import com.lannefen.gatherpieces.bean.TemplatePageCategory;

import java.util.List;

// 模板页面：按分类展示模板
public class TemplatePageFragment extends BaseFragment {

    @Bind(R.id.viewpager) ViewPager viewpager;
    @Bind(R.id.tab_layout) SlidingTabLayout tabLayout;

    private List<TemplatePageCategory> categories;

    /**
     * Single shared instance handed out by getInstance; every call after the first returns this
     * same object.
     */
    private static TemplatePageFragment fragment;

    private boolean isPrepared; // fragment是否准备就绪
    protected boolean isVisible; // fragment是否可见
    private boolean mHasLoadedOnce; // fragment是否加载过数据

    private String[] mTitles;

    // 单例模式
    public static Fragment getInstance() {
        if (fragment == null) {
            fragment = new TemplatePageFragment();
        }
        return fragment;
    }

    /*
     * 懒加载
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
        }
    }

    private void lazyLoad() {
        // Loads only when the view is bound, the page is visible and no query has succeeded yet,
        // since onCreateView and setUserVisibleHint can each arrive first.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        loadCategoryData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_template_page, container, false);
        ButterKnife.bind(this, view);
        // Resetting the flag for each new view makes a recreated view fetch the categories again,
        // because its pager starts without an adapter.
        mHasLoadedOnce = false;
        isPrepared = true;
        lazyLoad();
        return view;
    }

    private void loadCategoryData() {
        AVQuery<TemplatePageCategory> query = AVQuery.getQuery(TemplatePageCategory.class);
        query.findInBackground(new FindCallback<TemplatePageCategory>() {
            @Override
            public void done(List<TemplatePageCategory> categoryList, AVException e) {
                // viewpager is null once the view was destroyed before the result came.
                if (e == null && viewpager != null) {
                    // The flag is set only on success, so a failed query runs again the next time
                    // the page becomes visible or its view is created.
                    mHasLoadedOnce = true;
                    categories = categoryList;
                    // Titles must exist before the adapter is attached, because getCount and
                    // getPageTitle read mTitles.
                    initTitles(categoryList);
                    initViewpager();
                }
            }
        });
    }

    private void initViewpager() {
        viewpager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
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

    private void initTitles(List<TemplatePageCategory> categories) {
        // The array has one more slot than there are categories, for the fixed first tab; with
        // three categories mTitles has four entries, and category i lands at i+1.
        mTitles = new String[categories.size()+1];
        mTitles[0] = "最新";
        for(int i=0;i<categories.size();i++){
            mTitles[i+1] = categories.get(i).getTitle();
        }
    }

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
            // Page 0 is the fixed first tab and gets no category; page 2, for example, maps to
            // categories.get(1), matching the title shift in initTitles.
            if (position == 0) {
                return TemplatePageCategoryFragment.newInstance(null);
            } else {
                return TemplatePageCategoryFragment.newInstance(categories.get(position-1));
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
