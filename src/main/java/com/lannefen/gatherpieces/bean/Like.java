/*
 * Cloud object of class Like that pairs a user with a Work, stored under the keys user and work.
 */
package com.lannefen.gatherpieces.bean;

import android.os.Parcel;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;

@AVClassName("Like")
public class Like extends AVObject {
    public static final Creator CREATOR = AVObjectCreator.instance;

    public Like(Parcel in) {
        super(in);
    }

    public Like(){}

    private AVUser user;

    private Work work;

    public AVUser getUser() {
        return getAVUser("user");
    }

    public void setUser(AVUser user) {
        put("user", user);
    }

    /**
     * Casts the stored reference to Work, so an object of another class under work throws
     * ClassCastException.
     */
    public Work getWork() {
        return (Work)getAVObject("work");
    }

    public void setWork(AVObject work) {
        put("work", work);
    }
}
