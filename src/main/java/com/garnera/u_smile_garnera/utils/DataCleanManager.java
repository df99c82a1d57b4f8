/*
 * Reports and clears the app's cache folders. getCacheSize sums file lengths recursively and
 * formats the total in 1024-based units. clearAllCache empties the internal cache, and the
 * external cache only while external storage reads as mounted. Both walks recurse into
 * subdirectories, but neither removes the starting folder itself.
 */
package com.garnera.u_smile_garnera.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Size and removal of the app's cache directories (internal cache and, when mounted, the external
 * cache).
 */
public class DataCleanManager {

    /**
     * Size of the directory as text: "0.0M" below 1 KB (nothing worth cleaning), otherwise
     * K/M/G/T with two decimals, e.g. "1.25M".
     */
    public static String getCacheSize(File file) throws Exception {
        return getFormatSize(getFolderSize(file));
    }

    /**
     * 清除内部缓存和外部缓存
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        // The external cache is skipped unless the storage state is MEDIA_MOUNTED, so nothing is
        // touched on removed or read-only media.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes everything under dir; dir itself is kept.
     */
    private static void deleteDir(File dir) {
        // A null argument is allowed here, and so is a plain file; both are ignored.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        // listFiles gives null when the folder cannot be read, so such a folder is left as it is.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteDir(child);
            }
            // Children are emptied before they are deleted, because File.delete fails on a
            // non-empty directory; its result is not checked.
            child.delete();
        }
    }

    private static long getFolderSize(File file) throws Exception {
        long size = 0;
        File[] files = file.listFiles();
        // No listing means a plain file (its own length counts) or an unreadable folder (counts
        // 0), so a single file can be passed in too.
        if (files == null) {
            return file.isFile() ? file.length() : 0;
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /**
     * Each step divides by 1024 and stops at the first unit whose value is at least 1. For
     * example, 1,310,720 bytes gives 1280 K, then 1.25 M, which is below 1024, so the result is
     * "1.25M".
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0.0M";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return scale(kiloByte) + "K";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return scale(megaByte) + "M";
        }
        double teraByte = gigaByte / 1024;
        if (teraByte < 1) {
            return scale(gigaByte) + "G";
        }
        return scale(teraByte) + "T";
    }

    private static String scale(double value) {
        // toPlainString avoids exponent notation, and scale 2 always prints two decimals, e.g.
        // 1280 becomes "1280.00".
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
