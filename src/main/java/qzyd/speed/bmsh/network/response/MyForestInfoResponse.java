/*
 * Wraps a single ForestUserInfo value under data, set and read directly with no checks.
 */
package qzyd.speed.bmsh.network.response;

public class MyForestInfoResponse {
    private ForestUserInfo data;

    public ForestUserInfo getData() {
        return data;
    }

    public void setData(ForestUserInfo data) {
        this.data = data;
    }
}
