/*
 * Holds device and session parameters (identifiers, server URLs, location codes and network
 * settings) as plain strings and ints behind getters and setters. Every field starts with a
 * non-null default, set partly in field initializers and partly in the constructor, so a fresh
 * instance can be read or printed without null checks. Setters store their argument as given, so
 * passing null replaces a default with null.
 */
package com.huawei.sa.model;

public class LocalParameters {
    private String imsi = "";
    private String imei = "";
    private String appVersion = "";
    private String osVersion = "";
    private String uploadServerUrl = "";
    private String qosServerUrl = "";
    /**
     * Province and city default to 999999 and cellId to "FFFFFFFF". LocationUtil.getCellId also
     * returns "FFFFFFFF" when it finds no cell, so a copied lookup failure and an unset field hold
     * the same text.
     */
    private int province = 999999;
    private int city = 999999;
    private String cellId = "FFFFFFFF";
    private String localIp = "";
    private String msisdn = "";
    private String correlationId = "";
    /**
     * Type starts at 3, and its setter checks no range.
     */
    private int type = 3;
    /**
     * These four fields get their defaults in the constructor, not in initializers, so changing
     * one of those defaults means editing the constructor.
     */
    private int duration;
    private String partnerId;
    private int networkType;
    private String packageName;


    public LocalParameters() {

        // Duration defaults to 86400 and networkType to 4. partnerId and packageName start as "",
        // matching the initialized strings above.
        this.duration = 86400;
        this.partnerId = "";
        this.networkType = 4;
        this.packageName = "";
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getCorrelationId() {
        return correlationId;
    }

    public void setCorrelationId(String mCorrelationId) {
        correlationId = mCorrelationId;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getUploadServerUrl() {
        return uploadServerUrl;
    }

    public void setUploadServerUrl(String uploadServerUrl) {
        this.uploadServerUrl = uploadServerUrl;
    }

    public String getQosServerUrl() {
        return qosServerUrl;
    }

    public void setQosServerUrl(String qosServerUrl) {
        this.qosServerUrl = qosServerUrl;
    }

    public int getProvince() {
        return province;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public String getCellId() {
        return cellId;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getLocalIp() {
        return localIp;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    @Override
    public String toString() {
        // Prints all seventeen fields in declaration order, labeling osVersion as OSVersion. A
        // string set to null prints as the word null.
        return "LocalParameters [imsi=" + imsi + ", imei=" + imei + ", appVersion=" + appVersion + ", OSVersion=" + osVersion + ", uploadServerUrl=" + uploadServerUrl
                + ", qosServerUrl=" + qosServerUrl + ", province=" + province + ", city=" + city + ", cellId=" + cellId + ", localIp=" + localIp + ", msisdn=" + msisdn
                + ", correlationId=" + correlationId + ", type=" + type + ", duration=" + duration + ", partnerId=" + partnerId + ", networkType=" + networkType
                + ", packageName=" + packageName + "]";
    }

}
