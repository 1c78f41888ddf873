/*
 * Plain data for one home-list row: background and icon drawables, two display names, and the
 * entry it opens.
 */
package com.chinamobile.mcloud.sdk.launcher.view;

import android.support.annotation.DrawableRes;

import com.chinamobile.mcloud.sdk.launcher.LauncherTypes.EntryType;

class LauncherItem {
    @DrawableRes
    int backgroundRes;
    @DrawableRes
    int iconRes;
    String chineseName;
    String englishName;
    EntryType target;
}
