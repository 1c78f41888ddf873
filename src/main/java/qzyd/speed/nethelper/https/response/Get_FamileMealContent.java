/*
 * Holds three strings: a base deal name, an add confirmation text and a pre-add description.
 */
package qzyd.speed.nethelper.https.response;

public class Get_FamileMealContent extends BaseResponse{

	public String base_deal_name;
	public String add_confirm_content;
	public String before_add_desc;
}
