/*
 * Draws one bitmap behind all pages of the pager and shifts the visible slice of it across the
 * bitmap as the pager scrolls, so the background moves more slowly than the pages. setBackground
 * and onSizeChanged both call invalidateParallaxParameters, which works out how much of the bitmap
 * fills one screen. onDraw then places that slice by scroll progress and stretches it over the
 * visible area before the pages are drawn. setScrollerTime swaps the pager's private scroller by
 * reflection so that page changes take a chosen time.
 */
package com.lannefen.gatherpieces.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;

import java.lang.reflect.Field;

/**
 * 背景视差ViewPager：背景图片画在所有页面之后，滑过全部页面时背景只移动自身多出一屏的部分。
 */
public class ParallaxViewPager extends ViewPager {

    private Bitmap bitmap;
    /**
     * 图片中一屏对应的区域大小（图片像素）
     */
    private int srcWidth;
    private int srcHeight;
    private final Rect src = new Rect();
    private final Rect dst = new Rect();
    private FixedSpeedScroller scroller;

    public ParallaxViewPager(Context context) {
        super(context);
    }

    public ParallaxViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置背景图片，null取消背景
     */
    public void setBackground(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidateParallaxParameters();
    }

    /**
     * 按当前图片和控件尺寸重新计算背景的截取区域（图片按比例铺满控件）
     */
    public void invalidateParallaxParameters() {
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            // The larger ratio is used so the slice covers the whole view. For example, a
            // 1080x1920 view over a 2000x1000 bitmap gives max(0.54, 1.92) = 1.92, so the slice is
            // round(1080/1.92) = 563 by round(1920/1.92) = 1000 bitmap pixels.
            float scale = Math.max((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            // Clamping to 1..bitmap size keeps src inside the bitmap after rounding and stops a
            // tiny view from giving 0, which onDraw treats as not yet computed.
            srcWidth = Math.max(1, Math.min(bitmap.getWidth(), Math.round(getWidth() / scale)));
            srcHeight = Math.max(1, Math.min(bitmap.getHeight(), Math.round(getHeight() / scale)));
        }
        // Redraws even when the bitmap is null, so clearing the background takes effect.
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        invalidateParallaxParameters();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null && srcWidth > 0 && getAdapter() != null) {
            // 滑动进度0~1，对应背景从最左移到最右
            int count = getAdapter().getCount();
            float progress = 0;
            if (count > 1) {
                // The full scroll range is (count-1) pages of width plus margin. With 3 pages 1080
                // wide and no margin, scrollX 1080 gives 1080/2160 = 0.5, so for the 563-wide
                // slice above, left = round(1437 * 0.5) = 719.
                progress = (float) getScrollX() / ((count - 1) * (getWidth() + getPageMargin()));
                // Clamped so that overscroll past either end never moves the slice outside the
                // bitmap.
                progress = Math.max(0, Math.min(1, progress));
            }
            int left = Math.round((bitmap.getWidth() - srcWidth) * progress);
            // Centres the slice vertically; this is nonzero only when the view's width decided the
            // scale.
            int top = (bitmap.getHeight() - srcHeight) / 2;
            src.set(left, top, left + srcWidth, top + srcHeight);
            // 画布随页面滚动，背景画在当前可见的位置
            dst.set(getScrollX(), 0, getScrollX() + getWidth(), getHeight());
            canvas.drawBitmap(bitmap, src, dst, null);
        }
        // Children draw after onDraw, so the pages cover the background drawn above.
        super.onDraw(canvas);
    }

    /**
     * 设置页面切换的滑动时间，首次调用时替换ViewPager的mScroller
     */
    public void setScrollerTime(int scrollerTime) {
        try {
            // Later calls only change the time; the reflective swap runs once.
            if (scroller != null) {
                scroller.setTime(scrollerTime);
            } else {
                Field mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                scroller = new FixedSpeedScroller(getContext(), new AccelerateInterpolator());
                scroller.setTime(scrollerTime);
                mScroller.set(this, scroller);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
