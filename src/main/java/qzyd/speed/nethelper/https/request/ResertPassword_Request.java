/*
 * Builds a password-reset request by copying the five values of a ResertPasswordBean; a null bean
 * throws NullPointerException on the first copy.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class ResertPassword_Request extends BaseRequest {
    public String ic_no;  //该号码的叁证号码
    public String new_password; //所需要重置的新密码，
    public String random_code; //唯一码
    public int type; //校验类型

    public ResertPassword_Request(Context context,ResertPasswordBean resertPasswordBean) {
        super(context);
        this.ic_no = resertPasswordBean.ic_no;
        // msisdn is not declared in this class, so this fills a field inherited through
        // BaseRequest.
        this.msisdn = resertPasswordBean.msisdn;
        this.new_password = resertPasswordBean.new_password;
        this.random_code = resertPasswordBean.random_code;
        this.type = resertPasswordBean.type;

    }

}
