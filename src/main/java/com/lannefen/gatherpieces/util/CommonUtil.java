/*
 * Small helpers for converting between dp and pixels with the system display density and for
 * formatting dates as text.
 */
package com.lannefen.gatherpieces.util;

import android.content.res.Resources;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtil {

    /**
     * dp转px，四舍五入
     */
    public static int dp2px(float dpValue) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return Math.round(dpValue * density);
    }

    /**
     * px转dp，四舍五入
     */
    public static int px2dp(float pxValue) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // e.g. 31px at density 3 is 10.33 and rounds to 10.
        return Math.round(pxValue / density);
    }

    /**
     * 格式化时间，例如 2016-05-20 13:14
     */
    public static String formatDate(Date date) {
        // A new formatter on each call, so no instance is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }
}
