/*
 * Holds app-wide constants for page size and picture dimensions.
 */
package com.lannefen.gatherpieces.constant;

public class Constant {
    public static final String MUSIC_URL = "";

    public static final String MUSIC_FILENAME = "聚听.apk";
    /**
     * 每页条目数
     */
    public static final int DATA_NUM = 10;

    /**
     * 图片宽高
     */
    public static final int PICTURE_CROP_WIDTH = 540;
    public static final int PICTURE_CROP_HEIGHT = 960;
    /**
     * The display size is half the crop size on each side: 540/2 = 270 and 960/2 = 480, both in a
     * 9:16 ratio.
     */
    public static final int PICTURE_WIDTH = 270;
    public static final int PICTURE_HEIGHT = 480;

    public static final int DATA_NUMBER_BEFORE_MORE = 1;
}
