/*
 * Holds the settings MCSManager reads when it is constructed. Client type, version code, channel,
 * cpid and SSO key go into McsConfig, and enableRelease is passed to Constants.resetEnv. Each
 * setter returns this so settings can be chained, and all four flags default to true.
 */
package com.chinamobile.mcloud.common.sdk;

public class MCloudInitConfig {
    private String clientType;
    private String channel;
    /**
     * Not among the values MCSManager writes to McsConfig; the same holds for sourceId.
     */
    private String subChannel;
    private String sourceId;
    /**
     * Kept as a string. MCSManager stores it as the application version, sends it as the
     * versionCode option on login and sends it as the version option on token refresh.
     */
    private String versionCode;

    /**
     * cpid and ssoKey are stored in McsConfig, and the SSO login reads them back from there.
     */
    private String cpid;
    private String ssoKey;

    private boolean enableAdvert = true;
    private boolean enableTransfer = true;
    private boolean enableVipCenter = true;
    /**
     * Passed to Constants.resetEnv at the start of MCSManager.init, before service addresses are
     * read from Constants.
     */
    private boolean enableRelease = true;

    public String getClientType() {
        return clientType;
    }

    public MCloudInitConfig setClientType(String clientType) {
        this.clientType = clientType;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public MCloudInitConfig setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public MCloudInitConfig setSubChannel(String subChannel) {
        this.subChannel = subChannel;
        return this;
    }

    public String getSourceId() {
        return sourceId;
    }

    public MCloudInitConfig setSourceId(String sourceId) {
        this.sourceId = sourceId;
        return this;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public MCloudInitConfig setVersionCode(String versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public String getCpid() {
        return cpid;
    }

    public MCloudInitConfig setCpid(String cpid) {
        this.cpid = cpid;
        return this;
    }

    public String getSsoKey() {
        return ssoKey;
    }

    public MCloudInitConfig setSsoKey(String ssoKey) {
        this.ssoKey = ssoKey;
        return this;
    }

    public boolean isEnableAdvert() {
        return enableAdvert;
    }

    public MCloudInitConfig setEnableAdvert(boolean enableAdvert) {
        this.enableAdvert = enableAdvert;
        return this;
    }

    public boolean isEnableTransfer() {
        return enableTransfer;
    }

    public MCloudInitConfig setEnableTransfer(boolean enableTransfer) {
        this.enableTransfer = enableTransfer;
        return this;
    }

    public boolean isEnableVipCenter() {
        return enableVipCenter;
    }

    public MCloudInitConfig setEnableVipCenter(boolean enableVipCenter) {
        this.enableVipCenter = enableVipCenter;
        return this;
    }

    public boolean isEnableRelease() {
        return enableRelease;
    }

    public MCloudInitConfig setEnableRelease(boolean enableRelease) {
        this.enableRelease = enableRelease;
        return this;
    }
}
