/*
 * Plain holder for one click-count row: port, link and the number of times it was counted, as
 * filled in by UploadPortMenuAdDao.getPortMenuAds.
 */
package com.chinamobile.aisms.mp.model;

public class PortMenuAd {
    private String port;
    private String link;
    private int count;
    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
