/*
 * Builds and at once shows an AlertDialog with a positive and a negative button, passing only the
 * positive choice to the caller's OnSureListener.
 */
package com.lannefen.gatherpieces.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框：只有点击"确定"时回调onSure。
 */
public class MessageDialog {

    public interface OnSureListener {
        void onSure();
    }

    public static void show(Context context, String title, String msg, final OnSureListener listener) {
        // The 取消 button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // listener is called without a null check, so callers must pass one.
                        listener.onSure();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
