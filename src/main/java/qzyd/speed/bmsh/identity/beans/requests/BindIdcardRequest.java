/*
 * A request bean with setters only, filled field by field by the add screen and sent through
 * IdentityManager.bindIdcard. Field names mix camelCase and snake_case as they stand.
 */
package qzyd.speed.bmsh.identity.beans.requests;

import qzyd.speed.bmsh.network.request.BaseNewRequest;

/**
 * Binds a read ID card (the authorised card data and the card holder's fields) to the account.
 */
public class BindIdcardRequest extends BaseNewRequest {

    /**
     * The first three values come from the earlier chain steps, and the remaining ones from the
     * form and the login phone number.
     */
    private String bizSerialNum;
    private String authCode;
    private String idcardAuthData;
    private String card_id;
    private String name;
    private String sex;
    private String phone_no;
    /**
     * Eight-digit dates, with the end also allowed to be 长期, as the add screen checks.
     */
    private String validDateStart;
    private String validDateEnd;

    public void setBizSerialNum(String bizSerialNum) {
        this.bizSerialNum = bizSerialNum;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setIdcardAuthData(String idcardAuthData) {
        this.idcardAuthData = idcardAuthData;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }

    public void setValidDateStart(String validDateStart) {
        this.validDateStart = validDateStart;
    }

    public void setValidDateEnd(String validDateEnd) {
        this.validDateEnd = validDateEnd;
    }
}
