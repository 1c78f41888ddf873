/*
 * Concrete NfcReader whose onCreate, onNewIntent and close do nothing, so closing never finishes
 * the activity.
 */
package cn.galtatix.lib_open.ui.lib_idcard.nfc;

import android.content.Intent;

public class NoOpNfcCallback extends NfcReader {
    @Override
    public void onCreate() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void close() {

    }

}
