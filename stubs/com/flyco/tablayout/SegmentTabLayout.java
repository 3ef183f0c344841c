// Stand-in for FlycoTabLayout's com.flyco.tablayout.SegmentTabLayout (library not served here).
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Drawn as an underlined row, not FlycoTabLayout's boxed segments.
 */
public class SegmentTabLayout extends TabRow {
    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(String[] titles) {
        setTitles(titles);
    }

    public void setCurrentTab(int position) {
        select(position);
    }
}
