/*
 * Checks that the reported cache size and cache clearing cover the page-thumbnail folder, the
 * upgrade folder and the app's cache folder, including nested subfolders, and leave the saved work
 * file beside them alone. The test writes zero-filled files of known sizes through write, then
 * compares the formatted size strings before and after each deletion.
 */
package com.lannefen.gatherpieces.makecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lannefen.gatherpieces.App;
import com.lannefen.gatherpieces.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The settings screen shows the cache size and clears it: page shots, update packages and the
 * app's cache folder count, the saved work beside them does not.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUtilCacheTest {

    @Test
    public void cacheSizeCountsTheCacheFoldersAndClearingEmptiesOnlyThem() throws IOException {
        // Clears first so files left by an earlier test do not count; "0B" is how an empty cache
        // is formatted.
        FileUtil.deleteCacheFile();
        assertEquals("0B", FileUtil.getCacheSize());

        File thumb = write(new File(FileUtil.getFolderPageThumb(), "1.png"), 1024);
        File apk = write(new File(FileUtil.getFolderUpgrade(), "app.apk"), 2048);
        File crop = write(new File(App.sContext.getCacheDir(), "picasso/ab/cropped.jpg"), 1024 * 1024);
        File work = write(new File(FileUtil.getAppFile(), "Work"), 512);
        // 1024 + 2048 + 1048576 = 1051648 bytes, which is about 1.0029 MB and prints as "1.00MB".
        assertEquals("1.00MB", FileUtil.getCacheSize());
        crop.delete();
        // 1024 + 2048 = 3072 bytes, which is exactly "3.00KB". Had the 512-byte Work file been
        // counted, this would read 3.50KB.
        assertEquals("3.00KB", FileUtil.getCacheSize());
        // Puts a small file back at the nested cache path so the final clear is checked against
        // the app's cache folder too.
        write(crop, 100);

        FileUtil.deleteFolderPageThumb();
        assertFalse(thumb.exists());
        assertTrue(apk.exists());

        // The final clear must reach all three cache locations, while the Work file in the app
        // folder survives.
        FileUtil.deleteCacheFile();
        assertEquals("0B", FileUtil.getCacheSize());
        assertFalse(apk.exists() || crop.exists());
        assertTrue(work.exists());
        // the folders stay usable
        assertTrue(new File(FileUtil.getFolderPageThumb()).isDirectory());
    }

    /**
     * Creates any missing parent folders, fills the file with size zero bytes and returns it so
     * later steps can check whether it still exists.
     */
    private static File write(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }
}
