package com.dorrofen.base.utils.file;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Files in the app's cache directory: paths, size, cleaning, and the push-message log.
 */
public class FileUtil {

    /**
     * Name of the push-message log in the external cache directory.
     */
    private static final String PUSH_MESSAGE_FILE = "push_message.txt";

    /**
     * Path of the external cache directory, or of the internal cache directory when external
     * storage is not available.
     */
    public static String getExternalCachePath(Context context) {
        return getCacheDir(context).getAbsolutePath();
    }

    private static File getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }

    /**
     * Total size in bytes of the files below the folder (0 for null or a missing folder).
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Size for display, e.g. 0K, 512.00K, 3.25M, 1.10G.
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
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
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Deletes everything inside the external cache directory; the directory itself stays.
     */
    public static void cleanExternalCache(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir != null) {
            deleteChildren(dir);
        }
    }

    private static void deleteChildren(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteChildren(child);
            }
            child.delete();
        }
    }

    /**
     * Appends one line to the push-message log in the cache directory.
     */
    public static void writePustMessage(Context context, String message) {
        File file = new File(getCacheDir(context), PUSH_MESSAGE_FILE);
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, true);
            writer.write(message);
            writer.write("\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
