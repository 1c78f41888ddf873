/*
 * Offer number reply; sequence id, waiting amount and length arrive as strings here.
 */
package qzyd.speed.nethelper.https.response;

public class NearByBussinessOfferNumResponse extends BaseResponse  {

    public String offer_number_id;
    public String seq_id;
    public String waiting_amt;
    public String waiting_long;

}
