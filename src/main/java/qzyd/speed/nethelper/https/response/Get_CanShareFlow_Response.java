/*
 * Holds one list of Recommend_Package_Datas under area_items.
 */
package qzyd.speed.nethelper.https.response;

import java.util.List;

public class Get_CanShareFlow_Response extends BaseResponse {
	
	public List<Recommend_Package_Datas> area_items;

}
