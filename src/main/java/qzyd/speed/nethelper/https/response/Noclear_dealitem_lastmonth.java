/*
 * Last-month entry for one non-cleared deal: its amount, its share as a float, name, id and type.
 */
package qzyd.speed.nethelper.https.response;

public class Noclear_dealitem_lastmonth {
    public long noclear_deal_gprs_value;
    public float flow_percent;
    public String noclear_deal_name  ;
    public long noclear_deal_id   ;
    public String noclear_deal_type  ;
}
