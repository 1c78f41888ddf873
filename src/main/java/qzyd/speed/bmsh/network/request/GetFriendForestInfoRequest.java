/*
 * Adds a friend's phone number to the header fields BaseNewRequest fills when the object is built.
 */
package qzyd.speed.bmsh.network.request;

public class GetFriendForestInfoRequest extends BaseNewRequest {
    private String friendPhoneNo;

    public String getFriendPhoneNo() {
        return friendPhoneNo;
    }

    public void setFriendPhoneNo(String friendPhoneNo) {
        this.friendPhoneNo = friendPhoneNo;
    }
}
