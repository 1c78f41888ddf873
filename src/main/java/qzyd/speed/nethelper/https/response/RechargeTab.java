/*
 * Holds one tab's name, description, URL and int type.
 */
package qzyd.speed.nethelper.https.response;

public class RechargeTab {

    public String tabName;

    public String tabDesc;

    public String tabUrl;

    public int  tabType;
}
