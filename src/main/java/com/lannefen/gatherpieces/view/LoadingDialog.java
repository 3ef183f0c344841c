/*
 * Builds a fixed loading dialog with no title bar, a transparent window background and the
 * dialog_loading layout; it cannot be cancelled, so its owner must dismiss it.
 */
package com.lannefen.gatherpieces.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.lannefen.gatherpieces.R;

public class LoadingDialog extends Dialog {

    private int colorResource = android.R.color.transparent;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(colorResource);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.dialog_loading);
    }
}
