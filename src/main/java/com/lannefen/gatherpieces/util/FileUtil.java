/*
 * Resolves and creates the app's storage folders, measures how much the cache folders hold and
 * empties them. Every folder getter creates its directory as a side effect, so getCacheSize and
 * deleteCacheFile create PageThumb and Upgrade if they are missing. Sizes and deletions recurse
 * through subfolders, and deletion keeps the top folders themselves.
 */
package com.lannefen.gatherpieces.util;

import com.lannefen.gatherpieces.App;

import java.io.File;
import java.util.Locale;

/**
 * 应用的文件夹：外部存储的应用目录(没有时用内部files目录)下的PageThumb(页面截图)和Upgrade(更新安装包)。
 * 缓存是这两个文件夹加上应用的缓存目录。
 */
public class FileUtil {

    private static final String FOLDER_PAGE_THUMB = "PageThumb";
    private static final String FOLDER_UPGRADE = "Upgrade";

    /**
     * 应用文件夹
     */
    public static String getAppFile() {
        // getExternalFilesDir returns null when external storage is not available, hence the
        // fallback to internal files.
        File dir = App.sContext.getExternalFilesDir(null);
        if (dir == null) {
            dir = App.sContext.getFilesDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * 页面截图文件夹
     */
    public static String getFolderPageThumb() {
        return getFolder(FOLDER_PAGE_THUMB);
    }

    /**
     * 更新安装包文件夹
     */
    public static String getFolderUpgrade() {
        return getFolder(FOLDER_UPGRADE);
    }

    public static void deleteFolderPageThumb() {
        deleteContent(new File(getFolderPageThumb()));
    }

    /**
     * 缓存大小，例如 "0B"、"12.50KB"、"3.20MB"
     */
    public static String getCacheSize() {
        long size = 0;
        for (File dir : getCacheFolders()) {
            size += getSize(dir);
        }
        return formatSize(size);
    }

    public static void deleteCacheFile() {
        for (File dir : getCacheFolders()) {
            deleteContent(dir);
        }
    }

    private static String getFolder(String name) {
        File dir = new File(getAppFile(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    private static File[] getCacheFolders() {
        // getExternalCacheDir may return null, which getSize and deleteContent treat as an empty
        // folder.
        return new File[]{new File(getFolderPageThumb()), new File(getFolderUpgrade()),
                App.sContext.getCacheDir(), App.sContext.getExternalCacheDir()};
    }

    private static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for unreadable folders; those count as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * 删除文件夹里的内容，保留文件夹本身
     */
    private static void deleteContent(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Children go first because File.delete removes only empty directories.
                deleteContent(child);
            }
            // A failed delete is ignored and the loop goes on.
            child.delete();
        }
    }

    private static String formatSize(long size) {
        // Thresholds rise by powers of 1024, e.g. 12800 bytes is 12.5KB, printed as 12.50KB;
        // Locale.CHINA fixes the decimal point.
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.CHINA, "%.2fKB", size / 1024f);
        }
        if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.CHINA, "%.2fMB", size / (1024f * 1024));
        }
        return String.format(Locale.CHINA, "%.2fGB", size / (1024f * 1024 * 1024));
    }
}
