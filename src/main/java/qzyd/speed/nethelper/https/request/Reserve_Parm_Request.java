/*
 * Parameters for a product reservation, later copied into Reserve_Prodect_Request. A new object
 * starts with opr_type "1", deal_type "2" and inure_type "3". The constructor fills only the five
 * identity and check fields, and the rest stay null or 0.
 */
package qzyd.speed.nethelper.https.request;

public class Reserve_Parm_Request {

    /**
     * DEAL_TYPE_BASE is a compile-time constant, so it is already "1" here even though it is
     * declared below.
     */
    public String opr_type = DEAL_TYPE_BASE;        //1
    public String deal_type = Reserve_Parm_Request.DEAL_TYPE_OTHER;        //2
    public String inure_type = "3";      //3
    public String verify_code;
    public String home_city;
    public String msisdn;
    public String login_month;
    public String deal_id;
    public int complete_on_h5;
    public String productId;
    public String userFlowPackageRecommendInfoId;
    public int mbDealPreAcceptDealType;
    public int unsubscribeMbDealPreAcceptDealType;

    public static final String DEAL_TYPE_BASE = "1";
    public static final String DEAL_TYPE_OTHER = "2";

    public Reserve_Parm_Request(String verify_code, String home_city, String msisdn, String login_month, String deal_id) {
        this.verify_code = verify_code;
        this.home_city = home_city;
        this.msisdn = msisdn;
        this.login_month = login_month;
        this.deal_id = deal_id;
    }
}
