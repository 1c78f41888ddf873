/*
 * Holds what one request needs: the address, the form parameters in insertion order, and the
 * connect and read time-outs in milliseconds, which default to 10 and 15 seconds.
 */
package com.melvera.cmallmedialib.utils.httputils;

import java.util.LinkedHashMap;
import java.util.Map;

/** Address, parameters and time-outs of one request. */
public class HttpBody {
    private String url;
    /**
     * Callers get this live map and fill it directly; a repeated key replaces the value but keeps
     * its first place.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private int connTimeOut = 10000;
    private int readTimeOut = 15000;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public Map<String, String> getParams() { return params; }
    public int getConnTimeOut() { return connTimeOut; }
    public void setConnTimeOut(int connTimeOut) { this.connTimeOut = connTimeOut; }
    public int getReadTimeOut() { return readTimeOut; }
    public void setReadTimeOut(int readTimeOut) { this.readTimeOut = readTimeOut; }
}
