package com.dorrofen.arya.utils;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * File-system path of an image picked through a content Uri.
 */
public class RealPathFromUriUtils {

    /**
     * Returns the path of the file behind uri, or null when it cannot be resolved. Handles
     * file:// Uris, MediaStore content:// Uris and, from Android 4.4, document Uris of the media
     * and downloads providers.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // isDocumentUri exists only from API 19. The version check must stay first so that &&
        // stops before that call on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            return getRealPathFromUriAboveApi19(context, uri);
        }
        return getRealPathFromUriBelowAPI19(context, uri);
    }

    /**
     * Plain content:// (queried for its _data column) or file:// Uri.
     */
    private static String getRealPathFromUriBelowAPI19(Context context, Uri uri) {
        // The scheme is compared ignoring case. A relative Uri has a null scheme, matches neither
        // branch and gives null.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Document Uri: a media document ("image:123") is looked up in MediaStore by id, a download by
     * its id in the public downloads table, anything else by its _data column.
     */
    @SuppressLint("NewApi")
    private static String getRealPathFromUriAboveApi19(Context context, Uri uri) {
        // A media document id such as "image:123" splits into the type "image" and the row id
        // "123".
        String documentId = DocumentsContract.getDocumentId(uri);
        if (isMediaDocument(uri)) {
            String[] split = documentId.split(":");
            String type = split[0];
            Uri contentUri = null;
            if ("image".equals(type)) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(type)) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(type)) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }
            // An id without ":" splits into one element, so the length is checked before split[1]
            // is read. An unknown type also gives null.
            if (contentUri == null || split.length < 2) {
                return null;
            }
            // The media tables share the "_id" column name, so the Images constant serves video
            // and audio as well.
            String selection = MediaStore.Images.Media._ID + "=?";
            String[] selectionArgs = new String[]{split[1]};
            return getDataColumn(context, contentUri, selection, selectionArgs);
        } else if (isDownloadsDocument(uri)) {
            try {
                // Only a numeric download id is appended. Any other id makes Long.valueOf throw,
                // and the method returns null.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                        Long.valueOf(documentId));
                return getDataColumn(context, contentUri, null, null);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        // Other providers are queried directly. Where there is no _data column,
        // getColumnIndexOrThrow throws, the catch below logs it, and the result is null.
        return getDataColumn(context, uri, null, null);
    }

    /**
     * Value of the _data column of the first row for uri, or null.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String path = null;
        String[] projection = new String[]{MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        // Any exception while querying is logged and gives null. In every case the cursor is
        // closed in finally.
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            // Only the first row is read. An empty result gives null.
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(projection[0]);
                path = cursor.getString(columnIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }
}
