/*
 * Pairs a payload of type T with BaseNewResponse's return code fields; because of type erasure,
 * the object itself keeps no record of T at runtime.
 */
package qzyd.speed.bmsh.network.requestNew.FriendManager;

import qzyd.speed.bmsh.network.response.BaseNewResponse;

public class ContentResponse<T>  extends BaseNewResponse {
    T content;

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }
}
