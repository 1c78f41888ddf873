package qzyd.speed.bmsh.network.requestNew.FriendManager;

/**
 * The "data" object inside a ContentResponse's content.
 */
public class Data<T> {
    T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
