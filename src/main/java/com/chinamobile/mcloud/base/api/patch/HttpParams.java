package com.chinamobile.mcloud.base.api.patch;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Query parameters of an HttpRequest, in the order put; toString gives the URL-encoded query
 * string (without "?"), or null when there are none.
 */
public class HttpParams {

    private final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null) {
            params.put(key, value);
        }
    }

    @Override
    public String toString() {
        if (params.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue() == null ? "" : e.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
