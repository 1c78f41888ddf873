/*
 * A serializable bean for one bound card, with plain getters and setters and no logic. Every field
 * is a String, including the dates and the sex. The add screen's bind reply carries such card
 * info, which is posted on the EventBus.
 */
package qzyd.speed.bmsh.identity.beans.bean;

import java.io.Serializable;

/**
 * A cyber-ID card bound to the account.
 */
public class CardList implements Serializable {

    /**
     * Each field stays null until it is set or filled in by deserialisation, and its getter
     * returns null until then.
     */
    private String id;
    private String card_id;
    private String name;
    private String sex;
    private String cert;
    private String phone_no;
    private String remark;
    private String create_time;
    /**
     * The validity bounds are plain strings, so 长期 fits as readily as an eight-digit date.
     */
    private String valid_begin;
    private String valid_end;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getValid_begin() {
        return valid_begin;
    }

    public void setValid_begin(String valid_begin) {
        this.valid_begin = valid_begin;
    }

    public String getValid_end() {
        return valid_end;
    }

    public void setValid_end(String valid_end) {
        this.valid_end = valid_end;
    }
}
