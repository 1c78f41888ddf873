package com.chinamobile.aisms.smsparsing;

import com.chinamobile.aisms.smsparsing.model.TemplateInfo;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.List;

/**
 * Everything needed to draw the card of one message: layout type and layout JSON, title, the
 * key/value pairs the template took from the text, and the ads.
 */
public class CardInfo {
    /** layout type (100 default list, 121 verification code, 123 details, ...) */
    public int viewId;
    public String title;
    public String templateId;
    public TemplateInfo template;
    public boolean verifyCode;
    /** [{"key","value","index"}] */
    public JSONArray values;
    /** JSON of the card view */
    public String layoutJson;
    /** JSON of one list row of the card (rows past the layout's own) */
    public String openLayout;
    public List<HashMap<String, String>> definedAds;
    public List<HashMap<String, String>> adList;
    public String sourceTag;
}
