/*
 * Shows a short centred toast that uses a custom text layout, cancelling any toast still showing
 * so new messages replace old ones. The toast and its inflated TextView are static and reused. An
 * Activity context is swapped for the application context before use, so the static view is never
 * inflated from an Activity.
 */
package com.chinamobile.mcloud.common.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloud.common.R;

public class McloudToast {
	private static TextView view;
	private static Toast toast = null;

	public static void showToast(Context context, int resId) {
		String message = context.getResources().getString(resId);
		showToast(context, message);
	}

	public static void showToast(Context context, String text) {
		if (context instanceof Activity) {
			context = context.getApplicationContext();
		}
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		if (view == null) {
			view = (TextView) LayoutInflater.from(context).inflate(R.layout.mcloud_sdk_common_toast_layout, null);
		}
		view.setText(text);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setView(view);
		toast.show();
	}
}
