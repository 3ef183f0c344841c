/*
 * Models a row of the backend Comment class: each setter only puts one field (content, user, work
 * or page) under its key, and nothing reaches the backend until the row is saved.
 */
package com.lannefen.gatherpieces.bean;

import android.os.Parcel;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;

/**
 * 作品的评论。The page is set only for a comment written while a work was played.
 */
@AVClassName("Comment")
public class Comment extends AVObject {
    public static final Creator CREATOR = AVObjectCreator.instance;

    /**
     * The SDK builds instances of registered subclasses through this public no-argument
     * constructor.
     */
    public Comment() {
    }

    public Comment(Parcel in) {
        super(in);
    }

    public void setContent(String content) {
        put("content", content);
    }

    public void setUser(AVUser user) {
        put("user", user);
    }

    public void setWork(AVObject work) {
        put("work", work);
    }

    public void setPage(AVObject page) {
        put("page", page);
    }
}
