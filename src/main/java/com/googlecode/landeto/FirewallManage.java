/*
 * Picks the firewall backend and checks root access, both through the shared Api helper and the
 * app-wide context; getIFireWall always builds a fresh FirewallManageBySystem and stores it in the
 * static field.
 */
package com.googlecode.landeto;

import android.os.Build;

import java.util.Locale;

import qzyd.speed.nethelper.app.App;

/**
 * isSamSunDevice checks brand strings first, then model substrings, and returns false when both
 * are null.
 */
public class FirewallManage {
	private static IFirewallManage iFireWallImp = null;

	public static boolean haveRoot() {

		return Api.hasRootAccess(App.context, false);
	}

	public static IFirewallManage getIFireWall() {
		// Each call replaces the stored instance, so callers never share one backend object.
		iFireWallImp = new FirewallManageBySystem();

		return iFireWallImp;
	}

	// Matches Samsung/HTC devices by brand or by model name
	private static boolean isSamSunDevice() {
		String model = android.os.Build.MODEL;
		String brand = Build.BRAND;

		// Brand is lowercased and trimmed before the exact comparisons, so a value with a
		// different case or extra spaces still matches.
		if (brand != null
				&& (brand.toLowerCase(Locale.CHINA).trim()
						.equals("samsung") || brand
						.toLowerCase(Locale.CHINA).trim()
						.equals("htccn_chs_cmcc"))) {
			return true;
		} else if (model != null
				&& (((model.contains("GT") ||
				model.contains("SCH")) && (model.contains("I9") || model
						.contains("N")))
						|| model.contains("M356") || model
							.contains("GT-N7108D"))) {
			return true;
		}

		return false;
	}
}
