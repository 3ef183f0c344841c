/*
 * Holds one text element of a page as a cloud object of class Text: its 1-based order among the
 * page's texts, position, size, rotation, content, font type, text and background colors, text
 * size, bold and italic flags, gravity, alpha, shadow gravity and color, and animation type, delay
 * and duration. Each getter reads and each setter puts the key named after its property, and float
 * values are read through getDouble and narrowed by a cast. Page.convertText and Page.convertData
 * copy these properties between Text and TextData, apart from the index, which Page assigns
 * itself, so a new property must be added to both to survive a round trip.
 */
package com.lannefen.gatherpieces.bean;

import android.os.Parcel;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;

import java.io.Serializable;

@AVClassName("Text")
public class Text extends AVObject implements Serializable{
    public static final Creator CREATOR = AVObjectCreator.instance;
    private int index;
    private float x; // x位置
    private float y; // y位置
    private float width; // 宽度
    private float height; // 高度
    private float angle; // 旋转角度
    private String content; // 文字
    private Integer fontType; // 字体
    private Integer textColor; // 字体颜色
    private Float textSize = 50f; // 字号
    private Integer backgroundColor; // 字体背景色
    private boolean isBold; // 字体是否加粗
    private boolean isItalic; // 字体是否斜体
    private Integer gravity; // 文字摆放位置
    private Float alpha; // 透明度
    private Integer shadowGravity; // 文字阴影位置
    private Integer shadowColor; // 文字阴影颜色
    private Integer aminDelay = 0;
    private Integer animDuration = 1000;
    private Integer animType;// 动画类型

    public Text() {
    }

    public Text(Parcel in) {
        super(in);
    }

    /**
     * Assigned by Page.parseDatas from a counter that starts at 1; Page.transformDatas puts this
     * text at slot image count plus index minus 1.
     */
    public int getIndex() {
        return getInt("index");
    }

    public void setIndex(int index) {
        put("index", index);
    }

    public float getX() {
        return (float)getDouble("x");
    }

    public void setX(float x) {
        put("x", x);
    }

    public float getY() {
        return (float)getDouble("y");
    }

    public void setY(float y) {
        put("y", y);
    }

    public float getWidth() {
        return (float)getDouble("width");
    }

    public void setWidth(float width) {
        put("width", width);
    }

    public float getHeight() {
        return (float)getDouble("height");
    }

    public void setHeight(float height) {
        put("height", height);
    }

    public float getAngle() {
        return (float)getDouble("angle");
    }

    public void setAngle(float angle) {
        put("angle", angle);
    }

    public String getContent() {
        return getString("content");
    }

    public void setContent(String content) {
        put("content", content);
    }

    /**
     * Integer return boxed from the int that getInt gives, so it never returns null; the other
     * Integer getters work the same way.
     */
    public Integer getFontType() {
        return getInt("fontType");
    }

    public void setFontType(Integer fontType) {
        put("fontType", fontType);
    }

    public Integer getTextColor() {
        return getInt("textColor");
    }

    public void setTextColor(Integer textColor) {
        put("textColor", textColor);
    }

    /**
     * Wrapper return type, but the value comes from getDouble through a primitive cast, so it
     * never returns null; getAlpha works the same way.
     */
    public Float getTextSize() {
        return (float)getDouble("textSize");
    }

    public void setTextSize(Float textSize) {
        put("textSize", textSize);
    }

    public Integer getBackgroundColor() {
        return getInt("backgroundColor");
    }

    public void setBackgroundColor(Integer backgroundColor) {
        put("backgroundColor", backgroundColor);
    }

    public boolean isBold() {
         return getBoolean("isBold");
    }

    public void setIsBold(boolean isBold) {
       put("isBold", isBold);
    }

    public boolean isItalic() {
        return getBoolean("isItalic");
    }

    public void setIsItalic(boolean isItalic) {
        put("isItalic", isItalic);
    }

    public Integer getGravity() {
        return getInt("gravity");
    }

    public void setGravity(Integer gravity) {
        put("gravity", gravity);
    }

    public Float getAlpha() {
        return (float)getDouble("alpha");
    }

    public void setAlpha(Float alpha) {
       put("alpha", alpha);
    }

    public Integer getShadowGravity() {
        return getInt("shadowGravity");
    }

    public void setShadowGravity(Integer shadowGravity) {
        put("shadowGravity", shadowGravity);
    }

    public Integer getShadowColor() {
        return getInt("shadowColor");
    }

    public void setShadowColor(Integer shadowColor) {
        put("shadowColor", shadowColor);
    }


    /**
     * Both accessors use the key aminDelay, matching Image and the method names Page copies
     * through.
     */
    public Integer getAminDelay() {
        return getInt("aminDelay");
    }

    public void setAminDelay(Integer anim_delay) {
        put("aminDelay", anim_delay);
    }

    public Integer getAnimDuration() {
        // Until a duration is stored, the field's 1000 ms default holds.
        return get("animDuration") == null ? animDuration : getInt("animDuration");
    }

    public void setAnimDuration(Integer anim_duration) {
        put("animDuration", anim_duration);
    }

    public Integer getAnimType() {
        return getInt("animType");
    }

    public void setAnimType(Integer anim_type) {
        put("animType", anim_type);
    }
}
