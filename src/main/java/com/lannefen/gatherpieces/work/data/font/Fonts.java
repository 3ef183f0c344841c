/*
 * Maps four integer font codes to display names and lazily caches their Typefaces: getTypeFace
 * loads a code's Typeface through EasyFonts on its first request and stores it in a static field,
 * so later calls return that same object whatever Context they pass.
 */
package com.lannefen.gatherpieces.work.data.font;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class Fonts {

	public static final int fangzhengkatongjianti = 1;
	public static final int huawencaiyun = 2;
	public static final int huakangwawa = 3;
	public static final int huawenxingkai = 4;

	/**
	 * Keys are the four codes above; the map is public and mutable, and is filled once when the
	 * class loads.
	 */
	public static Map<Integer, String> fontNameMap = new HashMap<Integer, String>();
	static {
		fontNameMap.put(fangzhengkatongjianti, "方正卡通");
		fontNameMap.put(huawencaiyun, "华文彩云");
		fontNameMap.put(huakangwawa, "华康娃娃");
		fontNameMap.put(huawenxingkai, "华文行楷");
	}

	/**
	 * Each cache field stays null until getTypeFace first asks for its code, and is then shared by
	 * every caller.
	 */
	public static Typeface fangzhengkatongjiantiType;
	public static Typeface huawencaiyunType;
	public static Typeface huakangwawaType;
	public static Typeface huawenxingkaiType;

	public static Typeface getTypeFace(Context context, int font) {

		Typeface typeface = null;
		switch (font) {
		case fangzhengkatongjianti:
			if (fangzhengkatongjiantiType == null) {
				fangzhengkatongjiantiType = EasyFonts
						.fangzhengkatongjianti(context);
			}
			typeface = fangzhengkatongjiantiType;
			break;
		case huawencaiyun:
			if (huawencaiyunType == null) {
				huawencaiyunType = EasyFonts.huawencaiyun(context);
			}
			typeface = huawencaiyunType;
			break;
		case huakangwawa:
			if (huakangwawaType == null) {
				huakangwawaType = EasyFonts.huakangwawa(context);
			}
			typeface = huakangwawaType;
			break;
		case huawenxingkai:
			if (huawenxingkaiType == null) {
				huawenxingkaiType = EasyFonts.huawenxingkai(context);
			}
			typeface = huawenxingkaiType;
			break;
		// Any other code, such as 0 or 5, loads nothing and returns null.
		default:
			break;
		}
		return typeface;
	}
}
