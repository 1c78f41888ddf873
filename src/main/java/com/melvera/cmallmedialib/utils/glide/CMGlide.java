/*
 * Routes each call to the Glide.with overload of the same parameter type, so the request manager
 * is scoped to that context, activity, fragment or view.
 */
package com.melvera.cmallmedialib.utils.glide;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/** The SDK's entry to Glide. */
public class CMGlide {
    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public static RequestManager with(Activity activity) {
        return Glide.with(activity);
    }

    public static RequestManager with(Fragment fragment) {
        return Glide.with(fragment);
    }

    public static RequestManager with(View view) {
        return Glide.with(view);
    }
}
