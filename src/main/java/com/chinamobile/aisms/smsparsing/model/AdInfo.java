package com.chinamobile.aisms.smsparsing.model;

/** An ad stored for a port (Advertisement table). */
public class AdInfo {
    public String adId;
    public String adName;
    public String adType;
    public String adUrl;
    public String adParams;
    public String openStyle;
    public String packageName;
    public String downloadLink;
    public String imageUrl;
    public String imageIntro;
    /** groups of words; an ad applies when a message holds every word of a group */
    public String[][] keywords;
    public String priority;
    public String activeTime;
    public String expiresTime;
}
