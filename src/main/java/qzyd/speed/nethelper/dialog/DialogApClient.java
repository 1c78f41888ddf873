/*
 * Shows one device scanned on the access point, with its name, IP address and hardware address, in
 * a full-width dialog whose OK button closes it. All text is filled in once, in the constructor,
 * from the ClientScanResult.
 */
package qzyd.speed.nethelper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.ClientScanResult;

public class DialogApClient implements View.OnClickListener{
	private Dialog dialog;
	private View view;
	private TextView tv_ap_name;

	private Button btn_ap_ok;
	private TextView tv_ap_ip;
	private TextView tv_ap_mac;
	public DialogApClient(Context context, ClientScanResult result) {
		view = LayoutInflater.from(context).inflate(R.layout.dialog_ap_client, null);
		dialog = new Dialog(context, R.style.activiyDialog);
		tv_ap_name = (TextView) view.findViewById(R.id.tv_ap_name);
		tv_ap_ip = (TextView) view.findViewById(R.id.tv_ap_ip);
		tv_ap_mac = (TextView) view.findViewById(R.id.tv_ap_mac);
		btn_ap_ok = (Button) view.findViewById(R.id.btn_ap_ok);
		btn_ap_ok.setOnClickListener(this);

		// A non-empty device name replaces the upper-cased device value, and spaces are removed
		// from whichever is shown.
		String deviceName = result.getDevice().toUpperCase();
		if (result.getDeviceName().length() > 0) {
			deviceName = result.getDeviceName();
		}
		tv_ap_name.setText(deviceName.replace(" ", ""));
		tv_ap_ip.setText(result.getIpAddr());
		// Colon and hyphen separators in the hardware address are both replaced by an em dash
		// after upper-casing.
		tv_ap_mac.setText(result.getHWAddr().toUpperCase().replace(":", "\u2014").replace("-", "\u2014"));
	}


	/**
	 * The layout is attached and stretched to full width before the dialog is shown.
	 */
	public void show() {
		dialog.getWindow().setContentView(view);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	public boolean isShowing() {
		if (dialog != null) {
			return dialog.isShowing();
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
}
