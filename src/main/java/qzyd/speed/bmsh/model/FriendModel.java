/*
 * Wraps a list of FriendsModel entries in a package-visible data field with plain accessors.
 */
package qzyd.speed.bmsh.model;

import java.util.List;

public class FriendModel {

    List<FriendsModel> data;

    public List<FriendsModel> getData() {
        return data;
    }

    public void setData(List<FriendsModel> data) {
        this.data = data;
    }
}
