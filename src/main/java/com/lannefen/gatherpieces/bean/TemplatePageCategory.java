/*
 * Backend object of class TemplatePageCategory whose only field shown here is a title, read and
 * written through the object's data.
 */
package com.lannefen.gatherpieces.bean;

import android.os.Parcel;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;

import java.io.Serializable;

/**
 * 模板页面的类别，TemplatePage的category指向它。
 */
@AVClassName("TemplatePageCategory")
public class TemplatePageCategory extends AVObject implements Serializable{
    /**
     * Android's Parcelable contract requires a public static CREATOR.
     */
    public static final Creator CREATOR = AVObjectCreator.instance;
    /**
     * Not used by the accessors, which go through the title key of the object's data.
     */
    private String title; // 类别名称

    public TemplatePageCategory() {
    }

    public TemplatePageCategory(Parcel in) {
        super(in);
    }

    public String getTitle() {
        return getString("title");
    }

    public void setTitle(String title) {
        put("title", title);
    }
}
