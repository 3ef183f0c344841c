/*
 * Renders a view into a bitmap of the view's size, optionally halves it, writes it as a PNG to
 * folder/fileName and returns the absolute path. The bitmap is recycled in the finally block after
 * writing, so callers get only the file.
 */
package com.lannefen.gatherpieces.work.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把视图截成PNG图片
 */
public class ScreenShotUtil {

    private static final String TAG = "ScreenShotUtil";

    /**
     * 截图保存到folder/fileName，返回图片的绝对路径；视图还没有大小或写文件失败时返回null。
     *
     * @param isThumb true时保存为一半大小的缩略图(编辑时的页面封面)
     */
    public static String shootView(View view, String folder, String fileName, boolean isThumb) {
        // Before layout a view's size is 0, and Bitmap.createBitmap throws for a width or height
        // of 0.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            Log.e(TAG, "shootView: 视图还没有大小");
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // 截取当前可见的部分(如ViewPager翻到的页)
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        if (isThumb) {
            // Example: a 1080x1920 view gives a 540x960 thumbnail; Math.max(1, ...) keeps a
            // 1-pixel side from becoming 0.
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2),
                    Math.max(1, bitmap.getHeight() / 2), true);
            // The full-size bitmap is freed at once because only the scaled copy is written.
            bitmap.recycle();
            bitmap = thumb;
        }
        File file = new File(folder, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "shootView: 保存截图失败", e);
            return null;
        } finally {
            // Runs after the return value is computed, on success and on failure alike.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
