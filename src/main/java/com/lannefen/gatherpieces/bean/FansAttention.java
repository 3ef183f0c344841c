/*
 * Links two users as a cloud object of class FansAttention, storing them under the keys fansUser
 * and attentionUser; the Parcel constructor restores it from a Parcel.
 */
package com.lannefen.gatherpieces.bean;

import android.os.Parcel;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;

@AVClassName("FansAttention")
public class FansAttention extends AVObject {
    public static final Creator CREATOR = AVObjectCreator.instance;
    private AVUser fansUser;
    private AVUser attentionUser;

    public FansAttention(){}
    public FansAttention(Parcel in) {
        super(in);
    }

    public AVUser getFansUser() {
        return getAVUser("fansUser");
    }

    /**
     * The setter accepts any AVObject, while the getter reads the value back as an AVUser.
     */
    public void setFansUser(AVObject fansUser) {
        put("fansUser", fansUser);
    }

    public AVUser getAttentionUser() {
        return getAVUser("attentionUser");
    }

    public void setAttentionUser(AVObject attentionUser) {
        put("attentionUser", attentionUser);
    }
}
