package qzyd.speed.nethelper.https.request;

/**
 * 加油包业务办理
 */
public class User_Product_Base_Parm {
    /**
     * Codes 1 to 6 apply only when the type is 09.
     */
    public String opr_code; //	业务处理类型	String      1：订购（类型为09时表示）；
                                //  2：退订（类型为09时表示）；
                                //  3：重新订购（类型为09时表示）；
                                //  4：变更（类型为09时表示）；
                                //  5：暂停（类型为09时表示）；
                                //  6：恢复（类型为09时表示）。
    public String inure_type;   //业务生效时间	String    	  0：立即生效；
                                //  1：下月初生效
                                //  3:自然后生效
    public String expire_time;  //业务失效生效时间	String    	若无此节点则为月末失效。拼接为：YYYY-MM(当前年月拼接)
    /**
     * Expected to be an 8-character product code.
     */
    public String product_id;      //产品编号 （8位）	String
    /**
     * Used only when the product takes effect next month.
     */
    public String inure_time;      //下月生效要用到，下月生效的时间

}
