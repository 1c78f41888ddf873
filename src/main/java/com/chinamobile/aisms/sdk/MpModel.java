/*
 * Plain data holder for one service-number menu item, read and written through getters and
 * setters. MpManager.getMenu uses row to put the item in one of three columns (0 to 2) and line to
 * order items within a column. isApp tests the type field. Most other fields carry display data
 * and link targets and are only stored and returned here.
 */
package com.chinamobile.aisms.sdk;

/**
 * One menu item of a service number (media platform): the port it belongs to, its place (row/line)
 * and what it opens.
 */
@Keep
public class MpModel {
    private String port;
    private String portName;
    private String number;
    private String status;
    private String logo;
    private String modifyTime;
    private String name;
    private String title;
    /**
     * Column index; MpManager keeps only items whose row is 0, 1 or 2 and drops all others.
     */
    private int row;
    /**
     * Sort key within a column; lower values come first.
     */
    private int line;
    /**
     * Compared case-insensitively with "app" by isApp.
     */
    private String type;
    private String url;
    private String className;
    private String urlType;
    private String lastPage;
    private String packageName;
    private String downLoadLink;
    private String adParams;

    /** Items of type "app" open (or download) an application. */
    public boolean isApp() {
        // The constant comes first, so a null type gives false instead of throwing; "APP" or "App"
        // also count as an app.
        return "app".equalsIgnoreCase(type);
    }

    public String getPort() { return port; }
    public void setPort(String port) { this.port = port; }
    public String getPortName() { return portName; }
    public void setPortName(String portName) { this.portName = portName; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
    public String getModifyTime() { return modifyTime; }
    public void setModifyTime(String modifyTime) { this.modifyTime = modifyTime; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getRow() { return row; }
    public void setRow(int row) { this.row = row; }
    public int getLine() { return line; }
    public void setLine(int line) { this.line = line; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getClassName() { return className; }
    public void setClassName(String className) { this.className = className; }
    public String getUrlType() { return urlType; }
    public void setUrlType(String urlType) { this.urlType = urlType; }
    public String getLastPage() { return lastPage; }
    public void setLastPage(String lastPage) { this.lastPage = lastPage; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getDownLoadLink() { return downLoadLink; }
    public void setDownLoadLink(String downLoadLink) { this.downLoadLink = downLoadLink; }
    public String getAdParams() { return adParams; }
    public void setAdParams(String adParams) { this.adParams = adParams; }

    @Override
    public String toString() {
        // Shows only port, name, row, line, type and url; the other fields are left out of the
        // text.
        return "MpModel{port=" + port + ", name=" + name + ", row=" + row + ", line=" + line + ", type=" + type + ", url=" + url + "}";
    }
}
