/*
 * Shows a list of strings in a popup window with a small pointer image, reports the tapped row's
 * index to a listener and then closes itself. The constructor inflates the layout, sets a
 * MenuAdapter over the given list, and makes the window focusable and dismissible by touches
 * outside it. Callers may then place the pointer with setTriangleRule and open the window under an
 * anchor with showDropDown. The adapter holds the same list reference as the window and uses the
 * window's inflater.
 */
package com.chinamobile.mcloud.sdk.album.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.sdk.album.R;

import java.util.List;

public class MenuPopupWindow extends PopupWindow {
	
	private Context context;
	private List<String> items;
	private View contentView;
	private ListView listView;
	private ImageView triangleView;
	private LayoutInflater inflater;
	private MenuAdapter adapter;
	private OnMenuItemClickListener itemClickListener;
	
	public MenuPopupWindow(Context context, List<String> items) {
		super(context);
		this.items = items;
		this.context = context;
		init();
	}
	
	private void init() {
		inflater = LayoutInflater.from(context);
		// Inflated with a null parent, so the root element's own layout params are dropped; the
		// window size is set to wrap-content further down instead.
		contentView = inflater.inflate(R.layout.mcloud_sdk_album_common_menu_pop_window, null, false);
		listView = ViewHelper.findView(contentView, R.id.list_view);
		triangleView = ViewHelper.findView(contentView, R.id.triangle_iv);
		adapter = new MenuAdapter(items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(itemClickListener != null) {
					itemClickListener.onItemClick(position);
				}
				// Dismisses after every tap, whether or not a listener is set, so any selection
				// closes the menu.
				dismiss();
			}
		});
		setContentView(contentView);
		// An empty ColorDrawable gives the window a background, which PopupWindow relies on for
		// outside-touch dismissal on older platform versions.
		setBackgroundDrawable(new ColorDrawable());
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * 设置小三角位置
	 */
	public void setTriangleRule(int verb, int left, int top, int right, int bottom) {
		// The cast requires the pointer image's parent in the popup layout to be a RelativeLayout,
		// or this throws ClassCastException; rules added here build up across calls because none
		// are cleared first.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) triangleView.getLayoutParams();
		layoutParams.addRule(verb);
		layoutParams.leftMargin = left;
		layoutParams.topMargin = top;
		layoutParams.rightMargin = right;
		layoutParams.bottomMargin = bottom;
		triangleView.setLayoutParams(layoutParams);
		
	}
	
	public void showDropDown(final View anchor, final int xOff, final int yOff, final int gravity) {
		// The gravity overload of showAsDropDown exists from API 19; below that the offsets and
		// gravity are both dropped and the window opens directly under the anchor.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			showAsDropDown(anchor, xOff, yOff, gravity);
		}else {
			showAsDropDown(anchor, 0, 0);
		}
	}
	
	public void setOnItemClickListener(OnMenuItemClickListener listener) {
		this.itemClickListener = listener;
	}
	
	public interface OnMenuItemClickListener {
		void onItemClick(int index);
	}
	
	
	public class MenuAdapter extends BaseAdapter {
		
		private List<String> items;
		
		public MenuAdapter(List<String> items) {
			this.items = items;
		}
		
		@Override
		public int getCount() {
			return items.size();
		}
		
		@Override
		public Object getItem(int position) {
			if(items != null) {
				return items.get(position);
			}
			return null;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder2 holder;
			// Rows are recycled: a new view and holder are made only when convertView is null,
			// otherwise the holder is read back from the view's tag.
			if(convertView == null) {
				convertView = inflater.inflate(R.layout.mcloud_sdk_album_item_menu_pop_window, parent, false);
				holder = new ViewHolder2();
				holder.textView = ViewHelper.findView(convertView, R.id.text_view);
				holder.dividerView = ViewHelper.findView(convertView, R.id.menu_divide_view);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder2) convertView.getTag();
			}
			holder.textView.setText(items.get(position));
			// The last row hides its divider, so no line is drawn under the final entry; with 3
			// items only positions 0 and 1 show one. The else branch is needed because a recycled
			// view may have come from the last row.
			if(position == getCount() - 1) {
				holder.dividerView.setVisibility(View.GONE);
			}else {
				holder.dividerView.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
		
		
		public class ViewHolder2 {
			public TextView textView;
			public View dividerView;
		}
	}
	
	
}
