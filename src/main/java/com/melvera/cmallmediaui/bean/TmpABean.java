package com.melvera.cmallmediaui.bean;

/** A link of a chat answer kept aside while the text is rendered: its place and its target. */
public class TmpABean {
    private String count_a;
    private String url_a;

    public String getCount_a() { return count_a; }
    public void setCount_a(String count_a) { this.count_a = count_a; }
    public String getUrl_a() { return url_a; }
    public void setUrl_a(String url_a) { this.url_a = url_a; }
}
