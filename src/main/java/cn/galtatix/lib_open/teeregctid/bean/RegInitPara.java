/*
 * Carries the activity, NFC handler and command string that TeeRegController needs; the
 * two-argument constructor sets cmd to "1".
 */
package cn.galtatix.lib_open.teeregctid.bean;

import android.app.Activity;

import com.lz.nfc.handler.ReadNfcHandler;

public class RegInitPara {
    public final Activity activity;
    public final ReadNfcHandler readNfcHandler;
    /**
     * Not final; TeeRegController copies it once at construction and passes it to each readIdCard
     * call.
     */
    public String cmd;

    public RegInitPara(Activity activity, ReadNfcHandler readNfcHandler, String cmd) {
        this.activity = activity;
        this.readNfcHandler = readNfcHandler;
        this.cmd = cmd;
    }

    public RegInitPara(Activity activity, ReadNfcHandler readNfcHandler) {
        this(activity, readNfcHandler, "1");
    }
}
