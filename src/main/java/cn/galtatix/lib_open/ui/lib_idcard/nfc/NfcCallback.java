/*
 * Declares the lifecycle hooks an NFC helper receives from its ID-card activity, with attach
 * binding that activity.
 */
package cn.galtatix.lib_open.ui.lib_idcard.nfc;

import android.content.Intent;

import cn.galtatix.lib_open.ui.lib_idcard.ReadIDCardAbstractActivity;

public interface NfcCallback<T extends ReadIDCardAbstractActivity> {
    void onCreate();

    void onNewIntent(Intent intent);

    void attach(T activity);

    void onResume();

    void onPause();

    void close();
}
