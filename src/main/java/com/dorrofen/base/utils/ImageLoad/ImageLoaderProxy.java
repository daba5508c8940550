package com.dorrofen.base.utils.ImageLoad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Single entry point for loading images (network URLs or local file paths) into ImageViews
 * through Glide.
 */
public class ImageLoaderProxy {

    private static volatile ImageLoaderProxy instance;

    private ImageLoaderProxy() {
    }

    public static ImageLoaderProxy getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderProxy.class) {
                if (instance == null) {
                    instance = new ImageLoaderProxy();
                }
            }
        }
        return instance;
    }

    /**
     * Sets Glide up ahead of the first load.
     */
    public void init(Context context) {
        Glide.get(context);
    }

    public void displayImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * The placeholder is shown while loading and also when the load fails.
     */
    public void displayImage(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    /**
     * The listener hears about success and failure; returning true from it means it has set the
     * image itself.
     */
    public void displayImage(Context context, String url, ImageView imageView, int placeholder, int error,
                             final GlideLoadListener listener) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(error))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return listener != null && listener.onException();
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return listener != null && listener.onResourceReady(resource);
                    }
                })
                .into(imageView);
    }

    /**
     * Loads the image cropped to a circle.
     */
    public void displayCircleImage(Context context, String url, ImageView imageView, int placeholder, int error) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().circleCrop().placeholder(placeholder).error(error))
                .into(imageView);
    }
}
