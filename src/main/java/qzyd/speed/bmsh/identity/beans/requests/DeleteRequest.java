/*
 * A request bean carrying only the id of the card to remove, alongside BaseNewRequest's fields.
 */
package qzyd.speed.bmsh.identity.beans.requests;

import qzyd.speed.bmsh.network.request.BaseNewRequest;

/**
 * Removes a bound card.
 */
public class DeleteRequest extends BaseNewRequest {

    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
