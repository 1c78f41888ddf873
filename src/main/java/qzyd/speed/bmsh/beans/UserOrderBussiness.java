/*
 * Holds one product the user has ordered, mostly as strings from the server, with two helpers that
 * read date-like strings by character position.
 */
package qzyd.speed.bmsh.beans;

/**
 * @comment 用户已订购的业务item
 */
public class UserOrderBussiness {

    public String productId;
    public String name;
    public String productFee;
    public String description;
    public String productTypeName;
    public String productType;
    public String statusName;
    public String status;
    public String inureTypeName;
    public String inureType;
    public long brandId;
    public int isShowUnsubscribeButton;
    public String packageBindIdName;
    public String packageBindId;
    public String serviceAreaId;
    public String serviceAreaName;
    public String portcolTypeName;
    public String createTime;
    public String modifyTime;
    public String expireTime;
    public String inureTime;
    public String subscriptionId;


    /**
     * Only strings longer than 8 characters are reformatted from their first eight characters, for
     * example "ABCDEFGHI" gives "ABCD-EF-GH". Strings of 8 characters or fewer come back
     * unchanged, and null throws.
     */
    public   String dealTime(String time) {
        if(time.length() > 8) {
            time = time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6, 8);
        }
        return time;
    }


    /**
     * Parses the first eight characters of expireTime as an int and flags it out of time only when
     * compareTime is strictly greater. With expireTime "123456789", compareTime 12345679 gives
     * true and 12345678 gives false. An expireTime of 8 characters or fewer is never flagged, null
     * throws, and non-digits throw NumberFormatException.
     */
    public  boolean  checkIsOutOfTime(int compareTime) {
        boolean isOutOfTime = false;
        if(expireTime.length()>8){
            int time = Integer.valueOf(expireTime.substring(0, 8));
            if(compareTime > time) {
                isOutOfTime = true;
            }
        }
        return isOutOfTime;
    }
}
