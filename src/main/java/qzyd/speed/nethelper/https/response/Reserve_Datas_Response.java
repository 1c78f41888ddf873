/*
 * One reserved product entry, with effect and expiry times, product id, codes and service name,
 * all as strings.
 */
package qzyd.speed.nethelper.https.response;

public class Reserve_Datas_Response {
	public String inure_time;
	public String expire_time;
	public String product_id;
	public String inure_type;
	public String opr_code;
	public String service_name;
}
