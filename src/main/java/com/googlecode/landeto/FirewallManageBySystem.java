/*
 * Enforces per-app blocking by writing an iptables shell script and running it through
 * ShellExecute. Each change reloads both saved uid sets, edits one, flushes the existing rules and
 * rebuilds every REJECT rule from the two sets. The edited set is saved as a '|'-joined string
 * only after the script exits with code 0.
 */
package com.googlecode.landeto;

import android.content.Context;
import android.util.SparseIntArray;

import qzyd.speed.nethelper.biz.FirewallTask;
import qzyd.speed.nethelper.sharepreferences.SPLandeTo;

public class FirewallManageBySystem implements IFirewallManage {
	static final String myiptables = " iptables ";

	public static final String KEY_NET_MOBILE_CONTROL = "KEY_NET_MOBILE_CONTROL";
	public static final String KEY_NET_WIFI_CONTROL = "KEY_NET_WIFI_CONTROL";

	/**
	 * A trailing '+' is the iptables interface wildcard, so "wlan+" matches wlan0, wlan1 and so
	 * on.
	 */
	private String[] ITFS_WIFI = { "tiwlan+", "wlan+", "eth+", "ra+" };

	private String[] ITFS_3G = { "rmnet+", "pdp+", "ppp+", "uwbr+", "wimax+",
			"vsnet+", "ccmni+", "usb+", "usbnet+", "ip6tn+", "cc2mni+",
			"tun+", "sit+", "p2p+", "ifb+", "svnet+" };

	private void addWifiRule(SparseIntArray uids, StringBuilder script) {
		for (int i = 0; i < uids.size(); i++) {
			addWifiOneRule(script, uids.keyAt(i));
		}
	}

	/**
	 * Adds one OUTPUT REJECT rule per Wi-Fi interface pattern for the uid; "|| exit" stops the
	 * script at the first failing command, so the run reports failure instead of continuing.
	 */
	private void addWifiOneRule(StringBuilder script, int mUid) {
		for (String itf : ITFS_WIFI) {
			script.append(myiptables + " -A OUTPUT -o " + itf
					+ "  -m owner --uid-owner " + mUid + " -j REJECT || exit \n");
		}
	}

	private void add3GRule(SparseIntArray uids, StringBuilder script) {
		for (int i = 0; i < uids.size(); i++) {
			add3GRuleOne(script, uids.keyAt(i));
		}
	}

	private void add3GRuleOne(StringBuilder script, int mUid) {
		for (String itf : ITFS_3G) {
			script.append(myiptables + " -A OUTPUT -o " + itf
					+ "  -m owner --uid-owner " + mUid + " -j REJECT || exit \n");
		}
	}

	/**
	 * The flush comes first, so rules for uids no longer in either set disappear; for example, 2
	 * mobile uids and 1 Wi-Fi uid give 1 + 2×16 + 1×4 = 37 script lines.
	 */
	private boolean executeOldRule(Context ctx, boolean showErrors,
			SparseIntArray wifiUids, SparseIntArray mobileUids) {
		StringBuilder script = new StringBuilder();
		script.append(myiptables + " -F || exit \n");

		add3GRule(mobileUids, script);
		addWifiRule(wifiUids, script);

		return ShellExecute.execute(ctx, script.toString());
	}

	@Override
	public boolean add3GRules(Context context, int mUid, boolean isChecked) {
		SparseIntArray wifiUids = FirewallTask.getHaveSaveDataWifi(context);
		SparseIntArray mobileuids = FirewallTask.getHaveSaveData3G(context);
		// newUids is the loaded mobile set itself, edited in place; isChecked true removes the uid
		// and false adds it.
		SparseIntArray newUids = mobileuids;

		if (isChecked) {
			int index = newUids.indexOfKey(mUid);
			if (index >= 0 && index < newUids.size())
				newUids.removeAt(index);
		} else {
			newUids.put(mUid, 1);
		}

		// The Wi-Fi set is passed unchanged, because the flush wipes its rules and they must be
		// rebuilt too.
		if (executeOldRule(context, false, wifiUids, newUids)) {
			// applied changes - update the saved uid list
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
		SparseIntArray wifiuids = FirewallTask.getHaveSaveDataWifi(context);
		SparseIntArray mobileUids = FirewallTask.getHaveSaveData3G(context);
		SparseIntArray newUids = wifiuids;

		if (isChecked) {
			int index = newUids.indexOfKey(mUid);
			if (index >= 0 && index < newUids.size())
				newUids.removeAt(index);
		} else {
			newUids.put(mUid, 1);
		}

		if (executeOldRule(context, false, newUids, mobileUids)) {
			// applied changes - update the saved uid list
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
		StringBuilder script = new StringBuilder();
		// Without a -t option, -F flushes every chain of the filter table, which also removes
		// rules in it from other sources.
		script.append(myiptables + " -F \n");
		// 关闭防火墙时候，改变状态
		boolean ok = ShellExecute.execute(context, script.toString());
		// The saved sets are emptied only when the flush succeeds.
		if (ok) {
			SPLandeTo.setString("AllowedUidsWifi", "");
			SPLandeTo.setString("AllowedUids3G", "");

		}
		return ok;
	}
}
