package com.yuntongxun.ecsdk;

/** Media path change of a call (server relay or P2P). */
public class VoipMediaChangedInfo {
    private String callId;
    private String ip;
    private int port;
    private ECVoIPCallManager.MediaChangeType mediaChangeType;
    private ECVoIPCallManager.CallType callType;

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public ECVoIPCallManager.MediaChangeType getMediaChangeType() {
        return mediaChangeType;
    }

    public void setMediaChangeType(ECVoIPCallManager.MediaChangeType mediaChangeType) {
        this.mediaChangeType = mediaChangeType;
    }

    public ECVoIPCallManager.CallType getCallType() {
        return callType;
    }

    public void setCallType(ECVoIPCallManager.CallType callType) {
        this.callType = callType;
    }
}
