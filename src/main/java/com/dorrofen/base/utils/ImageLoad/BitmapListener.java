package com.dorrofen.base.utils.ImageLoad;

import android.graphics.Bitmap;

/**
 * Callback for a request that yields a Bitmap; exactly one of the two methods is expected per
 * load.
 */
public interface BitmapListener {
    /**
     * 图片加载成功
     *
     * @param bitmap 加载得到的图片
     */
    void callBackBitmap(Bitmap bitmap);

    /**
     * 图片加载失败
     */
    void loadFail();
}
