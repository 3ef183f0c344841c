// Stand-in for FlycoTabLayout's com.flyco.tablayout.SlidingTabLayout (library not served here):
// tabs titled by the pager's page titles; a tab moves the pager and the pager's page marks its tab.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class SlidingTabLayout extends TabRow {
    private final ViewPager.OnPageChangeListener follow = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        CharSequence[] titles = new CharSequence[adapter.getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = adapter.getPageTitle(i);
        }
        setTitles(titles);
        if (pager != null) pager.removeOnPageChangeListener(follow);
        pager = viewPager;
        viewPager.addOnPageChangeListener(follow);
        select(viewPager.getCurrentItem());
    }
}
