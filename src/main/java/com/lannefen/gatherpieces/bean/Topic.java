/*
 * Cloud object of class Topic carrying a title, description, image file, subscriber and work
 * counts, and a TopicCategory reference, each read and written under the key named after its
 * property.
 */
package com.lannefen.gatherpieces.bean;

import android.os.Parcel;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;

import java.io.Serializable;

@AVClassName("Topic")
public class Topic extends AVObject implements Serializable{
    public static final Creator CREATOR = AVObjectCreator.instance;
    private String title;  //话题标题
    private String description; // 话题描述
    private AVFile file; // 话题图片
    private int subscriptionNum; // 订阅人数
    private int workNum;  // 美文数量
    private TopicCategory category; // 话题类别

    public Topic(){}

    public Topic(Parcel in) {
        super(in);
    }

    public AVFile getFile() {
        return getAVFile("file");
    }

    public void setFile(AVFile file) {
        put("file", file);
    }

    public String getTitle() {
        return getString("title");
    }

    public void setTitle(String title) {
        put("title", title);
    }

    public String getDescription() {
        return getString("description");
    }

    public void setDescription(String description) {
        put("description", description);
    }

    /**
     * The counts are plain ints replaced whole by their setters; this class has no increment of
     * its own.
     */
    public int getSubscriptionNum() {
        return getInt("subscriptionNum");
    }

    public void setSubscriptionNum(int subscriptionNum) {
        put("subscriptionNum", subscriptionNum);
    }

    public int getWorkNum() {
        return getInt("workNum");
    }

    public void setWorkNum(int workNum) {
        put("workNum", workNum);
    }

    /**
     * Casts the stored reference to TopicCategory, so another class under category throws
     * ClassCastException.
     */
    public TopicCategory getCategory() {
        return (TopicCategory)getAVObject("category");
    }

    public void setCategory(TopicCategory category) {
        put("category", category);
    }
}
