/*
 * Empty AppGlideModule subclass that adds nothing to Glide's default configuration.
 */
package com.dorrofen.base.utils.ImageLoad;

import com.bumptech.glide.module.AppGlideModule;

public final class MyAppGlideModule extends AppGlideModule {
}
