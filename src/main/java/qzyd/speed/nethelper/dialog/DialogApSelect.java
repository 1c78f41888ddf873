/*
 * Bottom-anchored picker that lists string items, marks one of them as chosen and reports the
 * chosen index when OK is tapped. Tapping a row stores its index and rebuilds the adapter so that
 * row is drawn as chosen. The OK handler passes the stored index to OnSelectChangeListener, if one
 * is set, and then dismisses. Closing the dialog any other way reports nothing.
 */
package qzyd.speed.nethelper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.ApSelectAdapter;

public class DialogApSelect implements View.OnClickListener, AdapterView.OnItemClickListener{
	private Context mContext;
	private Dialog dialog;
	private View view;
	private ListView lv_ap_select;
	private TextView tv_ap_select_ok;
	private OnSelectChangeListener onSelectChangeListener;
	private TextView tv_ap_select_title;
	private String[] items;
	private ApSelectAdapter apSelectAdapter;
	/**
	 * Holds the chosen row: the position the constructor received, then the last tapped row.
	 */
	private int mPosition = 0;

	public DialogApSelect(Context context, String[] items, int position) {
		mContext = context;
		view = LayoutInflater.from(context).inflate(R.layout.dialog_ap_select, null);
		dialog = new Dialog(context, R.style.dialog_layout_buttom);
		// Gravity is set on the window before any content is attached, so the sheet sits at the
		// bottom of the screen.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		tv_ap_select_title = (TextView) view.findViewById(R.id.tv_ap_select_title);
		lv_ap_select = (ListView) view.findViewById(R.id.lv_ap_select);
		tv_ap_select_ok = (TextView) view.findViewById(R.id.tv_ap_select_ok);
		tv_ap_select_ok.setOnClickListener(this);
		this.items = items;
		mPosition = position;
		refreshAdapter(position);
	}

	/**
	 * The adapter is recreated with the selected position, not notified, so each tap redraws the
	 * list from a fresh adapter.
	 */
	private void refreshAdapter(int position) {
		apSelectAdapter = new ApSelectAdapter(mContext, items, position);
		lv_ap_select.setAdapter(apSelectAdapter);
		lv_ap_select.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_ap_select_ok:
				if (onSelectChangeListener != null) {
					// Reports the last tapped row, or the constructor's position if no row was
					// tapped.
					onSelectChangeListener.SelectChange(mPosition);
				}
				dismiss();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		// The list is rebuilt at once so the tapped row shows as chosen before OK is pressed.
		mPosition = position;
		refreshAdapter(position);
	}

	public interface OnSelectChangeListener {
		public void SelectChange(int position);
	}

	public void setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener) {
		this.onSelectChangeListener = onSelectChangeListener;
	}

	public void setTitle(String title) {
		tv_ap_select_title.setText(title);
	}

	public void setTitleGone() {
		tv_ap_select_title.setVisibility(View.GONE);
	}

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

	public void setCancelable(boolean flag) {
		this.dialog.setCancelable(flag);
	}
}
