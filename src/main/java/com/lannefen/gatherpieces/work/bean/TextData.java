package com.lannefen.gatherpieces.work.bean;

import android.graphics.Color;
import android.view.Gravity;

/**
 * 文字元素的数据。字号以dp保存。
 * Defaults keep a fresh text visible and match bean.Text (50f, 1000 ms, no delay). A Text row
 * without alpha, colour or size reads them back as 0, which would hide the text, so 0 keeps the
 * default.
 */
public class TextData extends Data {
    private static final long serialVersionUID = 1L;

    private String content; // 文字
    private Integer fontType; // 字体, null为默认字体
    private Integer textColor = Color.BLACK; // 字体颜色
    private Float textSize = 50f; // 字号
    private Integer backgroundColor; // 字体背景色, null为无背景
    private boolean isBold; // 字体是否加粗
    private boolean isItalic; // 字体是否斜体
    private Integer gravity = Gravity.NO_GRAVITY; // 文字摆放位置
    private Float alpha = 1f; // 透明度
    private int shadowGravity; // 文字阴影位置: 0无, 1左, 2中, 3右
    private Integer shadowColor = Color.GRAY; // 文字阴影颜色

    public TextData() {
    }

    public TextData(float x, float y, float width, float height, float angle) {
        setX(x);
        setY(y);
        setWidth(width);
        setHeight(height);
        setAngle(angle);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getFontType() {
        return fontType;
    }

    public void setFontType(Integer fontType) {
        this.fontType = fontType;
    }

    public Integer getTextColor() {
        return textColor;
    }

    public void setTextColor(Integer textColor) {
        // 0 (fully transparent) is what a row without a colour gives back
        if (textColor != null && textColor != 0) {
            this.textColor = textColor;
        }
    }

    public Float getTextSize() {
        return textSize;
    }

    public void setTextSize(Float textSize) {
        if (textSize != null && textSize != 0) {
            this.textSize = textSize;
        }
    }

    public Integer getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Integer backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public boolean isBold() {
        return isBold;
    }

    public void setIsBold(boolean isBold) {
        this.isBold = isBold;
    }

    public boolean isItalic() {
        return isItalic;
    }

    public void setIsItalic(boolean isItalic) {
        this.isItalic = isItalic;
    }

    public Integer getGravity() {
        return gravity;
    }

    public void setGravity(Integer gravity) {
        this.gravity = gravity;
    }

    public Float getAlpha() {
        return alpha;
    }

    public void setAlpha(Float alpha) {
        // 0 is what a row without alpha gives back
        if (alpha != null && alpha != 0) {
            this.alpha = alpha;
        }
    }

    public int getShadowGravity() {
        return shadowGravity;
    }

    public void setShadowGravity(int shadowGravity) {
        this.shadowGravity = shadowGravity;
    }

    public Integer getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(Integer shadowColor) {
        this.shadowColor = shadowColor;
    }
}
