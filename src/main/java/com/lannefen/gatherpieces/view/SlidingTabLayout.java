/*
 * Horizontally scrolling tab strip bound to a ViewPager. setViewPager inflates one tab per adapter
 * page, using the layout and TextView id given to setCustomTabView, and registers a page listener.
 * While the pager scrolls, the listener passes position and offset to the inner TabStrip and
 * scrolls this view so the moving tab stays centred. TabStrip marks the selected tab and draws a
 * coloured bar under it. setCustomTabView, setDistributeEvenly and the pager's adapter must be set
 * before setViewPager, which reads them once while it builds the tabs.
 */
package com.lannefen.gatherpieces.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip of TopicActivity: one tab per page of the pager. A tab click moves the pager, and the
 * indicator under the tabs follows the pager while it scrolls.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private int tabViewLayoutId;
    private int tabViewTextViewId;
    /**
     * Read only while tabs are built; a later change needs another setViewPager call.
     */
    private boolean distributeEvenly;
    private ViewPager viewPager;
    private final TabStrip tabStrip;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the full width when the tabs are narrower, so weighted tabs can
        // share that width.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        // The strip is the scroll view's only child and holds the tabs.
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * 每个tab的布局，和其中显示标题的TextView
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    /**
     * The indicator of tab i takes colors[i % colors.length].
     */
    public void setSelectedIndicatorColors(int... colors) {
        // At least one colour is needed, because TabStrip takes the tab index modulo the array
        // length.
        tabStrip.colors = colors;
        tabStrip.invalidate();
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Builds the tabs from the pager's adapter, which must be set before.
     */
    public void setViewPager(ViewPager viewPager) {
        // Clears the tabs from an earlier call so the new adapter's pages don't add to them.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabStrip.onPageChanged(position, positionOffset);
                View tab = tabStrip.getChildAt(position);
                if (tab != null) {
                    // Lines up the point positionOffset of the way across the current tab with
                    // this view's centre. For tab left 300, width 200, offset 0.5 and view width
                    // 1080: 300 + 100 - 540 + 100 = -40, which HorizontalScrollView clamps to 0.
                    scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - getWidth() / 2 + tab.getWidth() / 2, 0);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Offset 0 snaps the indicator fully under the chosen tab.
                tabStrip.onPageChanged(position, 0f);
            }
        });

        PagerAdapter adapter = viewPager.getAdapter();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            // Inflating against tabStrip without attaching gives LinearLayout params, which the
            // cast below relies on.
            View tabView = inflater.inflate(tabViewLayoutId, tabStrip, false);
            TextView tabTitle = (TextView) tabView.findViewById(tabViewTextViewId);
            tabTitle.setText(adapter.getPageTitle(i));
            if (distributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // Width 0 with weight 1 makes every tab take an equal share of the strip.
                lp.width = 0;
                lp.weight = 1;
            }
            // The loop index is copied into a final so each click listener keeps its own page.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SlidingTabLayout.this.viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tabView);
        }
        // Marks the pager's current page right away, before any scroll event arrives.
        tabStrip.onPageChanged(viewPager.getCurrentItem(), 0f);
    }

    private static class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();
        private final int indicatorHeight;
        /**
         * One default colour, used until setSelectedIndicatorColors is called.
         */
        private int[] colors = {0xff33b5e5};
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; the indicator needs it to run.
            setWillNotDraw(false);
            // A 3 dp line converted to pixels, for example 9 px at density 3.
            indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
        }

        void onPageChanged(int position, float positionOffset) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            for (int i = 0; i < getChildCount(); i++) {
                // Selected state lets the tab layouts' selectors highlight the current tab.
                getChildAt(i).setSelected(i == position);
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            View selected = getChildAt(selectedPosition);
            if (selected == null) {
                return;
            }
            int left = selected.getLeft();
            int right = selected.getRight();
            View next = getChildAt(selectedPosition + 1);
            // Between two pages the indicator sits between their tabs.
            if (selectionOffset > 0f && next != null) {
                // Linear blend toward the next tab. With offset 0.25, current left 0 and next left
                // 200, left becomes 50.
                left = (int) (selectionOffset * next.getLeft() + (1f - selectionOffset) * left);
                right = (int) (selectionOffset * next.getRight() + (1f - selectionOffset) * right);
            }
            // Tab 4 with three colours uses colors[1].
            paint.setColor(colors[selectedPosition % colors.length]);
            canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), paint);
        }
    }
}
