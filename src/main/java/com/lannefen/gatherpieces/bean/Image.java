/*
 * Holds one picture placed on a page as a cloud object of class Image: its 1-based order among the
 * page's images, position, size, rotation angle, path, border shape, width and color, and
 * animation type, delay and duration. Each property getter reads and each setter puts the key of
 * the same name, and float values are read back through getDouble and narrowed by a cast. Page
 * converts between this class and ImageData in both directions and uses the index to order images.
 */
package com.lannefen.gatherpieces.bean;

import android.graphics.Bitmap;
import android.os.Parcel;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;

import java.io.Serializable;

@AVClassName("Image")
public class Image extends AVObject implements Serializable{
    public static final Creator CREATOR = AVObjectCreator.instance;
    private int index;
    private float x; // x位置
    private float y; // y位置
    private float width; // 宽度
    private float height; // 高度
    private float angle; // 旋转角度
    private String path; // 图片网络的url或者本地的名字
    private int shapeType;  // 边框类型
    private int borderWidth; // 边框宽度
    private int borderColor; // 边框颜色
    /**
     * Both accessors use the key aminDelay, and Page copies it through methods of the same name.
     */
    private Integer aminDelay = 0;
    private Integer animDuration = 1000;
    private Integer animType;
    /**
     * Decoded picture kept only on this instance; setBitmap does not put it under any key, so it
     * is not part of the stored data.
     */
    private Bitmap bitmap;  //缓存的图片

    public Image() {
    }

    public Image(Parcel in) {
        super(in);
    }

    /**
     * Set by Page.parseDatas from a counter that starts at 1; Page.transformDatas writes this
     * image to slot index minus 1.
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

    public String getPath() {
        return getString("path");
    }

    public void setPath(String path) {
        put("path", path);
    }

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

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getShapeType() {
        return getInt("shapeType");
    }

    public void setShapeType(int shapeType) {
        put("shapeType", shapeType);
    }

    public int getBorderWidth() {
        return getInt("borderWidth");
    }

    public void setBorderWidth(int borderWidth) {
        put("borderWidth", borderWidth);
    }

    public int getBorderColor() {
        return getInt("borderColor");
    }

    public void setBorderColor(int borderColor) {
        put("borderColor", borderColor);
    }
}
