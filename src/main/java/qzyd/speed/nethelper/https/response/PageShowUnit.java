/*
 * Holds one display unit: a mark, two values, an icon, a type and a name.
 */
package qzyd.speed.nethelper.https.response;

public class PageShowUnit {

    public String mark;
    public String value1;
    public String value2;
    public String icon;
    public int type;
    public String name;
    
}
