/*
 * Describes one app release as a cloud object of class AppVersion: whether the update is forced,
 * its change log, version name, integer version code, package size text and the package file. Each
 * getter reads, and each setter puts, the stored key named after its property, so the values live
 * in the object's stored data under those keys.
 */
package com.lannefen.gatherpieces.bean;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;

@AVClassName("AppVersion")
public class AppVersion extends AVObject {
    /**
     * Parcel creator shared by these cloud object classes, used when the object is passed through
     * an Android Parcel.
     */
    public static final Creator CREATOR = AVObjectCreator.instance;
    /*
        描述:是否强制更新
     */
    private boolean isForce;
    /*
        描述:版本更新日志
     */
    private String updateLog;
    /*
        描述:版本名字 比如2.5
     */
    private String versionName;
    /*
        描述:版本号 app build里面的versionCode
     */
    private int versionCode;
    /*
        描述:安装包大小 2.31MB
     */
    private String targetSize;
    /*
        描述:更新包文件
     */
    private AVFile file;

    public boolean isForce() {
        return getBoolean("isForce");
    }

    public void setForce(boolean isForce) {
        put("isForce", isForce);
    }

    public String getUpdateLog() {
        return getString("updateLog");
    }

    public void setUpdateLog(String updateLog) {
        put("updateLog", updateLog);
    }

    public String getVersionName() {
        return getString("versionName");
    }

    public void setVersionName(String versionName) {
        put("versionName", versionName);
    }

    public int getVersionCode() {
        return getInt("versionCode");
    }

    public void setVersionCode(int versionCode) {
        put("versionCode", versionCode);
    }

    public String getTargetSize() {
        return getString("targetSize");
    }

    public void setTargetSize(String targetSize) {
        put("targetSize", targetSize);
    }

    public AVFile getFile() {
        return getAVFile("file");
    }

    public void setFile(AVFile file) {
        put("file", file);
    }
}
