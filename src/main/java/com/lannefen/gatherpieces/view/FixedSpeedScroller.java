/*
 * A Scroller that ignores the duration callers ask for and animates every scroll over mDuration,
 * which setTime changes.
 */
package com.lannefen.gatherpieces.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定滑动时长的Scroller，替换ViewPager的mScroller后，翻页用setTime设置的时长。
 */
public class FixedSpeedScroller extends Scroller {

    private int mDuration = 1000; // 滑动时长(毫秒)

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setTime(int time) {
        mDuration = time;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Callers that give no duration get mDuration too, instead of Scroller's default.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is dropped, so the caller's own timing never applies.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
