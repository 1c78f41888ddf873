/*
 * Carries one target phone number, set by the constructor.
 */
package qzyd.speed.nethelper.https.request.beans;

public class OutNumberBean {
    public String TO_PHONE_NO; // 转入号码

    public OutNumberBean(String TO_PHONE_NO) {
        this.TO_PHONE_NO = TO_PHONE_NO;
    }
}
