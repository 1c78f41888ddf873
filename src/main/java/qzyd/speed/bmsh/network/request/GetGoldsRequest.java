/*
 * Names a gold coin by its numeric id and adds a friend phone number and a type string, on top of
 * the BaseNewRequest header.
 */
package qzyd.speed.bmsh.network.request;

public class GetGoldsRequest extends BaseNewRequest {
    /**
     * A long, so an unset id reads as 0, not null, and a caller cannot tell "unset" from a real id
     * of 0 by the value alone.
     */
    private long goldCoinId;
    private String friendPhoneNo;
    private String type;

    public long getGoldCoinId() {
        return goldCoinId;
    }

    public void setGoldCoinId(long goldCoinId) {
        this.goldCoinId = goldCoinId;
    }

    public String getFriendPhoneNo() {
        return friendPhoneNo;
    }

    public void setFriendPhoneNo(String friendPhoneNo) {
        this.friendPhoneNo = friendPhoneNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
