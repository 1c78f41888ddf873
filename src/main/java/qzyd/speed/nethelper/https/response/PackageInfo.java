/*
 * Serializable holder for a package's allowance, price and overage data that keeps numeric values
 * beside separate string fields such as flowStr and priceStr; nothing here keeps the two in step.
 */
package qzyd.speed.nethelper.https.response;

import java.io.Serializable;

public class PackageInfo  implements Serializable {
    public String flowOutPackage;
    public String msgOutPackage;
    public String callingOutPackage;
    public String callingVideophoneOutPackage;
    public String notes;
    public long flow;
    public int msgNum;
    public int calledTime;
    public long callingTime;
    public int type;
    public String code;
    public long price;
    public String name;
    public String flowStr;
    public String msgNumStr;
    public String calledTimeStr;
    public String callingTimeStr;
    public String priceStr;
}
