/*
 * Request for resetting a password that extends BaseNewRequest and copies ic_no, msisdn,
 * new_password, random_code and type from a ResertPasswordBean.
 */
package qzyd.speed.nethelper.https.request.beans;

import android.content.Context;

import qzyd.speed.bmsh.network.request.BaseNewRequest;
import qzyd.speed.nethelper.https.request.ResertPasswordBean;

public class ResertNewPassword_Request extends BaseNewRequest{

    public String ic_no;
    public String new_password;
    public String random_code;
    public int type;

    /**
     * resertPasswordBean must be non-null, because every field is read from it directly; msisdn is
     * a field inherited from BaseNewRequest.
     */
    public ResertNewPassword_Request(Context context, ResertPasswordBean resertPasswordBean) {
        super();
        ic_no = resertPasswordBean.ic_no;
        msisdn = resertPasswordBean.msisdn;
        new_password = resertPasswordBean.new_password;
        random_code = resertPasswordBean.random_code;
        type = resertPasswordBean.type;

    }
}
