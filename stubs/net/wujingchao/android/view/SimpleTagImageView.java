// Stand-in for SimpleTagImageView's net.wujingchao.android.view.SimpleTagImageView (library not served here):
// an ImageView with a small tag of text in its top-left corner.
package net.wujingchao.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SimpleTagImageView extends ImageView {
    private final Paint tagPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float pad;
    private String tagText;
    private boolean tagEnable = true;

    /**
     * Tag colors and sizes are fixed here and attrs is only passed up, whereas the library reads
     * the tag's look from XML attributes.
     */
    public SimpleTagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        pad = 4 * density;
        tagPaint.setColor(0xCC000000);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
        invalidate();
    }

    public void setTagEnable(boolean tagEnable) {
        this.tagEnable = tagEnable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!tagEnable || tagText == null) return;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawRect(0, 0, textPaint.measureText(tagText) + 2 * pad, fm.descent - fm.ascent + 2 * pad, tagPaint);
        canvas.drawText(tagText, pad, pad - fm.ascent, textPaint);
    }
}
