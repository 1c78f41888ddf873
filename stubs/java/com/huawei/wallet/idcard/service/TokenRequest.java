// Stand-in for the wallet CTID service's client types (com.huawei.wallet.idcard.service, part of the
// wallet app, not served): asks for a token.
package com.huawei.wallet.idcard.service;

public class TokenRequest {
    private String capturePhotoCtrlVersion;
    private String readCardCtrlVersion;
    private String authCodeCtrlVersion;
    private String authMode;

    public String getCapturePhotoCtrlVersion() {
        return capturePhotoCtrlVersion;
    }

    public void setCapturePhotoCtrlVersion(String capturePhotoCtrlVersion) {
        this.capturePhotoCtrlVersion = capturePhotoCtrlVersion;
    }

    public String getReadCardCtrlVersion() {
        return readCardCtrlVersion;
    }

    public void setReadCardCtrlVersion(String readCardCtrlVersion) {
        this.readCardCtrlVersion = readCardCtrlVersion;
    }

    public String getAuthCodeCtrlVersion() {
        return authCodeCtrlVersion;
    }

    public void setAuthCodeCtrlVersion(String authCodeCtrlVersion) {
        this.authCodeCtrlVersion = authCodeCtrlVersion;
    }

    public String getAuthMode() {
        return authMode;
    }

    public void setAuthMode(String authMode) {
        this.authMode = authMode;
    }
}
