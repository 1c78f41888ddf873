package cn.miletro.teeidentify_lib.ui.task;

import android.app.Activity;

import cn.galtatix.nfcidentify.NfcAuthenticator;
import cn.galtatix.nfcidentify.bean.InputAuthIDCard;
import cn.galtatix.nfcidentify.bean.OutputAuthIDCard;

/**
 * Builds the ID-card auth data from the cyber-ID copy (no card read); runs on the calling thread.
 */
public class IdCardVerifyTask {

    private final Activity activity;
    public InputAuthIDCard input;
    public OutputAuthIDCard output;

    public IdCardVerifyTask(Activity activity) {
        this.activity = activity;
    }

    public void execute() {
        output = new NfcAuthenticator(activity).authByCtidc(input);
    }
}
