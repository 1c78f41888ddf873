package qzyd.speed.bmsh.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: Glide's annotation processor generates GlideApp (and the request
 * classes with CustomGlideExtension's options) in this package from it.
 */
@GlideModule
public final class NethelperGlideModule extends AppGlideModule {
}
