package com.dorrofen.base.utils.ImageLoad;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;

/**
 * RequestOptions type kept by GlideRequests (what Glide's annotation processor would generate).
 */
public final class GlideOptions extends RequestOptions {

    /**
     * Copies the given options into this one and returns it as GlideOptions.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideOptions apply(@NonNull RequestOptions other) {
        // super.apply returns this same instance, so the cast holds; @CheckResult flags callers
        // that drop the result.
        return (GlideOptions) super.apply(other);
    }
}
