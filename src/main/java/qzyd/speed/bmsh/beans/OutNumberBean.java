/*
 * Wraps one phone number, passed to the constructor, in the public TO_PHONE_NO field.
 */
package qzyd.speed.bmsh.beans;

public class OutNumberBean {
    public String TO_PHONE_NO;

    public OutNumberBean(String inNumber) {
        this.TO_PHONE_NO = inNumber;
    }
}
