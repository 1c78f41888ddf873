/*
 * A plain product record whose scorePrice is an int, unlike its string ids.
 */
package qzyd.speed.nethelper.https.response;

/**
 * 兑换的产品响应
 */
public class ExchangeGiftProduct {

	public String id;

	public String productId;
	public String description;
	public String productName;
	public int  scorePrice;

}
