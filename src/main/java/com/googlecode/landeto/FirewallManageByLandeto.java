/*
 * Keeps per-app network blocking for Wi-Fi and mobile data through the Api rule engine, and
 * persists the blocked uid sets after the rules are applied. Each toggle reloads both saved sets,
 * edits the one for the chosen network, and reapplies both sets together.
 */
package com.googlecode.landeto;

import android.content.Context;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.biz.FirewallTask;
import qzyd.speed.nethelper.sharepreferences.SPLandeTo;

public class FirewallManageByLandeto implements IFirewallManage {

	public FirewallManageByLandeto() {
		// Runs when the object is built, so the binaries are checked before any rule method is
		// called.
		Api.assertBinaries(App.context, true);
	}

	@Override
	public boolean add3GRules(Context context, int mUid, boolean isChecked) {
		// 3g不联网的应用程序uid集合
		SparseIntArray seId3G = FirewallTask.getHaveSaveData3G(context);
		// newUids is the same object as seId3G, so the toggle edits the loaded array in place.
		SparseIntArray newUids = seId3G;

		// isChecked true lets the uid back on the network by removing it from the blocked set, and
		// false blocks it; removing an absent uid or putting a present one leaves the set
		// unchanged.
		if (isChecked) {
			int index = newUids.indexOfKey(mUid);
			if (index >= 0 && index < newUids.size())
				newUids.removeAt(index);
		} else {
			newUids.put(mUid, 1);
		}

		// 不允许联网的uid集合
		List<Integer> newUids3G = new ArrayList<Integer>();
		for (int i = 0; i < newUids.size(); i++) {
			newUids3G.add(newUids.keyAt(i));
		}

		// Both networks' lists are passed so that applying the rules keeps the Wi-Fi blocks, and
		// the preference is written only after success, so the stored set matches the rules in
		// force.
		if (Api.applyIptablesRules(context, false, Api.getHaveSaveDataWifi(context), newUids3G)) {
			// Joins the uids with '|'; for example, uids 10051 and 10060 give "10051|10060", and
			// an empty set gives "".
			StringBuilder newUids_str = new StringBuilder();
			for (int i = 0; i < newUids.size(); i++) {
				if (newUids_str.length() != 0)
					newUids_str.append('|');
				newUids_str.append(newUids.keyAt(i));
			}
			SPLandeTo.setString("AllowedUids3G", newUids_str.toString());

			return true;
		}
		return false;
	}

	@Override
	public boolean addWifiRules(Context context, int mUid, boolean isChecked) {
		// wifi不联网的应用程序uid集合
		SparseIntArray seIdWifi = FirewallTask.getHaveSaveDataWifi(context);
		SparseIntArray newUids = seIdWifi;

		if (isChecked) {
			int index = newUids.indexOfKey(mUid);
			if (index >= 0 && index < newUids.size())
				newUids.removeAt(index);
		} else {
			newUids.put(mUid, 1);
		}

		List<Integer> allowedIds = new ArrayList<Integer>();
		for (int i = 0; i < newUids.size(); i++) {
			allowedIds.add(newUids.keyAt(i));
		}

		// 不允许联网的uid集合
		List<Integer> newUids3G = Api.getHaveSaveData3G(context);

		if (Api.applyIptablesRules(context, false, allowedIds, newUids3G)) {
			StringBuilder newUids_str = new StringBuilder();
			for (int i = 0; i < newUids.size(); i++) {
				if (newUids_str.length() != 0)
					newUids_str.append('|');
				newUids_str.append(newUids.keyAt(i));
			}
			SPLandeTo.setString("AllowedUidsWifi", newUids_str.toString());

			return true;
		}
		return false;
	}

	@Override
	public boolean purgeRules(Context context) {
		// Both stored sets are cleared only if the purge succeeds, and they are left unchanged if
		// it fails.
		if (Api.purgeIptables(context, true)) {
			SPLandeTo.setString("AllowedUidsWifi", "");
			SPLandeTo.setString("AllowedUids3G", "");

			return true;
		}
		return false;
	}
}
