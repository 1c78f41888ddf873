package com.chinamobile.aisms.core.model;

/** One configuration parameter the server sent (NetConfig table). */
public class AdConfig {
    public String configNumber;
    public String name;
    public String paramName;
    public String value;
    public String status;
}
