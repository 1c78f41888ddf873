/*
 * Sends a message text to a friend's phone number on top of the header fields BaseNewRequest fills
 * at construction; neither field is checked for null or empty here.
 */
package qzyd.speed.bmsh.network.request;

public class ForestSendMessageRequest extends BaseNewRequest {
    private String friendPhoneNo;
    private String message;

    public String getFriendPhoneNo() {
        return friendPhoneNo;
    }

    public void setFriendPhoneNo(String friendPhoneNo) {
        this.friendPhoneNo = friendPhoneNo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
