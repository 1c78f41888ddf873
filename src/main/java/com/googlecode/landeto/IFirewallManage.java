/*
 * Contract for firewall backends: per-uid toggles for mobile data and Wi-Fi, plus full purge.
 */
package com.googlecode.landeto;

import android.content.Context;

public interface IFirewallManage {

	/**
	 * isChecked true allows the uid and false blocks it; the result reports whether the rules were
	 * applied.
	 */
	public boolean add3GRules(Context context, int mUid, boolean isChecked);

	public boolean addWifiRules(Context context, int mUid, boolean isChecked);

	public boolean purgeRules(Context context);

}
