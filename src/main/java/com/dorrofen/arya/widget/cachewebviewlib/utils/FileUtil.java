/*
 * Deletes the files under a directory path, depth first, and optionally the directory itself.
 */
package com.dorrofen.arya.widget.cachewebviewlib.utils;

import android.text.TextUtils;

import java.io.File;

public class FileUtil {
    public static void deleteDirs(String path, boolean deleteSelf) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        // listFiles returns null for a plain file or an unreadable directory, so only the
        // deleteSelf step can act then.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    // deleteSelf is passed down, so with false every subdirectory is emptied but
                    // left in place.
                    deleteDirs(f.getAbsolutePath(), deleteSelf);
                } else {
                    f.delete();
                }
            }
        }
        if (deleteSelf) {
            file.delete();
        }
    }
}
