/*
 * Value holder for a password reset; the constructor stores its five arguments unchecked, and
 * ResertPassword_Request later copies them field by field.
 */
package qzyd.speed.nethelper.https.request;

public class ResertPasswordBean {
    public String msisdn;            //手机号码
    public String ic_no;             //该号码的叁证号码
    public String new_password;      //所需要重置的新密码，
    public String random_code;       //唯一码
    public int type;                 //校验类型 int -- 1:随机码，2:密码

    public ResertPasswordBean(String msisdn, String ic_no, String new_password, String random_code,int type) {
        this.msisdn = msisdn;
        this.ic_no = ic_no;
        this.new_password = new_password;
        this.random_code = random_code;
        this.type = type;
    }
}
