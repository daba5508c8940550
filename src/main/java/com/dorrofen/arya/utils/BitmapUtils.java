package com.dorrofen.arya.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Decoding, scaling and saving of images for upload and preview.
 */
public class BitmapUtils {

    /**
     * JPEG quality of the files written by compressBitmap.
     */
    private static final int JPEG_QUALITY = 80;

    /**
     * Scales the image file srcPath so that its longer edge is at most maxSize px (smaller images
     * keep their size) and writes it to destPath as JPEG.
     *
     * @throws IllegalArgumentException when srcPath is null or not a decodable image, so the
     *                                  caller can report the failed pick
     */
    public static void compressBitmap(String srcPath, String destPath, float maxSize) {
        // The first pass only fills outWidth and outHeight; no pixels are allocated. For an
        // undecodable file both stay -1, so calculateSampleSize returns 1 and the second decode
        // yields null.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, maxSize);
        options.inJustDecodeBounds = false;
        // Example: a 4000x3000 photo with maxSize 1280. The sample size becomes 2, so this decode
        // gives 2000x1500, and saveScaled then writes 1280x960.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new IllegalArgumentException("not a decodable image: " + srcPath);
        }
        saveScaled(bitmap, destPath, maxSize);
    }

    /**
     * Same as compressBitmap(String, String, float) for encoded image bytes, e.g. the JPEG data of
     * a camera picture; nothing is written when the bytes cannot be decoded.
     */
    public static void compressBitmap(byte[] data, String destPath, float maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // data must not be null, because data.length is read before any decoding.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, maxSize);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        saveScaled(bitmap, destPath, maxSize);
    }

    /**
     * Decodes an image file for display, sampled down by powers of two as long as both edges stay
     * at least size px. Returns null when the file cannot be decoded.
     */
    public static Bitmap decodeBitmap(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // With size 0 or below, the image is decoded at full size.
        if (size > 0) {
            // Both edges must stay at or above size, so the shorter edge sets the limit. Example:
            // 4000x3000 with size 1000 gives sample size 2, which is 2000x1500.
            while (options.outWidth / (sampleSize * 2) >= size && options.outHeight / (sampleSize * 2) >= size) {
                sampleSize *= 2;
            }
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * File-system path of an image Uri from the gallery or a file manager; null when it cannot be
     * resolved.
     */
    public static String getAbsoluteImagePath(Uri uri, Activity activity) {
        return RealPathFromUriUtils.getRealPathFromUri(activity, uri);
    }

    /**
     * Largest power-of-two sample size that keeps the longer edge at or above maxSize, so the
     * final scaling only ever shrinks.
     */
    private static int calculateSampleSize(int width, int height, float maxSize) {
        int longer = Math.max(width, height);
        int sampleSize = 1;
        // With maxSize 0 or below, there is no sampling here and no scaling in saveScaled.
        while (maxSize > 0 && longer / (sampleSize * 2) >= maxSize) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    private static void saveScaled(Bitmap bitmap, String destPath, float maxSize) {
        if (bitmap == null) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longer = Math.max(width, height);
        Bitmap scaled = bitmap;
        if (maxSize > 0 && longer > maxSize) {
            float ratio = maxSize / longer;
            // At least 1 px per edge. A very thin image could otherwise round down to 0, which
            // createScaledBitmap rejects.
            int newWidth = Math.max(1, Math.round(width * ratio));
            int newHeight = Math.max(1, Math.round(height * ratio));
            scaled = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        }
        OutputStream out = null;
        try {
            File file = new File(destPath);
            File dir = file.getParentFile();
            // Missing parent directories are created so the FileOutputStream can open the file.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            out = new FileOutputStream(file);
            scaled.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            out.flush();
        } catch (IOException e) {
            // A write error is only printed. The method still returns normally, and both bitmaps
            // are still recycled.
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
            // createScaledBitmap may hand back the same object, so recycling only when they differ
            // avoids recycling one bitmap twice. Both bitmaps belong to this method and are
            // unusable afterwards.
            if (scaled != bitmap) {
                scaled.recycle();
            }
            bitmap.recycle();
        }
    }
}
