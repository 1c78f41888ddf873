/*
 * Wraps one phone number in the upper-case field TO_PHONE_NO, filled by its sole constructor.
 */
package qzyd.speed.nethelper.beans;

public class OutNumberBean {
    public String TO_PHONE_NO;

    public OutNumberBean(String phone_number){
        TO_PHONE_NO = phone_number;
    }
}
