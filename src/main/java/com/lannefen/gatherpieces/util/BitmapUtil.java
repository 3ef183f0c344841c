package com.lannefen.gatherpieces.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    /**
     * 按最大宽高采样读取图片文件，读不出来时返回null。
     * The sample size is the smallest power of two that brings the picture within maxWidth x
     * maxHeight, e.g. 2160x3840 within 540x960 gives 4.
     */
    public static Bitmap getBitmapFromFile(File file, int maxWidth, int maxHeight) {
        if (file == null || !file.isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(file, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return decode(file, options);
    }

    /**
     * Reads through a stream of our own rather than decodeFile, which closes its file through
     * the platform's IO bridge.
     */
    private static Bitmap decode(File file, BitmapFactory.Options options) {
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
