/*
 * Connects the NFC card reader to the open session. The constructor sets up the reader, the native
 * library path and the certificate bytes. readCard runs the card read and, for a success code,
 * keeps the session id, DN record and buffer on the instance. It then passes the session id and
 * the Base64 DN to the OpenSession builders. Whatever the outcome, it returns a RetData with the
 * code, the message and the current DN.
 */
package cn.galtatix.lib_open.teeregctid;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cn.galtatix.common.lib.util.CodecUtils;
import cn.galtatix.common.lib.util.ObjectUtils;
import cn.galtatix.lib_open.cert.DefaultCertificate;
import cn.galtatix.lib_open.teeregctid.bean.RegInitPara;
import cn.galtatix.lib_open.teeregctid.bean.RetData;
import cn.galtatix.lib_open.ui.session.OpenSession;

import com.example.sdtverify.sdtVerify;

public class TeeRegController {

    String sessionId;
    byte[] buffer = new byte[2048];
    byte[] dnData = new byte[44];
    private final boolean initialized = false;
    private final boolean ready = false;
    private static String cacheDir = null;

    NfcCardReader reader;
    String libDir;
    private byte[] tokenBytes;
    private Activity activity;
    String cmd;


    public TeeRegController(RegInitPara regInitPara) {
        // The cache directory is static, so only the first instance to get here sets it; any
        // exception, such as a null external cache directory, is printed and leaves it null for
        // the next try.
        if (cacheDir == null) {
            try {
                cacheDir = regInitPara.activity.getExternalCacheDir().getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        reader = new NfcCardReader(regInitPara.activity, regInitPara.readNfcHandler);
        libDir = regInitPara.activity.getApplicationInfo().nativeLibraryDir;
        sdtVerify.setEnvPath(libDir);
        activity = ObjectUtils.unwrap(regInitPara.activity);
        cmd = regInitPara.cmd;
        tokenBytes = new DefaultCertificate(activity.getApplicationContext()).getCertificate();
    }

    public RetData readCard(Intent intent) {

        RetData retData = new RetData();

        ReadResult retResult = reader.readIdCard(intent, cmd);
        Log.d("CTID", "readIDCard return code=" + retResult.code);
        Log.d("CTID", "readIDCard return msg=" + retResult.msg);

        // The reader gives back the card's return value on success, so 80 to 83 are the codes
        // counted as a good read here; any other code leaves the stored session fields as they
        // were.
        if (retResult.code == 80 || retResult.code == 81 || retResult.code == 82 || retResult.code == 83) {
            sessionId = retResult.sessionId;
            dnData = retResult.dnData;
            buffer = retResult.buffer;
            OpenSession.getInstance().smsCodeBuilder.sessionId(sessionId);

            //获取身份证信息
            String dnDataBase64 = CodecUtils.encodeBase64(dnData);
            OpenSession.getInstance().openDataBuilder.card(sessionId, dnDataBase64);

        }

        retData.code = retResult.code;
        retData.msg = retResult.msg;
        // On failure this is the DN kept from an earlier good read, or the initial 44-byte array
        // if none has happened yet.
        retData.dnData = dnData;

        return retData;
    }
}
