/*
 * Turns a raw font resource into a Typeface through a copy under the app's files directory.
 * process builds the target path from the resource entry name. Only when that file is missing does
 * it copy the raw stream into a temporary file and rename it into place. It then loads the
 * Typeface from the file, so later calls for the same resource skip the copy.
 */
package com.lannefen.gatherpieces.work.data.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把raw里的字体复制到文件(只复制一次)，再从文件创建Typeface。
 */
public class FontSourceProcessor {

    private static final String TAG = "FontSourceProcessor";

    /**
     * Returns null when the font cannot be copied; the text then keeps the default typeface.
     */
    public static Typeface process(int rawId, Context context) {
        File dir = new File(context.getFilesDir(), "fonts");
        // A raw entry named x maps to fonts/x.ttf. Two resources with the same entry name
        // therefore share one file.
        File file = new File(dir, context.getResources().getResourceEntryName(rawId) + ".ttf");
        if (!file.exists()) {
            // 先写临时文件再改名，复制中断时不会留下半个字体文件
            File tmp = new File(dir, file.getName() + ".tmp");
            // The result of mkdirs is not checked. If the directory cannot be made, opening the
            // FileOutputStream fails and the IOException branch returns null.
            dir.mkdirs();
            InputStream in = null;
            OutputStream out = null;
            try {
                in = context.getResources().openRawResource(rawId);
                out = new FileOutputStream(tmp);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.close();
                // Closing here flushes the copy before the rename. Setting out to null stops the
                // finally block from closing it a second time.
                out = null;
                // A failed rename returns null and leaves the .tmp file behind. The next call's
                // FileOutputStream overwrites that file.
                if (!tmp.renameTo(file)) {
                    return null;
                }
            } catch (IOException e) {
                Log.e(TAG, "字体复制失败", e);
                return null;
            } finally {
                close(in);
                close(out);
            }
        }
        return Typeface.createFromFile(file);
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
