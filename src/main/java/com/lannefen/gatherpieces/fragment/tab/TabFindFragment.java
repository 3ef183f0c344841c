/*
 * Shows the discovery screen: a segmented tab bar and a three-page ViewPager that follow each
 * other, a search button, and a toggle between list and grid layouts that only the first page
 * uses. onCreateView binds the views, sets the toggle icon from the current layout type and then
 * builds the pager. The tab listener moves the pager, and the page listener moves the tab back and
 * shows the toggle only on page 0. The layout type sits in a static field shared by all instances,
 * and switchView writes it to SP before telling the child FindFragment to re-layout.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.activity.search.SearchActivity;
import com.lannefen.gatherpieces.adapter.WorkAdapter;
import com.lannefen.gatherpieces.base.BaseFragment;
import com.lannefen.gatherpieces.constant.SP;
import com.lannefen.gatherpieces.fragment.tab.find.FindFragment;
import com.lannefen.gatherpieces.fragment.tab.find.FindLabelFragment;
import com.lannefen.gatherpieces.fragment.tab.find.FindTopicFragment;

import java.util.List;

/**
 * 发现Fragment
 */

public class TabFindFragment extends BaseFragment {
    /**
     * The title order is also the page order: index 0, 1 and 2 match the branches in getItem, and
     * the array length sets the page count.
     */
    private String[] mTitles = {"发现", "专题", "标签"};
    @Bind(R.id.tab_layout)
    SegmentTabLayout tabLayout;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.iv_switch_view)
    ImageView ivSwitchView;
    @Bind(R.id.btn_switch_view)
    RelativeLayout btnSwitchView;

    /**
     * Read from SP once, when the class is first loaded. After that, switchView keeps this field
     * and the stored value in step.
     */
    public static int LAYOUT_TYPE = SP.getLayoutType();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_find, container, false);
        ButterKnife.bind(this, view);
        // The icon must be set after binding, because ivSwitchView is null until ButterKnife.bind
        // has run.
        refreshLayoutTypeIcon();
        initViewpager();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, so view code must not run after this until onCreateView binds
        // again.
        ButterKnife.unbind(this);
    }

    private void initViewpager() {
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
        // Keeps one page on each side of the current one, so from the middle page all three pages
        // stay alive.
        viewpager.setOffscreenPageLimit(1);
        viewpager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 or 1 gives the label page; getCount keeps positions in
                // 0 to 2.
                Fragment fragment;
                if (position == 0) {
                    fragment = FindFragment.getInstance();
                } else if (position == 1) {
                    fragment = FindTopicFragment.getInstance();
                } else {
                    fragment = FindLabelFragment.getInstance();
                }
                return fragment;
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

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar in step when the user swipes instead of tapping a tab.
                tabLayout.setCurrentTab(position);
                //只有发现页下才有切换列表样式功能
                if (position == 0) btnSwitchView.setVisibility(View.VISIBLE);
                else btnSwitchView.setVisibility(View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewpager.setCurrentItem(0);
    }

    @OnClick(R.id.btn_search)
    public void toSearch() {
        SearchActivity.toActivity(getActivity());
    }

    /**
     * 切换 瀑布流 和 列表布局
     */
    @OnClick(R.id.btn_switch_view)
    public void switchView() {

        try {

            // Flips between the two types; any value other than TYPE_LIST becomes TYPE_LIST. For
            // example, TYPE_GRID becomes TYPE_LIST, and the next tap turns it back to TYPE_GRID.
            if (LAYOUT_TYPE == WorkAdapter.TYPE_LIST)
                LAYOUT_TYPE = WorkAdapter.TYPE_GRID;
            else LAYOUT_TYPE = WorkAdapter.TYPE_LIST;
            // The new type is saved and the icon is changed before the child is looked up. So if
            // the search below throws, the toast appears but the stored type and the icon have
            // already changed.
            SP.saveLayoutType(LAYOUT_TYPE);
            refreshLayoutTypeIcon();//刷新布局图标
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            // Only the first FindFragment found is told to switch. If none has been added yet, the
            // loop ends quietly and the preference change still stands.
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof FindFragment) {
                    ((FindFragment) fragments.get(i)).switchView();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(),"界面还未加载完成,切换视图失败",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 刷新列表样式切换的图标
     */
    private void refreshLayoutTypeIcon() {
        // If the value matches neither type, the image is left as it was.
        if (LAYOUT_TYPE == WorkAdapter.TYPE_LIST)
            ivSwitchView.setImageResource(R.mipmap.ic_format_list_bulleted_black_48dp);
        else if (LAYOUT_TYPE == WorkAdapter.TYPE_GRID) {
            ivSwitchView.setImageResource(R.mipmap.ic_grid_on_black_48dp);
        }
    }

    /**
     * The binder calls this right after switchView on every tap of the same button. It has no
     * body.
     */
    @OnClick(R.id.btn_switch_view)
    public void onClick() {
    }

}
