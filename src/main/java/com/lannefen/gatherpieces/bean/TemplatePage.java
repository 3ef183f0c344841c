/*
 * Cloud object of class TemplatePage that wraps a Page together with a title and a
 * TemplatePageCategory, each stored under its own key and restorable from a Parcel.
 */
package com.lannefen.gatherpieces.bean;

import android.os.Parcel;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;

@AVClassName("TemplatePage")
public class TemplatePage extends AVObject {
    public static final Creator CREATOR = AVObjectCreator.instance;
    private String title; // 模板页面的标题

    private Page page; // 模板页面

    private TemplatePageCategory category; // 模板页面的类别
    public TemplatePage() {
    }

    public TemplatePage(Parcel in) {
        super(in);
    }

    public String getTitle() {
        return getString("title");
    }

    public void setTitle(String title) {
        put("title", title);
    }

    /**
     * Both reference getters cast the stored object, so a value of another class under page or
     * category throws ClassCastException.
     */
    public Page getPage() {
        return (Page)getAVObject("page");
    }

    public void setPage(Page page) {
        put("page", page);
    }

    public TemplatePageCategory getCategory() {
        return (TemplatePageCategory) getAVObject("category");
    }

    public void setCategory(TemplatePageCategory category) {
        put("category", category);
    }
}
