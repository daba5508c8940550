package com.dorrofen.arya.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * QR code images (ZXing).
 */
public class CodeUtils {

    /**
     * Edge length of the QR image, in dp.
     */
    private static final int QR_SIZE_DP = 220;

    /**
     * Encodes content as a square black-on-white QR code bitmap of QR_SIZE_DP dp, UTF-8, error
     * correction level H, with a one-module quiet zone.
     *
     * @throws WriterException when ZXing cannot encode the content (e.g. too long)
     */
    public static Bitmap createCode(Context context, String content) throws WriterException {
        // ZXing takes the size in px; at density 3.0 the 220 dp edge requests 660 px. The width
        // and height are then read back from the matrix rather than assumed to equal size.
        int size = DensityUtil.dip2px(context, QR_SIZE_DP);
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // The pixels are packed row by row, with index y * width + x, one ARGB int each. A 660 x
        // 660 matrix needs 435,600 ints.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals width because the rows in pixels are packed with no gap.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
