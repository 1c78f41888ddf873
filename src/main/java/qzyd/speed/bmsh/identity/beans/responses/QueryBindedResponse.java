/*
 * Response bean carrying a list of CardList records. The list stays null until set, and
 * serializing the bean needs CardList to be serializable too.
 */
package qzyd.speed.bmsh.identity.beans.responses;

import java.io.Serializable;
import java.util.List;

import qzyd.speed.bmsh.identity.beans.bean.CardList;
import qzyd.speed.bmsh.network.response.BaseNewResponse;

public class QueryBindedResponse extends BaseNewResponse implements Serializable {

    private List<CardList> card_list;

    public List<CardList> getCard_list() {
        return card_list;
    }

    public void setCard_list(List<CardList> card_list) {
        this.card_list = card_list;
    }

}
