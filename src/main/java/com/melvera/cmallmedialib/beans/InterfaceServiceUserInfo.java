/*
 * Carries the host app's user identity and location as plain string properties with getters and
 * setters. It is Serializable so SPUtil.putObject can store it. CMEventUtil.setEvent copies
 * appKey, companyId, userName, nickName, phoneNum, cityCode, provinceCode and ent onto outgoing
 * messages, using the same names as attribute keys. Appellation and customArtificialMsg are not
 * among the values it copies.
 */
package com.melvera.cmallmedialib.beans;

import java.io.Serializable;

/**
 * The host's user as handed to the customer-service SDK (saved through SPUtil under
 * "interfaceServiceUserInfo").
 */
public class InterfaceServiceUserInfo implements Serializable {

    /**
     * Goes on each message as the "appKey" attribute, but only when it is not null.
     */
    private String appKey;
    private String companyId;
    private String userName;
    private String nickName;
    /**
     * Sent as the "phoneNum" attribute; a null value leaves the attribute out of the message
     * rather than sending an empty one.
     */
    private String phoneNum;
    private String cityCode;
    private String provinceCode;
    /**
     * Not read by CMEventUtil, so setting it does not change what goes on a message.
     */
    private String appellation;
    /**
     * Copied onto messages under the key "ent" when it is not null.
     */
    private String ent;
    /**
     * Also not copied onto messages by CMEventUtil.
     */
    private String customArtificialMsg;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getAppellation() {
        return appellation;
    }

    public void setAppellation(String appellation) {
        this.appellation = appellation;
    }

    public String getEnt() {
        return ent;
    }

    public void setEnt(String ent) {
        this.ent = ent;
    }

    public String getCustomArtificialMsg() {
        return customArtificialMsg;
    }

    public void setCustomArtificialMsg(String customArtificialMsg) {
        this.customArtificialMsg = customArtificialMsg;
    }
}
