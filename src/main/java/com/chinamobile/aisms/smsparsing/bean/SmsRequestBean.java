package com.chinamobile.aisms.smsparsing.bean;

import org.json.JSONArray;

/** Items sent to the template server in one request. */
public class SmsRequestBean {
    public JSONArray items;
}
