/*
 * Backend object of class MusicCategory whose only field shown here is a title, read and written
 * through the object's data.
 */
package com.lannefen.gatherpieces.bean;

import android.os.Parcel;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;

import java.io.Serializable;

/**
 * 音乐的类别，选择音乐时每个类别一页。
 */
@AVClassName("MusicCategory")
public class MusicCategory extends AVObject implements Serializable{
    /**
     * Android's Parcelable contract requires a public static CREATOR.
     */
    public static final Creator CREATOR = AVObjectCreator.instance;
    /**
     * Not used by the accessors, which go through the title key of the object's data.
     */
    private String title; // 类别名称

    public MusicCategory() {
    }

    public MusicCategory(Parcel in) {
        super(in);
    }

    public String getTitle() {
        return getString("title");
    }

    public void setTitle(String title) {
        put("title", title);
    }
}
