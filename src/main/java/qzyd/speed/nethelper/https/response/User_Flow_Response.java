/*
 * Holds a flow response and derives per-type product lists and running totals from it. doUserList
 * sorts mGprsProductList into five lists by product type. dealWlanProdect reads the WLAN list that
 * doUserList fills, so it must run after doUserList. dealMiFiProdect and deleteNightFlow add to or
 * subtract from the shared long counters rather than resetting them. That makes initDate the step
 * that zeroes those counters before any new pass.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;

public class User_Flow_Response extends BaseResponse{
	public ArrayList<UserProduct> items;
	public ArrayList<UserFlow_deal_item_mifi> mifi_item;
	public ArrayList<UserFlow_deal_item_International> international_items;
	public ArrayList<UserFlow_deal_items> gprs_items;
	public UserFlow_sum_info sum_info;
	public int deal_count;

	/**
	 * Values of UserProduct.type that classsiFly matches; products with any other type value are
	 * put into none of the five lists.
	 */
	public final static int OTHER_PACKAGE = 0;
	public final static int BEST_PACKAGE = 1;
	public final static int RED_PACKAGE = 2;
	public final static int WLAN_PACKAGE = 3;
	public final static int NIGHT_PACKAGE = 4;

	/**
	 * Input read by doUserList; it starts empty, so the sorting loop simply runs zero times until
	 * products are added.
	 */
	public ArrayList<UserProduct> mGprsProductList = new ArrayList<UserProduct> ();

	public ArrayList<UserProduct> mGprsProductListWlan = new ArrayList<UserProduct> ();
	public ArrayList<UserProduct> mGprsProductListNight = new ArrayList<UserProduct> ();
	public ArrayList<UserProduct> mGprsProductListRed = new ArrayList<UserProduct> ();
	public ArrayList<UserProduct> mGprsProductListBest = new ArrayList<UserProduct> ();
	public ArrayList<UserProduct> mGprsProductListOther = new ArrayList<UserProduct> ();

	public long used_flow_out = 0;
	public long used_flow_product = 0;
	public long flow_product = 0;
	
	public boolean gprsError;
	public boolean mifiError;
	public boolean internationalError;
	
	
	public long flow_wlan_total_time;
	public long flow_wlan_total_gprs;
	public long flow_wlan_time;
	public long flow_wlan_gprs;
	
	public long flow_mifi_total_gprs;
	public long flow_mifi_gprs;
	
	public long cur_month_flow46;
	public long cur_month_flow46before;
	public long d_value;
	
	/**
	 * Zeroes every counter the other methods accumulate into; without it, a second run of
	 * dealWlanProdect or dealMiFiProdect adds onto the previous totals and doubles them.
	 */
	public void initDate(){
		flow_product = used_flow_out = used_flow_product = 0;	
		flow_wlan_total_time = flow_wlan_total_gprs = flow_wlan_time = flow_wlan_gprs = 0;
		flow_mifi_total_gprs = flow_mifi_gprs = 0;
		cur_month_flow46 = cur_month_flow46before = d_value = 0;
	}


	/**
	 * The five type lists are cleared first so that repeated calls do not duplicate entries. ua
	 * ends up as the last product whose sum_flow is 0: with totals 0, 500, 0 it is the third
	 * product. Only that one is taken back out of the Other list, and only if it is there; earlier
	 * zero-total products stay.
	 */
	public void doUserList(){
		UserProduct ua = null;
		mGprsProductListWlan.clear();
		mGprsProductListOther.clear();
		mGprsProductListRed.clear();
		mGprsProductListBest.clear();
		mGprsProductListNight.clear();
		if(mGprsProductList != null){
			for(int i=0; i<mGprsProductList.size(); i++){
				if(mGprsProductList.get(i).sum_flow == 0){
					ua = mGprsProductList.get(i);
					flow_product = flow_product - ua.sum_flow;
				}
				classsiFly(mGprsProductList.get(i));
			}
			// the last product without a total is left out of the "other" list
			if (ua != null) {
				mGprsProductListOther.remove(ua);
			}
		}

	}
	
	/**
	 * Subtracts each given product's sum_flow from flow_product, so items of 100 and 200 turn 1000
	 * into 700. The list must not be null, and calling this twice subtracts twice.
	 */
	public void deleteNightFlow(ArrayList<UserProduct> mGprsProductListNightSource){
		for(int i=0; i<mGprsProductListNightSource.size(); i++){
			flow_product = flow_product - mGprsProductListNightSource.get(i).sum_flow;
		}
	}

	/**
	 * Appends the product to the list that matches its type; a type outside 0 to 4 hits no case
	 * and is skipped.
	 */
	private void classsiFly(UserProduct ua) {
		switch(ua.type){
		case OTHER_PACKAGE:
			mGprsProductListOther.add(ua);
			break;
		case BEST_PACKAGE:
			mGprsProductListBest.add(ua);
			break;
		case RED_PACKAGE:
			mGprsProductListRed.add(ua);
			break;
		case WLAN_PACKAGE:
			mGprsProductListWlan.add(ua);
			break;
		case NIGHT_PACKAGE:
			mGprsProductListNight.add(ua);
			break;
		}
	}
	
	/**
	 * Products with sum_type 7 feed the gprs pair and all others feed the time pair. For example,
	 * a sum_type 7 item with used_flow 30 and sum_flow 100 raises flow_wlan_gprs by 30 and
	 * flow_wlan_total_gprs by 100.
	 */
	public void dealWlanProdect(){
		for(int i=0; i<mGprsProductListWlan.size(); i++){
			if(mGprsProductListWlan.get(i).sum_type == 7){
				flow_wlan_gprs = flow_wlan_gprs +mGprsProductListWlan.get(i).used_flow;
				flow_wlan_total_gprs = flow_wlan_total_gprs+mGprsProductListWlan.get(i).sum_flow;
			}else{
				flow_wlan_time = flow_wlan_time + mGprsProductListWlan.get(i).used_flow;
				flow_wlan_total_time = flow_wlan_total_time+mGprsProductListWlan.get(i).sum_flow;
			}
		}
	}
	
	/**
	 * Adds each item's used to flow_mifi_gprs and its preferential to flow_mifi_total_gprs; a null
	 * or empty mifi_item leaves both unchanged.
	 */
	public void dealMiFiProdect(){
		if(mifi_item != null && mifi_item.size() > 0){
			for(int i=0; i<mifi_item.size(); i++){
				flow_mifi_gprs = flow_mifi_gprs +mifi_item.get(i).used;
				flow_mifi_total_gprs = flow_mifi_total_gprs+mifi_item.get(i).preferential;
			}
		}
	}

}
