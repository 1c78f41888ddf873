/*
 * Endpoint addresses, each built by appending a fixed path to one host. URL_SIGN and APPROVAL
 * serve the signing and approval requests.
 */
package com.chinamobile.aisms.core.report;

/** Addresses of the smart-SMS servers (templates, media platform, BI logs). */
public class ServerUrls {
    public static boolean useTestServer = false;
    public static final String HOST = "http://aisms.example";
    public static final String TEMPLATE_UPDATE = HOST + "/aisms/templates";
    public static final String TEMPLATE_REPORT = HOST + "/aisms/templateReport";
    public static final String MESSAGE_REPORT = HOST + "/aisms/messages";
    public static final String PORT_ADS = HOST + "/aisms/ads";
    public static final String MP_MENUS = HOST + "/aisms/mp";
    public static final String PORT_MENU_AD_UPLOAD = HOST + "/aisms/mpReport";
    public static final String URL_SIGN = HOST + "/aisms/sign";
    public static final String APPROVAL = HOST + "/aisms/approval";
    /**
     * Unlike the other addresses, logUrl is a mutable field, so code can point BI log uploads
     * elsewhere at run time.
     */
    public static String logUrl = HOST + "/aisms/bi";
}
