/*
 * Shows a ListView in a popup sized to its content. The adapter supplies the rows. A tap closes
 * the popup and then passes the tapped position to the listener set with setItemListener.
 */
package qzyd.speed.nethelper.spiner.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * 下拉选择弹窗：一个列表，点一行回调 IOnItemSelectListener 并关闭。
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	private ListView mListView;
	private IOnItemSelectListener mItemSelectListener;

	public SpinerPopWindow(Context context) {
		super(context);
		mListView = new ListView(context);
		mListView.setOnItemClickListener(this);
		setContentView(mListView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable lets the popup's list take input while it is shown.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
	}

	public void setAdapter(AbstractSpinerAdapter<?> adapter) {
		mListView.setAdapter(adapter);
	}

	public void setItemListener(IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Dismissing first means the popup is already closed when the listener runs. With no
		// listener set, a tap only closes the popup.
		dismiss();
		if (mItemSelectListener != null) {
			mItemSelectListener.onItemClick(pos);
		}
	}

	public interface IOnItemSelectListener {
		void onItemClick(int pos);
	}
}
