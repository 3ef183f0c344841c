/*
 * Copies the image behind the incoming intent's data URI into a new file in the app's Picture
 * folder, then finishes at once. On success it returns the file's absolute path as the "path"
 * extra with RESULT_OK. On an I/O error it shows a toast and sets no result, so the caller gets
 * the default canceled result.
 */
package com.lannefen.gatherpieces.work.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lannefen.gatherpieces.util.FileUtil;
import com.lannefen.gatherpieces.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 接收裁剪后的图片(UCrop每次都输出到同一个缓存文件)，复制成一个单独的文件，
 * 以"path"返回它的绝对路径，这样每张图片和背景都保留自己的图片。
 */
public class ResultActivity extends Activity {
    private static final String FOLDER_PICTURE = "Picture";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File folder = new File(FileUtil.getAppFile(), FOLDER_PICTURE);
        // The folder may already exist; the result is not checked.
        folder.mkdirs();
        // The millisecond timestamp in the name gives each copy its own file.
        File file = new File(folder, System.currentTimeMillis() + ".webp");
        try {
            copy(getContentResolver().openInputStream(getIntent().getData()), file);
            Intent data = new Intent();
            data.putExtra("path", file.getAbsolutePath());
            setResult(RESULT_OK, data);
        } catch (IOException e) {
            ToastUtil.show("保存图片失败");
        }
        finish();
    }

    private void copy(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in chunks of up to 8 KB until read returns -1 at end of stream; only the n
            // bytes actually read are written.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Both streams are closed even when a read or write throws.
            in.close();
            out.close();
        }
    }
}
