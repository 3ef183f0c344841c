package com.lannefen.gatherpieces.bean;

import android.os.Parcel;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;

import java.io.Serializable;

/**
 * 作品的标签。Queries sort by the stored "count" (how many works use it) and by createdAt.
 */
@AVClassName("Label")
public class Label extends AVObject implements Serializable{
    /**
     * Android's Parcelable contract requires a public static CREATOR.
     */
    public static final Creator CREATOR = AVObjectCreator.instance;
    private String tag; // 标签内容

    public Label() {
    }

    public Label(Parcel in) {
        super(in);
    }

    public String getTag() {
        return getString("tag");
    }

    public void setTag(String tag) {
        put("tag", tag);
    }
}
