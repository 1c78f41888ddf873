/*
 * Builds a focusable drop-down PopupWindow that lists ElementConf items and is two fifths of the
 * screen wide. showPop dims the host window to 75% alpha and shows the popup below the anchor, and
 * any dismissal restores full alpha. Tapping an item closes the popup, hands the item to
 * JumpClassUtil as a home click and refreshes the list. The context must be an Activity because
 * the dimming and the width lookup cast it.
 */
package qzyd.speed.nethelper.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.MainLeftMenuAdapter;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.utils.JumpClassUtil;

/**
 * 首页左上角菜单：列出 ElementConf 项的 PopupWindow，点一项按首页入口的方式跳转。
 */
public class LeftMenuPopupView {
	private Context context;
	private PopupWindow popupWindow;
	private ListView lv_list;
	private MainLeftMenuAdapter adapter;

	public LeftMenuPopupView(final Context context, final List<ElementConf> indexScreenElementConfList) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.right_menu, null);
		lv_list = (ListView) view.findViewById(R.id.lv_list);
		adapter = new MainLeftMenuAdapter(context, indexScreenElementConfList);
		lv_list.setAdapter(adapter);
		popupWindow = new PopupWindow(view, getWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set so that touches outside the popup can dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Restoring alpha here covers every way the popup closes, not only item taps.
				backgroundAlpha(1f);
			}
		});
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popupWindow.dismiss();
				// position indexes the list passed to the constructor, which is the same list the
				// adapter shows.
				JumpClassUtil jump = new JumpClassUtil(context, JumpClassUtil.HOMECLICK, indexScreenElementConfList.get(position));
				jump.gotoJump();
				adapter.notifyDataSetChanged();
			}
		});
	}

	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
		lp.alpha = bgAlpha;
		((Activity) context).getWindow().setAttributes(lp);
	}

	private int getWidth(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Example: a 1080 px wide screen gives a 432 px popup.
		return dm.widthPixels * 2 / 5;
	}

	public void showPop(View v) {
		backgroundAlpha(0.75f);
		// The popup is shown directly below the anchor and shifted 10 px right of its left edge.
		popupWindow.showAsDropDown(v, 10, 0);
	}
}
