/*
 * Narrows the return type of the Glide option methods it overrides to CMRequestOptions, so chains
 * such as overrideOf(w, h).centerCrop() keep this type.
 */
package com.melvera.cmallmedialib.utils.glide.request;

import com.bumptech.glide.request.RequestOptions;

/** The SDK's Glide request options (chainable as CMRequestOptions). */
public class CMRequestOptions extends RequestOptions {

    /**
     * Starts a chain from a fixed target size in pixels.
     */
    public static CMRequestOptions overrideOf(int width, int height) {
        return new CMRequestOptions().override(width, height);
    }

    @Override
    public CMRequestOptions override(int width, int height) {
        // The cast relies on the parent method returning this same object rather than a new
        // RequestOptions.
        return (CMRequestOptions) super.override(width, height);
    }

    @Override
    public CMRequestOptions placeholder(int resourceId) {
        return (CMRequestOptions) super.placeholder(resourceId);
    }

    @Override
    public CMRequestOptions centerCrop() {
        return (CMRequestOptions) super.centerCrop();
    }

    @Override
    public CMRequestOptions error(int resourceId) {
        return (CMRequestOptions) super.error(resourceId);
    }
}
