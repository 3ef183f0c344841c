package com.lannefen.gatherpieces.util;

import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionUtil {
    public static String getError(Exception e) {
        String errorMsg = "";
        // Expects the message to be JSON with an "error" field. Otherwise, or without a message,
        // the empty string is returned.
        try {
            if (e.getMessage() != null) {
                errorMsg = new JSONObject(e.getMessage()).getString("error");
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return errorMsg;
    }
}
