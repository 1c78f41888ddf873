/*
 * Builds one titled block of setting entries. The constructor inflates the block layout and
 * records the menu type. setData then inflates one row view per SettingItem and appends it to the
 * content container. The menu type decides which new-function dot is shown and which JumpClassUtil
 * click mode each row gets. A static flag, shared by every instance, hides the top split line only
 * on the first block constructed in the process.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.https.response.SettingItem;
import qzyd.speed.nethelper.https.response.SettingRow;
import qzyd.speed.nethelper.sharepreferences.SPUserApp;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.JumpClassUtil;

public class SettingEnterItemView extends LinearLayout {
	private static final String TAG="SettingEnterItemView";
	private Context context;

	private View v_block_split;
	private TextView tv_block_name;
	private LinearLayout ll_block_content;
	/**
	 * Static, so the first constructed instance clears it and it stays false for every later
	 * instance, on any screen.
	 */
	private static boolean bFirst = true;
	private int mType;
	/**
	 * Menu type values compared against mType. A type that matches none of them gets no dot and no
	 * click listener.
	 */
	public static int MENU_SETTING = 1;
	public static int MENU_MY = 0;
	public static int MENU_MORE = 2;
	private int mPos;
	public SettingEnterItemView(Context context, int type) {
		super(context);
		mType = type;
		initView(context);
	}
	
	public void setPosVisibile(int pos){
		mPos = pos;
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.setting_enter_block,
				this);

		v_block_split = findViewById(R.id.v_block_split);
		tv_block_name = (TextView) findViewById(R.id.tv_block_name);
		ll_block_content = (LinearLayout) findViewById(R.id.ll_block_content);

		// Only the first instance hides its split line; every later block shows it as the XML lays
		// it out.
		if (bFirst) {
			v_block_split.setVisibility(View.GONE);
		}
		bFirst = false;
	}

	/**
	 * Each call appends rows to ll_block_content without removing earlier ones, so calling it
	 * twice on the same view shows the rows twice. item.rows must be non-null. The title view's
	 * visibility follows item.title, but its text is not set here.
	 */
	public void setData(SettingRow item) {

		if (!TextUtils.isEmpty(item.title)) {
			tv_block_name.setVisibility(View.VISIBLE);
		} else {
			tv_block_name.setVisibility(View.GONE);
		}

		for (int i = 0; i < item.rows.size(); i++) {
			SettingItem element = item.rows.get(i);
			// A skipped item adds no child view at all.
			if (element.openType == 50) {
				if (!CommhelperUtil.isMIUI(context)) { // 不是小米手机 就不显示这个功能
					continue;
				}
			}

			View childView = LayoutInflater.from(context).inflate(
					R.layout.setting_enter_item, null);

			RelativeLayout rl_setting_item = (RelativeLayout) childView
					.findViewById(R.id.rl_setting_item);
			ImageView iv_item_icon = (ImageView) childView
					.findViewById(R.id.iv_item_icon);
			TextView tv_item_name = (TextView) childView
					.findViewById(R.id.tv_item_name);
			ImageView iv_item_new = (ImageView) childView
					.findViewById(R.id.iv_item_new);
			ImageView iv_item_point = (ImageView) childView
					.findViewById(R.id.iv_item_point);
			View v_item_split = childView
					.findViewById(R.id.v_item_split);
			TextView tv_second_name = (TextView) childView
					.findViewById(R.id.tv_second_name);
			ImageView iv_arrow = (ImageView) childView
					.findViewById(R.id.iv_arrow);
			
			ImageView iv_point_left = (ImageView) childView
					.findViewById(R.id.iv_point_left);
			
			iv_arrow.setVisibility(VISIBLE);

			// When isShowBlank is not 0, the row is still inflated and added. Its icon, names,
			// badges and click listener stay as the layout defines them, and only the arrow is
			// forced visible.
			if (element.isShowBlank == 0) {
				// 先判断模块是否新上线或这是热门
				if (element.isNew == 1 && !SPUserApp.checkNewIconIdIsClick(element.iconId)) {// 新上线
																// 模块
					iv_item_new.setVisibility(View.VISIBLE);
					iv_item_new.setImageResource(R.drawable.icon_new_function);
				} else if (element.isHot == 1) {// 热门
					iv_item_new.setVisibility(View.VISIBLE);
					iv_item_new.setImageResource(R.drawable.icon_hot);
				} else {
					iv_item_new.setVisibility(View.GONE);
				}

				String icon = element.defaultIcon;
				// Relative paths are joined to the base URL, so "icons/a.png" becomes BASE_URL +
				// "icons/a.png". A value that already contains a scheme is used as is. defaultIcon
				// must not be null here.
				if (icon.indexOf("http://") < 0 && icon.indexOf("https://") < 0) {
					icon = HttpGetConstast.BASE_URL
							+ element.defaultIcon;
				}

				ImageLoader.loadImage(icon, iv_item_icon);
				tv_item_name.setText(element.iconName);
				
				if (element.iconName2 != null && element.iconName2.length() > 0) {
					tv_second_name.setVisibility(VISIBLE);
					
					tv_second_name.setText(element.iconName2);
				
				} else {
					tv_second_name.setVisibility(GONE);
				}
				// MENU_MORE marks unseen functions with the left-side dot, while the setting and
				// my menus use the item point. Both apply the same hasNew and newId check.
				if (mType == MENU_MORE) {
					if (element.hasNew == 1  && !SPUserApp.checkNewFunctionIdIsClick(element.newId)) {// 有新功能
						iv_point_left.setVisibility(View.VISIBLE);
						
					} else {
						iv_point_left.setVisibility(View.GONE);
					}
				} else if (mType == MENU_SETTING || mType == MENU_MY){
					if (element.hasNew == 1 && !SPUserApp.checkNewFunctionIdIsClick(element.newId)) {// 有新功能
						iv_item_point.setVisibility(View.VISIBLE);
						
					} else {
						iv_item_point.setVisibility(View.GONE);
					}
				}

				// The setting and my menus use the MYLIFECLICK mode, and the more menu uses
				// SETTINGCLICK.
				if (mType == MENU_SETTING || mType == MENU_MY) {
					rl_setting_item
							.setOnClickListener(new JumpClassUtil(context,JumpClassUtil.MYLIFECLICK,element));

				} else if (mType == MENU_MORE) {
					rl_setting_item
							.setOnClickListener(new JumpClassUtil(context,JumpClassUtil.SETTINGCLICK,element));
					
				}
			}
			// The test uses the index in item.rows, so if the final row is a skipped openType 50
			// entry, the last added child keeps its split line.
			if (i == item.rows.size() - 1) {
				v_item_split.setVisibility(View.GONE);
			}

			// Each row fills the container width and wraps its own height.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			ll_block_content.addView(childView, params);
		}
	}
}
