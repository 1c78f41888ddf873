/*
 * Builds BI records. Each static factory fixes the record's type and fills a string map of fields,
 * storing null values as empty strings. A caller may stamp a time with setTime, then takes either
 * a pipe-separated log line (toLogLine) or a JSON object string (toEventValue, also returned by
 * build, getEventValue and toJson). Both forms carry the same fields, but only the log line
 * includes the time.
 */
package com.chinamobile.aisms.core.bi;

import com.chinamobile.aisms.core.event.BiEvent;
import com.chinamobile.aisms.sdk.MpModel;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A BI record: its type (active, template_parse, port_parse, ad_show, ad_click, mp_show, mp_click)
 * and fields; written to the BI log as one line and reported as a JSON event value.
 */
public class BiEventFactory {

    private final String type;
    private final Map<String, String> fields = new HashMap<>();
    /**
     * Empty until setTime is called. A fieldless active record then gives the log line "active|".
     */
    private String time = "";

    private BiEventFactory(String type) {
        this.type = type;
    }

    private BiEventFactory put(String key, String value) {
        // Nulls become "" so both outputs always carry a string. A repeated key keeps the last
        // value put.
        fields.put(key, value == null ? "" : value);
        return this;
    }

    public static BiEventFactory createActiveEvent() {
        return new BiEventFactory("active");
    }

    /** Template match result of a message of port: result "1" matched / "0" not. */
    public static BiEventFactory create(String port, String result, String templateId, String areaCode) {
        // Same fields as createParseEvent; only the type differs (template_parse here, port_parse
        // there).
        return new BiEventFactory("template_parse").put("port", port).put("result", result)
                .put("templateId", templateId).put("areaCode", areaCode);
    }

    public static BiEventFactory createParseEvent(String port, String result, String templateId, String areaCode) {
        return new BiEventFactory("port_parse").put("port", port).put("result", result)
                .put("templateId", templateId).put("areaCode", areaCode);
    }

    public static BiEventFactory create(HashMap<String, String> ad, String port, String templateId) {
        // Same record as createAdShowEvent.
        return createAdShowEvent(ad, port, templateId);
    }

    public static BiEventFactory createAdShowEvent(HashMap<String, String> ad, String port, String templateId) {
        // A null ad map gives an empty adId instead of failing. Otherwise the id comes from the
        // map's definedAdId entry.
        return new BiEventFactory("ad_show").put("port", port).put("templateId", templateId)
                .put("adId", ad == null ? null : ad.get("definedAdId"));
    }

    /** A menu item shown ("2") or clicked ("1"). */
    public static BiEventFactory create(MpModel model, String action) {
        // Any action other than "2" counts as a click, so "1" and "" both give mp_click. The model
        // must not be null.
        return new BiEventFactory("2".equals(action) ? "mp_show" : "mp_click").put("port", model.getPort())
                .put("menu", model.getName()).put("action", action);
    }

    public static BiEventFactory create(BiEvent event) {
        // Int fields go through String.valueOf, so an unset button or priority appears as "-1".
        return new BiEventFactory("ad_click").put("port", event.portNumber).put("templateId", event.templateId)
                .put("adId", event.adId).put("eventType", String.valueOf(event.type))
                .put("button", String.valueOf(event.button)).put("source", event.source)
                .put("priority", String.valueOf(event.priority));
    }

    public String getType() {
        return type;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /** type|time|k=v|k=v (keys sorted) */
    public String toLogLine() {
        StringBuilder sb = new StringBuilder(type).append('|').append(time);
        // Sorting the keys makes the line independent of HashMap order. For example, port 10086,
        // adId 7, a null templateId and time t give "ad_show|t|adId=7|port=10086|templateId=".
        for (String key : new java.util.TreeSet<>(fields.keySet())) {
            sb.append('|').append(key).append('=').append(fields.get(key));
        }
        return sb.toString();
    }

    public String toEventValue() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            // Field order in the JSON follows the HashMap and is not sorted, unlike toLogLine.
            Iterator<Map.Entry<String, String>> it = fields.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> e = it.next();
                json.put(e.getKey(), e.getValue());
            }
        } catch (Exception e) {
            // On failure, whatever was put so far is still returned as JSON.
            e.printStackTrace();
        }
        return json.toString();
    }

    public String build() {
        return toEventValue();
    }

    public String getEventValue() {
        return toEventValue();
    }

    public String toJson() {
        return toEventValue();
    }
}
