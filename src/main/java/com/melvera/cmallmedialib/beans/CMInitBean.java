package com.melvera.cmallmedialib.beans;

import java.io.Serializable;

/** What the service platform answers at start: the IM account of the service number to chat with. */
public class CMInitBean implements Serializable {
    private String platformCode;
    private String platformName;
    private String welcome;

    public String getPlatformCode() { return platformCode; }
    public void setPlatformCode(String platformCode) { this.platformCode = platformCode; }
    public String getPlatformName() { return platformName; }
    public void setPlatformName(String platformName) { this.platformName = platformName; }
    public String getWelcome() { return welcome; }
    public void setWelcome(String welcome) { this.welcome = welcome; }
}
