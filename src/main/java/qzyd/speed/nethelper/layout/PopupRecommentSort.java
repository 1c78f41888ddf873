/*
 * Wraps a drop-down PopupWindow holding a ListView of Recommend_classify entries, backed by a
 * PopAreaAdapter over one list that this class owns. showPop refills that list and anchors the
 * window below a given view. setIndex passes the selected position to the adapter, and item clicks
 * go to the listener given to setItemClickListener. Subclasses must supply onDismiss, which the
 * window calls whenever it closes.
 */
package qzyd.speed.nethelper.layout;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.PopAreaAdapter;
import qzyd.speed.nethelper.https.response.Recommend_classify;

public abstract class PopupRecommentSort implements PopupWindow.OnDismissListener {

	private PopupWindow popupWindow;
	private ListView sortListView;
	private List<Recommend_classify> list = new ArrayList<Recommend_classify>();

	public PopAreaAdapter adapter;

	public PopupRecommentSort(Context context) {

		View view = LayoutInflater.from(context).inflate(R.layout.popup_sort,
				null);

		adapter = new PopAreaAdapter(context, list);
		sortListView = (ListView) view.findViewById(R.id.lv_classify);
		sortListView.setAdapter(adapter);
		
		// The last argument makes the window focusable, so it takes focus while it is open.
		popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		popupWindow.setFocusable(true);

		popupWindow.setOnDismissListener(this);

	}

	public void setItemClickListener(AdapterView.OnItemClickListener onitme) {
		this.sortListView.setOnItemClickListener(onitme);
	}

	public void setIndex(int index) {
		this.adapter.setselectIndex(index);
	}

	/**
	 * Clears and refills the same list instance the adapter was built with, rather than assigning
	 * a new list, then notifies the adapter. The argument must be non-null, or addAll throws.
	 */
	public void popupUpData(List<Recommend_classify> list) {
		this.list.clear();
		this.list.addAll(list);
		this.adapter.notifyDataSetChanged();
	}

	public void showPop(View v, List<Recommend_classify> list) {
		popupUpData(list);
		this.popupWindow.showAsDropDown(v, 0, 0);
	}

	public void dismiss() {
		this.popupWindow.dismiss();
	}
}
