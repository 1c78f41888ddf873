/*
 * Pairs a name with a logo URL. The icon drawable is not set by the constructor and stays null
 * until assigned.
 */
package com.chinamobile.aisms.sdk;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

@Keep
public class MpNameLogo {

    public Drawable icon;

    public String logoUrl;

    public String name;

    public MpNameLogo(String name, String logoUrl) {
        this.name = name;
        this.logoUrl = logoUrl;
    }

    public boolean isLogoUrlEmpty() {
        // True for a null or zero-length URL, since TextUtils.isEmpty covers both.
        return TextUtils.isEmpty(this.logoUrl);
    }

    @Override
    public String toString() {
        return "MpNameLogo{" +
                "name='" + name + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", icon=" + icon +
                '}';
    }
}
