/*
 * Shows a short tip in a custom-layout toast placed a third of the screen height down from the
 * top. One static Toast and its text view are kept across calls, so a repeated tip updates the
 * same toast instead of stacking new ones.
 */
package qzyd.speed.bmsh.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import qzyd.speed.nethelper.R;

public class ForestTreeTipToast {

	private static Toast	toastStart;
	private static TextView tip_tv;

	public static void showToast(Context context, String message) {
		// The first call's context builds the toast, layout and position; later calls only swap
		// the text, so the offset stays as computed from the first display height.
		if (toastStart == null) {
			toastStart = new Toast(context);
			View toastRoot = LayoutInflater.from(context).inflate(
					R.layout.toast_forest_tree_tip, null);
			tip_tv = (TextView) toastRoot.findViewById(R.id.tip_tv);
			tip_tv.setText(message);
			toastStart.setView(toastRoot);
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			int height = wm.getDefaultDisplay().getHeight();
			// On a display 1920 pixels high, the toast sits 640 pixels below the top.
			toastStart.setGravity(Gravity.TOP, 0, height / 3);
			toastStart.setDuration(Toast.LENGTH_SHORT);
		} else {
			tip_tv.setText(message);
		}
		toastStart.show();
	}
}
