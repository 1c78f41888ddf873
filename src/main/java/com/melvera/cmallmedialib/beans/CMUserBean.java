package com.melvera.cmallmedialib.beans;

import java.io.Serializable;

/** The user as the platform knows them: may they call by video, are they with a human agent. */
public class CMUserBean implements Serializable {
    private String userId;
    private String enablevideo;
    private String isArtificial;
    /** numbers the user may call: "voice,video" */
    private String voipCallNo;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getEnablevideo() { return enablevideo; }
    public void setEnablevideo(String enablevideo) { this.enablevideo = enablevideo; }
    public String getIsArtificial() { return isArtificial; }
    public void setIsArtificial(String isArtificial) { this.isArtificial = isArtificial; }
    public String getVoipCallNo() { return voipCallNo; }
    public void setVoipCallNo(String voipCallNo) { this.voipCallNo = voipCallNo; }
}
