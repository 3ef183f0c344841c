package com.lannefen.gatherpieces.bean;

import android.os.Parcel;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;

import java.io.Serializable;

/**
 * 背景音乐。Music from the backend has a file; music picked on the phone has only a local url
 * until the work is published and the file is uploaded.
 */
@AVClassName("Music")
public class Music extends AVObject implements Serializable{
    /**
     * Android's Parcelable contract requires a public static CREATOR.
     */
    public static final Creator CREATOR = AVObjectCreator.instance;
    private String title; // 歌名
    private String artist; // 歌手
    private String duration; // 时长
    private String url; // 本地路径
    private AVFile file; // 音乐文件
    private MusicCategory category; // 音乐类别

    public Music() {
    }

    public Music(Parcel in) {
        super(in);
    }

    public String getTitle() {
        return getString("title");
    }

    public void setTitle(String title) {
        put("title", title);
    }

    public String getArtist() {
        return getString("artist");
    }

    public void setArtist(String artist) {
        put("artist", artist);
    }

    public String getDuration() {
        return getString("duration");
    }

    public void setDuration(String duration) {
        put("duration", duration);
    }

    public String getUrl() {
        return getString("url");
    }

    public void setUrl(String url) {
        put("url", url);
    }

    public AVFile getFile() {
        return getAVFile("file");
    }

    public void setFile(AVFile file) {
        put("file", file);
    }

    /**
     * The cast throws ClassCastException if the stored reference is not a MusicCategory.
     */
    public MusicCategory getCategory() {
        return (MusicCategory) getAVObject("category");
    }

    public void setCategory(MusicCategory category) {
        put("category", category);
    }
}
