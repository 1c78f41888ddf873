/*
 * Gathers static permission helpers that forward request and check calls to EasyPermissions and
 * turn an Android permission name into dialog text. The title method returns a resource string.
 * The reason and tip methods pick a short Chinese label, or a location resource string, by the
 * first matching permission family. They then format that label into a template resource through
 * Context.getString with a format argument.
 */
package com.chinamobile.mcloud.contact.module.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chinamobile.mcloud.contact.R;

public class PermissionHelper {

    public static void requestPermission(@NonNull Activity host, @NonNull String rationale,
                                         int requestCode, @NonNull String perm) {
        // Wraps the single permission in a one-element array, so one permission goes down the same
        // call as an array passed to requestPermissions.
        EasyPermissions.a(host, rationale, requestCode, new String[]{perm});
    }

    public static void requestPermissions(Activity host, @NonNull String rationale,
                                          int requestCode, String[] perms) {
        EasyPermissions.a(host, rationale, requestCode, perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        // Always return true for SDK < M, let the system deal with the permissions
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // On M and later, the whole varargs array is passed on unchanged; an empty array is
        // forwarded as is.
        return EasyPermissions.a(context, perms);
    }

    public static boolean hasPermission(Context context, String perm) {
        // Unlike hasPermissions, this has no SDK-version shortcut, so pre-M devices also get the
        // EasyPermissions result here.
        return  EasyPermissions.a(context, perm);
    }

    /**
     * Returns a dialog title for the permission. Read or write storage permissions, compared
     * ignoring case, get the storage title, and READ_PHONE_STATE gets the phone title. Null, empty
     * or any other name keeps the generic request title assigned first.
     */
    public static String getPermissionTitle(@NonNull Context context, String permission) {
        String msg = context.getString(R.string.mcloud_sdk_contact_dlg_title_request_permission);
        // TextUtils.isEmpty counts null as empty, so a null permission stops here with the generic
        // title.
        if(TextUtils.isEmpty(permission))
            msg = context.getString(R.string.mcloud_sdk_contact_dlg_title_request_permission);
        else if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permission)
                || Manifest.permission.READ_EXTERNAL_STORAGE.equalsIgnoreCase(permission))
            msg = context.getString(R.string.mcloud_sdk_contact_dlg_title_request_storage);
        else if(Manifest.permission.READ_PHONE_STATE.equalsIgnoreCase(permission))
            msg = context.getString(R.string.mcloud_sdk_contact_dlg_title_request_phone);
        else if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permission)
                || Manifest.permission.READ_EXTERNAL_STORAGE.equalsIgnoreCase(permission))
            msg = context.getString(R.string.mcloud_sdk_contact_dlg_title_request_storage);
        else if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permission)
                || Manifest.permission.READ_EXTERNAL_STORAGE.equalsIgnoreCase(permission))
            msg = context.getString(R.string.mcloud_sdk_contact_dlg_title_request_storage);
        else if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permission)
                || Manifest.permission.READ_EXTERNAL_STORAGE.equalsIgnoreCase(permission))
            msg = context.getString(R.string.mcloud_sdk_contact_dlg_title_request_storage);
        else if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permission)
                || Manifest.permission.READ_EXTERNAL_STORAGE.equalsIgnoreCase(permission))
            msg = context.getString(R.string.mcloud_sdk_contact_dlg_title_request_storage);
        return msg;
    }

    /**
     * Builds the reason text from a label chosen by the first matching branch. For example,
     * READ_CONTACTS or WRITE_CONTACTS gives the contacts label, which is then formatted into the
     * reason template.
     */
    public static String getPermissionReason(@NonNull Context context, String permission) {

        // A single-space default means an unmatched or null permission still hands the template a
        // non-null argument, giving text with a blank where the label would go.
        String msg = " ";

        // equalsIgnoreCase returns false for a null argument, so a null permission falls through
        // every branch to the default.
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permission)
                || Manifest.permission.READ_EXTERNAL_STORAGE.equalsIgnoreCase(permission)) {
            msg = "存储";
        } else if (Manifest.permission.READ_SMS.equalsIgnoreCase(permission)
                || Manifest.permission.SEND_SMS.equalsIgnoreCase(permission)) {
            msg = "操作取短信/彩信";
        } else if (Manifest.permission.READ_CONTACTS.equalsIgnoreCase(permission)
                || Manifest.permission.WRITE_CONTACTS.equalsIgnoreCase(permission)) {
            msg = "操作联系人";
        } else if (Manifest.permission.READ_CALENDAR.equalsIgnoreCase(permission)
                || Manifest.permission.WRITE_CALENDAR.equalsIgnoreCase(permission)) {
            msg = "操作日历";
        } else if (Manifest.permission.CAMERA.equalsIgnoreCase(permission)) {
            msg = "操作摄像头";
        } else if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permission)
                ||Manifest.permission.READ_EXTERNAL_STORAGE.equalsIgnoreCase(permission)){
            return context.getString(R.string.mcloud_sdk_contact_dlg_title_request_storage);
        } else if (android.Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)
                || Manifest.permission.ACCESS_FINE_LOCATION.equalsIgnoreCase(permission)) {
            msg = context.getString(R.string.mcloud_sdk_contact_dlg_title_request_location);
        } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            msg = "手机设备";
        }

        // The label fills the placeholder in the reason template resource.
        return context.getString(R.string.mcloud_sdk_contact_dlg_content_request_reason, msg);
    }

    /**
     * Uses the same permission-to-label mapping as getPermissionReason but formats into the tip
     * template, so keeping the two texts in step means editing both chains.
     */
    public static String getPermissionTip(@NonNull Context context, String permission) {

        String msg = " ";

        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permission)
                || Manifest.permission.READ_EXTERNAL_STORAGE.equalsIgnoreCase(permission)) {
            msg = "存储";
        } else if (Manifest.permission.READ_SMS.equalsIgnoreCase(permission)
                || Manifest.permission.SEND_SMS.equalsIgnoreCase(permission)) {
            msg = "操作取短信/彩信";
        } else if (Manifest.permission.READ_CONTACTS.equalsIgnoreCase(permission)
                || Manifest.permission.WRITE_CONTACTS.equalsIgnoreCase(permission)) {
            msg = "操作联系人";
        } else if (Manifest.permission.READ_CALENDAR.equalsIgnoreCase(permission)
                || Manifest.permission.WRITE_CALENDAR.equalsIgnoreCase(permission)) {
            msg = "操作日历";
        } else if (Manifest.permission.CAMERA.equalsIgnoreCase(permission)) {
            msg = "操作摄像头";
        } else if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permission)
                ||Manifest.permission.READ_EXTERNAL_STORAGE.equalsIgnoreCase(permission)){
            return context.getString(R.string.mcloud_sdk_contact_dlg_title_request_storage);
        } else if (android.Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)
                || Manifest.permission.ACCESS_FINE_LOCATION.equalsIgnoreCase(permission)) {
            msg = context.getString(R.string.mcloud_sdk_contact_dlg_title_request_location);
        } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            msg = "手机设备";
        }

        // The label fills the placeholder in the tip template resource.
        return context.getString(R.string.mcloud_sdk_contact_dlg_content_request_tip, msg);
    }

}
