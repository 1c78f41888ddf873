/*
 * Switches the device's default SMS app to this app and back again, on API 21 and later only.
 * setAsDefaultSms saves the current default package in Preferences and then asks the system to
 * make this app the default; restoreDefaultSms reads that saved package and asks the system to
 * make it the default again. checkDefaultSms and showPrivilegeDialog show a dialog first and start
 * these switches from its click listener. The system's answer arrives in the activity's
 * onActivityResult under the matching request code.
 */
package com.chinamobile.mcloud.sms.module.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.provider.Telephony;
import android.view.View;

import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.common.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.sms.R;

public class DefaultSmsHelper {


    public static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.READ_SMS,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
    public final static int REQUEST_CODE_PERMISSIONS = 1002;
    /**
     * Request codes for startActivityForResult, so onActivityResult can tell a switch to this app
     * apart from a restore of the saved app.
     */
    public final static int REQUEST_CODE_SET_DEFAULT = 1101;
    public final static int REQUEST_CODE_RESTORE_DEFAULT = 1102;

    /**
     * Below API 21 nothing happens. If this app is already the default, it also does nothing, so
     * the saved package is never overwritten with this app's own name.
     */
    public static void setAsDefaultSms(Activity activity) {
        String packageName = activity.getPackageName();
        String defaultPackage = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            defaultPackage = Telephony.Sms.getDefaultSmsPackage(activity.getApplicationContext());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && packageName != null && !packageName.equals(defaultPackage)) {
            // Saved before the switch is requested: once the user accepts, getDefaultSmsPackage
            // reports this app and the previous default could no longer be read.
            Preferences.getInstance(activity).optSms().putDefaultSms(defaultPackage);
            Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
            intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, packageName);
            activity.startActivityForResult(intent, REQUEST_CODE_SET_DEFAULT);
        }
    }

    /**
     * Does nothing below API 21, when no package was saved (null), or when the saved package is
     * already the default.
     */
    public static void restoreDefaultSms(Activity activity) {
        String originPackage = Preferences.getInstance(activity).optSms().getDefaultSms();
        String currentPackage = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            currentPackage = Telephony.Sms.getDefaultSmsPackage(activity.getApplicationContext());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && originPackage != null && !originPackage.equals(currentPackage)) {
            Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
            intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, originPackage);
            activity.startActivityForResult(intent, REQUEST_CODE_RESTORE_DEFAULT);
        }
    }


    /**
     * Returns false only on API 21+ with a non-null pkg that differs from the current default. A
     * null pkg, or an older platform, counts as default. For example, pkg "a" with default "b"
     * gives false.
     */
    private static boolean isDefaultSmsApp(Activity activity, String pkg) {
        String defaultPackage = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            defaultPackage = Telephony.Sms.getDefaultSmsPackage(activity.getApplicationContext());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && pkg != null && !pkg.equals(defaultPackage)) {
            return false;
        }
        return true;
    }
    /**
     * Returns false as soon as the dialog is shown. The switch itself happens later, from the
     * click, so callers must check again after the result arrives.
     */
    public static boolean checkDefaultSms(final Activity activity,  String message){
        boolean pass = true;
        if (!isDefaultSmsApp(activity,activity.getPackageName())) {
            AlertDialogFactory.createFactory(activity).getAlertDialog(""
                    , message,
                    new AlertDialogFactory.OnClickListener() {
                        @Override
                        public void onClick(final Dialog dialog, View view) {
                            setAsDefaultSms(activity);
                        }
                    }, null);
            pass = false;
        }
        return pass;
    }
    /**
     * Shows the dialog only when a saved original package exists and is not the current default,
     * which is the state after this app took over. Clicking it starts the restore.
     */
    public static void showPrivilegeDialog(final Activity activity){
        String pkg = Preferences.getInstance(activity).optSms().getDefaultSms();
        if(!isDefaultSmsApp(activity,pkg)){
            AlertDialogFactory.createFactory(activity)
                    .getAlertDialog(activity.getResources()
                                    .getString(R.string.mcloud_sdk_sms_sms_privilege_title),
                            activity.getResources().
                                    getString(R.string.mcloud_sdk_sms_sms_privilege_tips),
                            activity.getResources().
                                    getString(R.string.mcloud_sdk_sms_sms_privilege_button), ""
                            , new AlertDialogFactory.OnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View v) {
                                    restoreDefaultSms(activity);
                                }
                            }, null);
        }
    }

}
