/*
 * Wraps a list of InvateFriendModel entries in a package-visible data field with plain accessors.
 */
package qzyd.speed.bmsh.model;

import java.util.List;

public class InVateModel {


    List<InvateFriendModel> data;

    public List<InvateFriendModel> getData() {
        return data;
    }

    public void setData(List<InvateFriendModel> data) {
        this.data = data;
    }
}
