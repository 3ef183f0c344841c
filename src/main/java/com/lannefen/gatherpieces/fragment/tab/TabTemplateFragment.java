/*
 * Shows a segmented two-tab header above a ViewPager of template lists. The layout is inflated and
 * its views are bound. Then initViewpager fills the tabs from mTitles and gives the pager an
 * adapter that builds one page fragment per title. It also puts a listener on each widget, so a
 * tap moves the pager and a swipe moves the tab highlight. The bound view fields are released in
 * onDestroyView.
 */
package com.lannefen.gatherpieces.fragment.tab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.base.BaseFragment;
import com.lannefen.gatherpieces.fragment.tab.template.TemplatePageFragment;
import com.lannefen.gatherpieces.fragment.tab.template.TemplateWorkFragment;

public class TabTemplateFragment extends BaseFragment{
    @Bind(R.id.tab_layout)
    SegmentTabLayout tabLayout;
    @Bind(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Order matters here: index 0 labels the page that getItem builds for position 0, and the
     * array length sets the page count.
     */
    private String[] mTitles = {"页面模版","作品模版"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_template, container, false);
        // Binding must come first, since initViewpager dereferences tabLayout and viewpager, which
        // stay null until bound.
        ButterKnife.bind(this,view);
        initViewpager();
        return view;
    }

    /**
     * 初始化viewpager
     */
    private void initViewpager(){
        tabLayout.setTabData(mTitles);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // With a limit of 1 and only two pages, the page beside the current one is kept alive, so
        // both pages remain created.
        viewpager.setOffscreenPageLimit(1);
        viewpager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Every position other than 0 returns the work-template page, so a third title
                // would show that page again rather than a new one.
                if(position == 0){
                    return TemplatePageFragment.getInstance();
                } else {
                    return TemplateWorkFragment.getInstance();
                }
            }

            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // empty
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step with swipes; without it, only taps would move
                // the selection.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // empty
            }
        });
        viewpager.setCurrentItem(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
