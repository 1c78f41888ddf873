/*
 * Plain data holder for one configurable recharge-page button: ids, module and type codes, display
 * texts and open parameters, all public fields.
 */
package qzyd.speed.nethelper.beans;

public class BillRechargeDynamicButtonData {

    public int id;
    public int module;
    public int type;
    public int openType;
    public String typeName;
    public String moduleName;
    public String clientNote;
    public String clientShowName;
    public String clientVersion;
    public String openTitle;
    public String openParams;

}
