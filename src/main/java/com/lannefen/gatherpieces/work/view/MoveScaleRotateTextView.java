/*
 * Puts an AutoResizeTextView inside the movable frame, with a TextData record tracking content,
 * size, style and position. setText(String) centres new text in the parent, and setText(TextData)
 * restores a saved record and applies its style. Every content or size change goes through
 * changeText(), which re-measures the text and resizes the frame around it. It then recomputes
 * ratioRX/ratioRY, lays the frame out again and calls saveParams. The scaling overrides keep the
 * text width within the view's min/max measure width and write the resulting size back to textData
 * in dp.
 */
package com.lannefen.gatherpieces.work.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.util.CommonUtil;
import com.lannefen.gatherpieces.util.ToastUtil;
import com.lannefen.gatherpieces.work.bean.TextData;
import com.lannefen.gatherpieces.work.data.font.Fonts;

/**
 * 可移动、缩放、旋转、删除以及其他操作的自定义TextView
 */

public class MoveScaleRotateTextView extends MoveScaleRotateView {


    /**
     * 目标视图
     */
    public AutoResizeTextView targetView;

    /**
     * setText(String) replaces this with a new record that holds the starting position, and
     * setText(TextData) replaces it with the caller's object.
     */
    private TextData textData;

    /**
     * 构造一个对象(用户动态生成该对象时调用)
     *
     * @param context 上下文环境
     * @param parent  主layout对象
     */
    public MoveScaleRotateTextView(Context context, CanvasLayout parent) {
        super(context, parent);
        targetView = new AutoResizeTextView(context);
        textData = new TextData();
    }

    public void setText(String content) {
        //记录初始宽高
        targetWidth = Math.round(targetView.measureWidth());
        targetHeight = Math.round(targetView.measureHeight());
        //获取初始水平竖直位置
        int x = (parent.getWidth() - targetWidth) / 2;
        int y = (parent.getHeight() - targetHeight) / 2;

        textData = new TextData(x, y, targetWidth, targetHeight, degree);
        textData.setContent(content);
        setData(textData);
        setTargetParams(targetView, x, y, targetWidth, targetHeight);
        changeText(content);

    }

    public void setText(TextData data) {
        this.textData = data;
        // The style is applied before setTargetParams and changeText, so the measurement sees the
        // stored colours and gravity.
        initParams(data);

        setTargetParams(targetView, data);
        changeText(data.getContent());
    }

    private void initParams(TextData textData) {
        //设置文字颜色
        if (textData.getTextColor() != null) {
            targetView.setTextColor(textData.getTextColor());
            System.out.println("颜色：" + textData.getTextColor());
        }
        //设置文字大小
        if (textData.getTextSize() != null) {
            // This uses the default unit; changeText, run next by setText, overwrites it with
            // dp2px of the same value as raw px.
            targetView.setTextSize(textData.getTextSize());
            System.out.println("大小：" + textData.getTextSize());
        }
        //设置透明度
        if (textData.getAlpha() != null) {
            targetView.setAlpha(textData.getAlpha());
            System.out.println("透明度：" + textData.getAlpha());
        }
        //设置背景颜色
        if (textData.getBackgroundColor() != null) {
            targetView.setBackgroundColor(textData.getBackgroundColor());
            System.out.println("背景颜色：" + textData.getBackgroundColor());
        }
        //设置字体
        if (textData.getFontType() != null) {
            //加载字体时捕获OOM
            targetView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        targetView.setTypeface(Fonts.getTypeFace(getContext(), textData.getFontType()));
                    } catch (OutOfMemoryError e) {
                        ToastUtil.show("咦！加载不出资源");
                    }
                }
            });
            System.out.println("字体：" + textData.getFontType());
        }
        //设置重心
        if (textData.getGravity() != null) {
            targetView.setGravity(textData.getGravity());
            System.out.println("重心：" + textData.getGravity());
        }
        //设置加粗
        if (textData.isBold()) {
            // Only switches bold and italic on; a false flag leaves the paint as it is.
            targetView.getPaint().setFakeBoldText(true);
            System.out.println("加粗：" + textData.isBold());
        }
        //设置倾斜
        if (textData.isItalic()) {
            // A negative skew slants the glyphs to the right.
            targetView.getPaint().setTextSkewX(-0.25f);
            System.out.println("斜体：" + textData.isItalic());
        }
        //设置阴影中心
        if (textData.getShadowGravity() != Gravity.NO_GRAVITY) {
            System.out.println("阴影重心：" + textData.getShadowGravity());
            //设置阴影颜色
            if (textData.getShadowColor() != null) {
                // 1左 2中 3右: dx -5, 0, 5
                targetView.setShadowLayer(5, (textData.getShadowGravity() - 2) * 5, 5, textData.getShadowColor());
                System.out.println("阴影颜色：" + textData.getShadowColor());
            }
        }
    }

    public void changeText() {
        //获得AutoResizeTextView的宽高
        targetView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.dp2px(textData.getTextSize()));
        targetWidth = (int) targetView.measureWidth(); //获取tv的宽
        targetHeight = (int) targetView.measureHeight();//高
        // The frame size is the text size plus sizeBtn and a targetMargin on each side.
        layoutParams.width = sizeBtn + targetWidth + targetMargin * 2;
        layoutParams.height = sizeBtn + targetHeight + targetMargin * 2;
        //记录新的缩放系数
        ratioRX = layoutParams.width / Math.hypot(layoutParams.width, layoutParams.height);
        ratioRY = layoutParams.height / Math.hypot(layoutParams.width, layoutParams.height);
        int priX = layoutParams.x;
        int priY = layoutParams.y;
        // The top-left corner stays at layoutParams.x/y, so the frame grows to the right and
        // downward.
        layout(priX, priY, priX + layoutParams.width, priY + layoutParams.height);//重绘
        reLocationChildView();
        // Saved only after the new layout so that the stored values match it.
        saveParams();
        invalidate();
    }

    public void changeText(String content) {
        targetView.setText(content);
        textData.setContent(content);
        changeText();
    }

    public void changeText(float size) {
        //设置文字的大小，需要转化为dp值
        textData.setTextSize(size);
        changeText();
    }

    public TextData getTextData(){
        return this.textData;
    }

    @Override
    protected void scale(float ddx, float ddy) {
        // This is the text width the gesture would produce: the grown frame width minus button and
        // margin room. The frame grows by ddx on each side, so its centre stays put.
        float newWidth = right - left + 2 * ddx - (sizeBtn + targetMargin * 2);
        //只能缩放一定的范围-不能超过子view最大的范围
        if (newWidth >= targetView.getMinMeasureWidth() && newWidth <= targetView.getMaxMeasureWidth()) {
            // Out-of-range widths leave the frame as it is, but the children are still relocated
            // and redrawn.
            layout(left - (int) ddx, top - (int) ddy, right + (int) ddx, bottom + (int) ddy);
        }
        reLocationChildView();
        invalidate();
        //设置textData参数：textSize转换成dp的值
        textData.setTextSize((float) CommonUtil.px2dp(targetView.getTextSize()));
    }

    /**
     * 缩放并旋转
     */
    @Override
    protected void scaleRotate(float ddx, float ddy, float angle) {
        //更改角度
        setRotation(getAngleByPauseDelta(angle));
        float newWidth = right - left + 2 * ddx - (sizeBtn + targetMargin * 2);
        //只能缩放一定的范围-不能超过子view最大的范围
        if (newWidth >= targetView.getMinMeasureWidth() && newWidth <= targetView.getMaxMeasureWidth()) {
            layout(left - (int) ddx, top - (int) ddy, right + (int) ddx, bottom + (int) ddy);
        }
        //记录新的缩放系数
        ratioRX = layoutParams.width / Math.hypot(layoutParams.width, layoutParams.height);
        ratioRY = layoutParams.height / Math.hypot(layoutParams.width, layoutParams.height);
        System.out.println("缩放比例系数：" + ratioRX + " , " + ratioRY);
        reLocationChildView();
        invalidate();
        //设置textData参数：textSize转换成dp的值
        textData.setTextSize((float) CommonUtil.px2dp(targetView.getTextSize()));
    }

    @Override
    public void focus() {
        deleteBtn.setVisibility(View.VISIBLE);
        biasBtn.setVisibility(View.VISIBLE);

        contentLayout.setBackgroundResource(R.drawable.move_scale_content_border);
        //将被点击的图片置顶
        parent.removeView(this);
        parent.list.remove(this);
        // Appended at the end of both the children and parent.list, so the focused text sits above
        // every other child.
        parent.addView(this);
        parent.list.add(this);
        //设置当前被点击的图片到CanvasLayout中
        parent.onFocusView = this;
        isFocus = true;
    }

    @Override
    public void showEditDialog() {
        TextEditPopupWindow.showPopupWindow(this);
    }

}
