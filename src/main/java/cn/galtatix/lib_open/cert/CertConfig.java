package cn.galtatix.lib_open.cert;

import cn.galtatix.lib_open.teeregctid.bean.InPara;

/**
 * Per-session input of the open flow: what the user entered and the liveness photo.
 */
public class CertConfig {

    public final InPara inPara = new InPara();
    public final Request request = new Request();
    private final String certificate;

    public CertConfig(String certificate) {
        this.certificate = certificate;
    }

    public String getCertificate() {
        return certificate;
    }

    public static class Request {
        public byte[] photo;
    }
}
