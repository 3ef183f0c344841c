/*
 * Gives a ViewPager the PageFragment list in order, one page per fragment. The list itself is
 * stored, so its size is the page count and index i is page i.
 */
package com.lannefen.gatherpieces.work.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lannefen.gatherpieces.work.PageFragment;

import java.util.List;

/**
 * 作品页面适配器，按列表顺序显示每一页的PageFragment
 */
public class PagePagerAdapter extends FragmentPagerAdapter {
    private List<PageFragment> fragments;

    public PagePagerAdapter(FragmentManager fm, List<PageFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
