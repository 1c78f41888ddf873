package com.yuntongxun.ecsdk;

/** Name and number shown to the far end of a call. */
public class VoIPCallUserInfo {
    private String nickName;
    private String phoneNumber;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
