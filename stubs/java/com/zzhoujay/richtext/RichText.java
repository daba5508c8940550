// Stand-in for zzhoujay RichText (not served by Maven Central): sets up the image cache directory the real library uses; no rich text is rendered through it in this app.
package com.zzhoujay.richtext;

import android.content.Context;

import java.io.File;

public class RichText {
    private static File cacheDir;

    /** Creates the library's cache directory ("_rt" under the app cache dir). */
    public static void initCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "_rt");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        cacheDir = dir;
    }

    public static void recycle() {
        // The real library drops its in-memory bitmaps and pending loads here; this stand-in loads
        // no images, so there is nothing in memory to release. The disk cache stays, as in the
        // real library.
    }
}
