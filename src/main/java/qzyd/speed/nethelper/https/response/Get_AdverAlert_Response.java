/*
 * Holds three lists of AdverAlert_item, named carousel, flash and home ads.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;

public class Get_AdverAlert_Response extends BaseResponse{

	public ArrayList<AdverAlert_item> carouselAds;
	public ArrayList<AdverAlert_item> flashAds;
	public ArrayList<AdverAlert_item> homeAds;
}
