// Stand-in for BubbleView's com.github.library.bubbleview.BubbleTextVew (spelled so; library not served here):
// a TextView on a light rounded bubble with an arrow on its left.
package com.github.library.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

public class BubbleTextVew extends TextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float arrow;

    /**
     * The attrs reach only TextView: the library's arrow size, arrow side and bubble colour
     * attributes are ignored, fixed here at a left arrow on light grey.
     */
    public BubbleTextVew(Context context, AttributeSet attrs) {
        super(context, attrs);
        arrow = 6 * getResources().getDisplayMetrics().density;
        paint.setColor(0xFFEEEEEE);
        int pad = (int) arrow;
        setPadding(getPaddingLeft() + 3 * pad, getPaddingTop() + pad, getPaddingRight() + 2 * pad, getPaddingBottom() + pad);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float mid = getHeight() / 2f;
        rect.set(arrow, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, arrow, arrow, Path.Direction.CW);
        path.moveTo(0, mid);
        path.lineTo(arrow, mid - arrow);
        path.lineTo(arrow, mid + arrow);
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
