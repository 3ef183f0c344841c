/*
 * Cloud object of class BackgroundImage holding a background picture as an uploaded file and a url
 * string, each stored and read under its own key; the Parcel constructor restores it from a
 * Parcel.
 */
package com.lannefen.gatherpieces.bean;

import android.os.Parcel;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;

@AVClassName("BackgroundImage")
public class BackgroundImage extends AVObject {
    public static final Creator CREATOR = AVObjectCreator.instance;
    private AVFile file;
    private String url;
    public BackgroundImage(){}
    public BackgroundImage(Parcel in) {
        super(in);
    }

    public AVFile getFile() {
        return getAVFile("file");
    }

    public void setFile(AVFile file) {
        put("file", file);
    }

    public String getUrl() {
        return getString("url");
    }

    public void setUrl(String url) {
        put("url", url);
    }
}
