/*
 * Backend object of class Feedback holding a message's content and the user who sent it; the
 * Parcel constructor and CREATOR let the framework rebuild it from a Parcel.
 */
package com.lannefen.gatherpieces.bean;

import android.os.Parcel;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;

/**
 * 意见反馈
 */
@AVClassName("Feedback")
public class Feedback extends AVObject {
    /**
     * Android's Parcelable contract requires a public static CREATOR.
     */
    public static final Creator CREATOR = AVObjectCreator.instance;

    public Feedback() {
    }

    public Feedback(Parcel in) {
        super(in);
    }

    public void setContent(String content) {
        put("content", content);
    }

    public void setUser(AVUser user) {
        put("user", user);
    }
}
