package com.chinamobile.aisms.smsparsing.bean;

/** One key/value definition of a template: value names the regex group(s). */
public class KeyValue {
    public String key;
    public String value;
    public String index;
}
