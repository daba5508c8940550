/*
 * Subclasses Glide's RequestManager so that every request builder it hands out is a GlideRequest
 * and every option set it stores is a GlideOptions. The as() method creates the GlideRequest
 * directly. The as*, load and download methods call the base method and downcast the result, and
 * setRequestOptions wraps plain RequestOptions in GlideOptions. A caller goes from the manager
 * through a load or as* call to a GlideRequest, then configures and starts it there.
 */
package com.dorrofen.base.utils.ImageLoad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequests extends RequestManager {
    /**
     * 该构造函数也需要重写
     * @param glide
     * @param lifecycle
     * @param treeNode
     * @param context
     */
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        // The four arguments go to the base manager unchanged; it uses them to tie requests to the
        // lifecycle and the request-manager tree.
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * 返回带有扩展方法的GlideRequest
     * @param resourceClass
     * @param <ResourceType>
     * @return GlideRequest
     */
    @NonNull
    @CheckResult
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(
            @NonNull Class<ResourceType> resourceClass) {
        // This is the one builder factory the subclass controls: it gives the shared Glide
        // instance, this manager and the context to a new GlideRequest, so downcasts of builders
        // made through as() succeed.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }


    /**
     * 复写该方法以便能通调用我们在GlideOptions中增加的扩展方法
     * @param requestOptions
     * @return this
     */
    @NonNull
    @Override
    public GlideRequests applyDefaultRequestOptions(
            @NonNull RequestOptions requestOptions) {
        // The base method returns this manager, so the cast only narrows the type and keeps
        // chained calls on GlideRequests.
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    /**
     * 复写该方法以便能通调用我们在GlideOptions中增加的扩展方法
     * @param requestOptions
     * @return this
     */
    @NonNull
    @Override
    public GlideRequests setDefaultRequestOptions(
            @NonNull RequestOptions requestOptions) {
        // Works like applyDefaultRequestOptions, but the given options replace the defaults
        // instead of being merged into them.
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    /**
     * 确保所有的类型都启用扩展方法
     * @return GlideRequest
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Bitmap> asBitmap() {
        // This downcast, like the ones below, holds only when the base method built its builder
        // through the overridden as(); a builder of any other class would throw ClassCastException
        // here.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    /**
     * 确保所有的类型都启用扩展方法
     * @return GlideRequest
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    /**
     * 确保所有的类型都启用扩展方法
     *
     * @return GlideRequest
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    /**
     * 确保所有的类型都启用扩展方法
     * @param bitmap bitmap
     * @return GlideRequest
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        // The Bitmap goes into a Drawable-typed request, so a caller that needs a Bitmap back uses
        // asBitmap().load(...) instead.
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    /**
     * 确保所有的类型都启用扩展方法
     * @param drawable drawable
     * @return GlideRequest
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    /**
     * 确保所有的类型都启用扩展方法
     * @param string string
     * @return GlideRequest
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    /**
     * 确保所有的类型都启用扩展方法
     * @param uri uri
     * @return GlideRequest
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    /**
     * 确保所有的类型都启用扩展方法
     * @param file file
     * @return GlideRequest
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    /**
     * 确保所有的类型都启用扩展方法
     * @param resourceId resourceId
     * @return GlideRequest
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Integer resourceId) {
        // The parameter is Integer, not int, so the signature accepts a null resource id and
        // passes it to the base load as is.
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    /**
     * 确保所有的类型都启用扩展方法
     * @param url url
     * @return GlideRequest
     */
    @Deprecated
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable URL url) {
        return (GlideRequest<Drawable>) super.load(url);
    }

    /**
     * 确保所有的类型都启用扩展方法
     * @param model model
     * @return GlideRequest
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable byte[] model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    /**
     * 确保所有的类型都启用扩展方法
     * @param model model
     * @return GlideRequest
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Object model) {
        // Overloads are chosen by the argument's static type, so a String held in an Object
        // variable lands in this catch-all, not in load(String).
        return (GlideRequest<Drawable>) super.load(model);
    }

    /**
     * 重写这个方法，防止将扩展方法丢失
     * @return downloadOnly
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> downloadOnly() {
        // File-typed requests keep the extension methods too; downloadOnly gives the cached file,
        // not a decoded image.
        return (GlideRequest<File>) super.downloadOnly();
    }

    /**
     * 重写这个方法，防止将扩展方法丢失
     * @param model model
     * @return downloadOnly
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> download(@Nullable Object model) {
        // Starts a download-only request with model loaded into it and returns the same File-typed
        // builder.
        return (GlideRequest<File>) super.download(model);
    }

    /**
     * 重写这个方法，防止将扩展方法丢失
     * @return asFile
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    /**
     * 重写此方法，确保设置的选项为GlideOptions
     * @param toSet toSet
     */
    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        // Options that already have the extended type are stored as given.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            // Plain RequestOptions are applied onto a fresh GlideOptions, so whatever is stored
            // through this method has the extended type. For example, a center-crop RequestOptions
            // becomes a GlideOptions with the same center-crop setting.
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }
}
