// Stand-in for the backend SDK com.avos.avoscloud (written for this app, in-process).
package com.avos.avoscloud;

import org.json.JSONObject;

/** The message is the backend's JSON error body: {"code":n,"error":"..."}. */
public class AVException extends Exception {
    public AVException(int code, String error) {
        super("{\"code\":" + code + ",\"error\":" + JSONObject.quote(error) + "}");
    }
}
