package com.chinamobile.aisms.core.report;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.chinamobile.aisms.core.bi.BiEventFactory;
import com.chinamobile.aisms.sdk.MpEventListener;
import com.chinamobile.aisms.sdk.MpModel;

/**
 * What tapping a service-number menu item does, by its type: "menu" opens its sub-menu, "url" a page,
 * "search" a search, "charge" a top-up, "call" a call, "app" the application (or its download page).
 * Each click is written to the BI log.
 */
public class AdLoader {

    /** A first-level item: items with a sub-menu open it. */
    public static void handleMenuClick(Context context, MpModel model, MpEventListener listener) {
        if ("menu".equals(model.getType()) || (TextUtils.isEmpty(model.getType()) && TextUtils.isEmpty(model.getUrl()))) {
            listener.openSubMenu();
            return;
        }
        handleMpEvent(context, model, listener);
    }

    public static void handleMpEvent(Context context, MpModel model, MpEventListener listener) {
        StatsReporter.getInstance().writeBiRecord(context, BiEventFactory.create(model, "1"));
        String type = model.getType() == null ? "" : model.getType();
        switch (type) {
            case "menu":
                listener.openSubMenu();
                break;
            case "search":
                listener.search(model.getUrl(), model.getName());
                break;
            case "charge":
                listener.charge(model.getUrl(), model.getName());
                break;
            case "call":
                listener.call(TextUtils.isEmpty(model.getUrl()) ? model.getNumber() : model.getUrl());
                break;
            case "app": {
                Intent launch = TextUtils.isEmpty(model.getPackageName()) ? null
                        : context.getPackageManager().getLaunchIntentForPackage(model.getPackageName());
                if (launch != null && TextUtils.isEmpty(model.getUrl())) {
                    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launch);
                } else {
                    listener.openUrl(launch != null ? model.getUrl() : model.getDownLoadLink(), model.getName());
                }
                break;
            }
            default:
                listener.openUrl(model.getUrl(), model.getName());
                break;
        }
    }
}
