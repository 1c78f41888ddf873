/*
 * Adds one QueryUserDynamicList to the BaseNewResponse fields, stored and returned through its
 * accessors without checks; it is null until set.
 */
package qzyd.speed.bmsh.network.response;

public class QueryUserDynamicListResponse extends BaseNewResponse {

    private QueryUserDynamicList userDynamicList;

    public QueryUserDynamicList getUserDynamicList() {
        return userDynamicList;
    }

    public void setUserDynamicList(QueryUserDynamicList userDynamicList) {
        this.userDynamicList = userDynamicList;
    }
}
