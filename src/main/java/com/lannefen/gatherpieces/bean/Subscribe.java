/*
 * Cloud object of class Subscribe linking a user to a Topic under the keys user and topic,
 * restorable from a Parcel.
 */
package com.lannefen.gatherpieces.bean;

import android.os.Parcel;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;

@AVClassName("Subscribe")
public class Subscribe extends AVObject {
    public static final Creator CREATOR = AVObjectCreator.instance;
    private AVUser user;

    private Topic topic;

    public Subscribe(){}

    public Subscribe(Parcel in) {
        super(in);
    }

    public AVUser getUser() {
        return getAVUser("user");
    }

    /**
     * Accepts any AVObject, while getUser reads the value back as an AVUser; getTopic casts its
     * stored reference to Topic.
     */
    public void setUser(AVObject user) {
        put("user", user);
    }

    public Topic getTopic() {
        return (Topic)getAVObject("topic");
    }

    public void setTopic(Topic topic) {
        put("topic", topic);
    }
}
