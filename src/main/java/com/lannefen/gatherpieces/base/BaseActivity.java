/*
 * Base for the app's activities: gives access to the logged-in backend user, a loading dialog that
 * is created on first show and reused afterwards, and the theme's action bar height in pixels.
 */
package com.lannefen.gatherpieces.base;

import android.content.res.TypedArray;
import android.support.v7.app.AppCompatActivity;

import com.avos.avoscloud.AVUser;
import com.lannefen.gatherpieces.view.LoadingDialog;

public class BaseActivity extends AppCompatActivity {

    private LoadingDialog loadingDialog;

    public AVUser getCurrentUser() {
        return AVUser.getCurrentUser();
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        // Does nothing if the dialog was never made or is not showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 主题中 actionBarSize 的像素值
     */
    protected int getActionBarSize() {
        TypedArray a = obtainStyledAttributes(new int[]{android.support.v7.appcompat.R.attr.actionBarSize});
        // Gives 0 if the theme does not set actionBarSize.
        int size = a.getDimensionPixelSize(0, 0);
        a.recycle();
        return size;
    }
}
