// Stand-in for the wallet CTID service's client types (com.huawei.wallet.idcard.service, part of the
// wallet app, not served): stores a cyber-ID in the TA.
package com.huawei.wallet.idcard.service;

public class DownloadRequest {
    private String serverId;
    private String readCardCtrlVersion;
    private String capturePhotoCtrlVersion;
    private String authMode;
    private String idVerifyData;
    private String photoData;
    private String pinData;
    private String token;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getReadCardCtrlVersion() {
        return readCardCtrlVersion;
    }

    public void setReadCardCtrlVersion(String readCardCtrlVersion) {
        this.readCardCtrlVersion = readCardCtrlVersion;
    }

    public String getCapturePhotoCtrlVersion() {
        return capturePhotoCtrlVersion;
    }

    public void setCapturePhotoCtrlVersion(String capturePhotoCtrlVersion) {
        this.capturePhotoCtrlVersion = capturePhotoCtrlVersion;
    }

    public String getAuthMode() {
        return authMode;
    }

    public void setAuthMode(String authMode) {
        this.authMode = authMode;
    }

    public String getIdVerifyData() {
        return idVerifyData;
    }

    public void setIdVerifyData(String idVerifyData) {
        this.idVerifyData = idVerifyData;
    }

    public String getPhotoData() {
        return photoData;
    }

    public void setPhotoData(String photoData) {
        this.photoData = photoData;
    }

    public String getPinData() {
        return pinData;
    }

    public void setPinData(String pinData) {
        this.pinData = pinData;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
