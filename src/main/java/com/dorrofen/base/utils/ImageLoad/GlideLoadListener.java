package com.dorrofen.base.utils.ImageLoad;

import android.graphics.drawable.Drawable;

/**
 * Returning true from either method tells the loader the event is handled here.
 */
public interface GlideLoadListener {

    /**
     * 当前资料准备就绪
     * @param resource 加载得到的资源
     * @return true 代表自己消耗掉这个事件
     */
    boolean onResourceReady(Drawable resource);

    /**
     * 当前资料加载发生异常
     * @return true 代表自己消耗掉这个事件
     */
    boolean onException();

}
