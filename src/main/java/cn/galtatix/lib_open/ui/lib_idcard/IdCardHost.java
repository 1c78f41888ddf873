/*
 * Supplies an ID-card reading screen with its NFC reader, result Handler and verify-4x option.
 */
package cn.galtatix.lib_open.ui.lib_idcard;

import android.os.Handler;

import cn.galtatix.lib_open.ui.lib_idcard.nfc.NfcCallback;

public interface IdCardHost {
    boolean isVerify4xEnabled();

    void attachActivity(ReadIDCardAbstractActivity activity);

    NfcCallback getReader();

    Handler getHandler();
}
