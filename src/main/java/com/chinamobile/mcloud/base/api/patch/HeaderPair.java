/*
 * Key-value header pair that HttpRequest.addHeader keeps in its header list.
 */
package com.chinamobile.mcloud.base.api.patch;

import android.util.Pair;

class HeaderPair extends Pair<String, String> {
	public HeaderPair(String a, String b) {
		super(a, b);
	}
}
