/*
 * Adds an image source, a mask type and a border to the inherited placement and animation fields.
 * The int fields default to 0. path, shapeType and the border settings are serialized with the
 * inherited fields; the cached bitmap is not.
 */
package com.lannefen.gatherpieces.work.bean;

import android.graphics.Bitmap;

/**
 * 图片元素的数据。边框宽度以dp保存，显示时再转成px。
 * Defaults match bean.Image: 1000 ms duration, no delay, no animation, no border.
 */
public class ImageData extends Data {
    private static final long serialVersionUID = 1L;

    private String path; // 图片网络的url或者本地的路径
    private int shapeType; // 蒙板类型
    private int borderWidth; // 边框宽度(dp)
    private int borderColor; // 边框颜色
    /**
     * Because this field is transient, a deserialized copy holds a null bitmap until setBitmap is
     * called again.
     */
    private transient Bitmap bitmap; // 缓存的图片，不参与序列化

    public ImageData() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getShapeType() {
        return shapeType;
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
