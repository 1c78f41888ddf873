/*
 * Wraps one payload of any type T in a request that also carries the BaseNewRequest header fields.
 */
package qzyd.speed.bmsh.network.requestNew.FriendManager;

import qzyd.speed.bmsh.network.request.BaseNewRequest;

public class ContentRequest<T> extends BaseNewRequest {
    /**
     * Package-private and with no initial value, so content is null until setContent is called.
     */
    T content;

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }
}
