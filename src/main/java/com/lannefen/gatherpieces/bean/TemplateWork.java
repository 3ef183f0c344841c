/*
 * Cloud object of class TemplateWork wrapping a Work with a title, each stored under its own key.
 */
package com.lannefen.gatherpieces.bean;

import android.os.Parcel;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;

@AVClassName("TemplateWork")
public class TemplateWork extends AVObject {
    public static final Creator CREATOR = AVObjectCreator.instance;
    private String title; // 模板作品的标题

    private Work work; // 模板作品

    public TemplateWork() {
    }

    public TemplateWork(Parcel in) {
        super(in);
    }


    public String getTitle() {
        return getString("title");
    }

    public void setTitle(String title) {
        put("title", title);
    }

    /**
     * Casts the stored reference to Work, so another class under work throws ClassCastException.
     */
    public Work getWork() {
        return (Work)getAVObject("work");
    }

    public void setWork(Work work) {
        put("work", work);
    }
}
