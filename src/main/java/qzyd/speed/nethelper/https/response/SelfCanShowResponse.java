/*
 * Reports an isShow flag for a msisdn, to be compared with isShow_yes (1) or isShow_no (0).
 */
package qzyd.speed.nethelper.https.response;

public class SelfCanShowResponse extends BaseResponse {
	public static int isShow_yes = 1;
	public static int isShow_no = 0;
	public String msisdn;
	public int isShow;

}
