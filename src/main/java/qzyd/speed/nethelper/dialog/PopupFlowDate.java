/*
 * Shows a drop-down list of the strings in the flow_date array beneath an anchor view and reports
 * the chosen row to a subclass. The list and adapter are built at construction. The PopupWindow
 * itself is created only in the anchor's first global-layout pass, when the anchor's width is
 * known, and showAs and dismiss both rely on that window. Picking a row dismisses the popup and
 * then calls the abstract onItemDataListener with the row position.
 */
package qzyd.speed.nethelper.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.FlowDataAdapter;

public abstract class PopupFlowDate {
	private Activity context;
	public View layout;
	private PopupWindow popupWindow;
	private ListView lv_view;
	private FlowDataAdapter adapter;

	public PopupFlowDate(Activity context, final View view) {
		this.context = context;
		layout = LayoutInflater.from(context).inflate(R.layout.dialog_flow_data_select, null);
		layoutInit(layout);
		ViewTreeObserver vto2 = view.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Remove the observer so the popup is created only once,
				// after the anchor view has been measured
				view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// The popup is 20 pixels wider than the anchor; with showAs's x offset of -10, it
				// overhangs the anchor by 10 pixels on each side.
				popupWindow = new PopupWindow(layout, view.getWidth() + 20, ViewGroup.LayoutParams.WRAP_CONTENT, true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setFocusable(true);
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {

					}
				});
			}
		});

	}

	/**
	 * Only valid after the anchor's first layout pass, because popupWindow is null until then.
	 */
	public void showAs(View viewparent) {
		popupWindow.showAsDropDown(viewparent, -10, 2);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	private void layoutInit(View view) {
		lv_view = (ListView) view.findViewById(R.id.lv_view);

		adapter = new FlowDataAdapter(context);
		String[] mDate = context.getResources().getStringArray(R.array.flow_date);
		for (int i = 0; i < mDate.length; i++) {
			adapter.add(mDate[i]);
		}
		lv_view.setAdapter(adapter);
		lv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				dismiss();
				// Rows are added in array order, so the position indexes flow_date directly:
				// choice 0 is the first string.
				onItemDataListener(position);
			}
		});
	}

	public abstract void onItemDataListener(int choice);

	/**
	 * Replaces the built-in item listener, so the popup is no longer dismissed and the abstract
	 * callback no longer runs unless the new listener does so itself.
	 */
	public void onItemDataListener(AdapterView.OnItemClickListener listener) {
		lv_view.setOnItemClickListener(listener);
	}

}
