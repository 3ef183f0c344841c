// Stand-in for the backend SDK com.avos.avoscloud (written for this app, in-process).
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {
    /**
     * The store lives in this process, so the keys are ignored. Each start of the app (each
     * Robolectric test) begins with an empty store and no current user.
     */
    public static void initialize(Context context, String appId, String appKey) {
        AVObject.store.clear();
        AVUser.passwords.clear();
        AVUser.logOut();
    }
}
