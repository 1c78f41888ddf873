/*
 * A request bean with setters only, holding the card's id and its new remark, alongside
 * BaseNewRequest's fields.
 */
package qzyd.speed.bmsh.identity.beans.requests;

import qzyd.speed.bmsh.network.request.BaseNewRequest;

/**
 * A new remark for a bound card.
 */
public class ModifyRemarkRequest extends BaseNewRequest {

    private String id;
    private String remark;

    public void setId(String id) {
        this.id = id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
