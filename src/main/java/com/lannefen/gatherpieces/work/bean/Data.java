/*
 * A plain mutable holder shared by TextData and ImageData. Getters and setters pass values through
 * unchecked, so nothing limits the percentages or the angle. animType stays null until it is set,
 * while the duration and delay start at 1000 and 0.
 */
package com.lannefen.gatherpieces.work.bean;

import java.io.Serializable;

/**
 * 画布上一个元素的位置和大小，x、y、width、height 都是占画布的百分比，angle 是旋转角度。
 * Pages carrying these cross Parcels and Serializable, so the class is Serializable.
 */
public class Data implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized pages readable while the fields stay
     * compatible. The field names are part of the default serialized form, so renaming any of them
     * breaks reading those pages.
     */
    private static final long serialVersionUID = 1L;

    private float x; // x位置(百分比)
    private float y; // y位置(百分比)
    private float width; // 宽度(百分比)
    private float height; // 高度(百分比)
    private float angle; // 旋转角度
    // 文字和图片共有的入场动画, 默认时长1000ms、无延迟(同 bean.Text/Image)
    private Integer animType; // 动画类型
    private Integer animDuration = 1000; // 动画时长
    private Integer aminDelay = 0; // 动画延迟

    public Data() {
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    /**
     * animType is a boxed Integer that defaults to null. Callers must check for null before
     * unboxing it or switching on it.
     */
    public Integer getAnimType() {
        return animType;
    }

    public void setAnimType(Integer animType) {
        this.animType = animType;
    }

    public Integer getAnimDuration() {
        return animDuration;
    }

    public void setAnimDuration(Integer animDuration) {
        this.animDuration = animDuration;
    }

    public Integer getAminDelay() {
        return aminDelay;
    }

    public void setAminDelay(Integer aminDelay) {
        this.aminDelay = aminDelay;
    }
}
