// Shared part of the FlycoTabLayout stand-ins (com.flyco.tablayout, library not served here):
// a scrollable row of tab titles; the current tab is white and underlined.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

abstract class TabRow extends HorizontalScrollView {
    private final LinearLayout row;
    private final Paint indicator = new Paint();
    private final float density = getResources().getDisplayMetrics().density;
    private OnTabSelectListener listener;
    private int current;
    /** Set by SlidingTabLayout: a tapped tab moves it. */
    ViewPager pager;

    TabRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Few tabs share the width, many scroll.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        addView(row, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicator.setColor(Color.WHITE);
        // White titles need a coloured bar: without a background of its own the row takes the theme's primary colour.
        TypedValue primary = new TypedValue();
        if (getBackground() == null && context.getTheme().resolveAttribute(android.R.attr.colorPrimary, primary, true)) {
            setBackgroundColor(primary.data);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    void setTitles(CharSequence[] titles) {
        row.removeAllViews();
        int pad = (int) (12 * density);
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean again = position == current;
                    select(position);
                    if (pager != null) pager.setCurrentItem(position);
                    if (listener == null) return;
                    if (again) listener.onTabReselect(position);
                    else listener.onTabSelect(position);
                }
            });
            row.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
        select(current);
    }

    /** Marks a tab as current and scrolls it into view; the listener is not told. */
    void select(int position) {
        current = position;
        for (int i = 0; i < row.getChildCount(); i++) {
            ((TextView) row.getChildAt(i)).setTextColor(i == position ? Color.WHITE : 0xAAFFFFFF);
        }
        View tab = row.getChildAt(position);
        if (tab != null) smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = row.getChildAt(current);
        if (tab != null) canvas.drawRect(tab.getLeft(), getHeight() - 2 * density, tab.getRight(), getHeight(), indicator);
    }
}
