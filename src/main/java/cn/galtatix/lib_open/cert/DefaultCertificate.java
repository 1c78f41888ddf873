package cn.galtatix.lib_open.cert;

import android.content.Context;

import cn.galtatix.lib_open.R;

import java.nio.charset.StandardCharsets;

/**
 * The app's certificate token for the open platform, kept in the open_ctid string.
 */
public class DefaultCertificate {

    private final byte[] certificate;

    public DefaultCertificate(Context context) {
        certificate = context.getString(R.string.open_ctid).getBytes(StandardCharsets.UTF_8);
    }

    public byte[] getCertificate() {
        return certificate;
    }
}
