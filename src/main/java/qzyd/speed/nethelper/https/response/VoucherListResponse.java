/*
 * Carries two VoucherCard lists and a card URL string from the response.
 */
package qzyd.speed.nethelper.https.response;

import java.util.List;

import qzyd.speed.nethelper.beans.VoucherCard;

public class VoucherListResponse extends BaseResponse{
    public List<VoucherCard> cardList;
    public List<VoucherCard> discountInfoList;
    public String cardUrl;

}
