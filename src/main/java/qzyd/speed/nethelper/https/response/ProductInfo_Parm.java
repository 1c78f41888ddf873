/*
 * Holds a product name, its inure and expire times as text, and an int inure_type.
 */
package qzyd.speed.nethelper.https.response;

/**
 * 产品信息Parm
 */
public class ProductInfo_Parm {
    public String inure_time;
    public String expire_time;
    public String name;
    public int inure_type;

}
