/*
 * Response bean holding one CardList record and a cert string on top of BaseNewResponse. It
 * implements Serializable, so Java serialization of it also needs CardList and the base class to
 * be serializable.
 */
package qzyd.speed.bmsh.identity.beans.responses;

import java.io.Serializable;

import qzyd.speed.bmsh.identity.beans.bean.CardList;
import qzyd.speed.bmsh.network.response.BaseNewResponse;

public class BindIdcardResponse  extends BaseNewResponse implements Serializable {

    private CardList card_info;
    private String cert;

    public CardList getCard_info() {
        return card_info;
    }

    public void setCard_info(CardList card_info) {
        this.card_info = card_info;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

}
