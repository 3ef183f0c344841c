package com.lannefen.gatherpieces.util;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lannefen.gatherpieces.App;
import com.lannefen.gatherpieces.R;

public class ToastUtil {
    private static Toast toastMsg;
    private static View viewMsg;

    public static void show(String message) {
        // One Toast and one view are created once and reused, so each call rewrites the same
        // TextView.
        if (toastMsg == null) {
            toastMsg = new Toast(App.sContext);
            viewMsg = LayoutInflater.from(App.sContext).inflate(R.layout.toast_msg, null);
        }
        TextView tvMsg = (TextView) viewMsg.findViewById(R.id.tv_msg);
        tvMsg.setText(message);
        toastMsg.setView(viewMsg);
        toastMsg.setGravity(Gravity.CENTER, 0, 0);
        toastMsg.setDuration(Toast.LENGTH_SHORT);
        toastMsg.show();
    }

    public static void showError(Exception e) {
        // Expects the message to be JSON holding a string "error" field, the same format
        // ExceptionUtil.getError reads; any other message, plain text or none, is shown as it is.
        com.alibaba.fastjson.JSONObject obj = null;
        try {
            obj = JSON.parseObject(e.getMessage());
        } catch (com.alibaba.fastjson.JSONException notJson) {
            // plain text, e.g. a network timeout
        }
        String message = obj != null ? (String) obj.get("error") : e.getMessage();
        ToastUtil.show(message);
    }
}
