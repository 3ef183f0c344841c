/*
 * Static factories that each load one bundled raw font resource as a Typeface by passing its
 * resource id and the caller's Context to FontSourceProcessor.process.
 */
package com.lannefen.gatherpieces.work.data.font;

import android.content.Context;
import android.graphics.Typeface;

import com.lannefen.gatherpieces.R;

public final class EasyFonts {

	/**
	 * The private constructor blocks instantiation, so the class is reached only through its
	 * static methods.
	 */
	private EasyFonts() {}
	

    public static Typeface fangzhengkatongjianti(Context context) {
        return FontSourceProcessor.process(R.raw.fangzhengkatongjianti, context);
    }

    public static Typeface huakangwawa(Context context) {
        return FontSourceProcessor.process(R.raw.huakangwawa, context);
    }


    public static Typeface huawencaiyun(Context context) {
        return FontSourceProcessor.process(R.raw.huawencaiyun, context);
    }
    public static Typeface huawenxingkai(Context context) {
        return FontSourceProcessor.process(R.raw.huawenxingkai, context);
    }
}
