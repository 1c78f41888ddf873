/*
 * Builds a titled row of entry items from a HomeRowItem. setData shows or hides the title bar,
 * then inflates one row view per entry in indexScreenElementConfList and appends it to the row
 * container. Badges come from each entry's flags, checked against clicks stored by SPUserApp, and
 * the entry's dynamicParams JSON can override them. Each filled row opens its target through a
 * JumpClassUtil click listener.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.https.response.DynamicParams;
import qzyd.speed.nethelper.https.response.HomeRowItem;
import qzyd.speed.nethelper.sharepreferences.SPUserApp;
import qzyd.speed.nethelper.utils.JumpClassUtil;

/**
 * 功能  商城首页运营位控件
 */
public class MoveEnterItemView extends LinearLayout{

	private ImageView iv_move;

		private TextView tv_move_title;

		private Context context;

		private LinearLayout rowLayout;

		private LinearLayout ll_move_title;

		public MoveEnterItemView(Context context) {
			super(context);
			initView(context);
		}
		private void initView(Context context) {
			this.context = context;
			LayoutInflater.from(context).inflate(
					R.layout.move_enter_item, this);
			ll_move_title = (LinearLayout) findViewById(R.id.ll_move_title);
			iv_move = (ImageView) findViewById(R.id.iv_move);
			tv_move_title = (TextView) findViewById(R.id.tv_move_title);
			rowLayout = (LinearLayout) findViewById(R.id.ll_row);
		}

		/**
		 * Rows are appended to whatever the container already holds and nothing is removed here,
		 * so each call adds another full set.
		 */
		public void setData(HomeRowItem homeRowItem) {
			if (!TextUtils.isEmpty(homeRowItem.titleName)){
				ll_move_title.setVisibility(View.VISIBLE);
				tv_move_title.setText(homeRowItem.titleName);
			}else{
				ll_move_title.setVisibility(View.GONE);
			}

			for (int i = 0;i < homeRowItem.indexScreenElementConfList.size();i++) {
				View view = LayoutInflater.from(context).inflate(R.layout.move_row_item, null);
				TextView iconName = (TextView) view.findViewById(R.id.tv_icon_name);
				TextView iconTime = (TextView) view.findViewById(R.id.tv_icon_time);
				ImageView iv_icon_new = (ImageView) view.findViewById(R.id.iv_icon_new);
				ImageView iv_icon_point = (ImageView) view.findViewById(R.id.iv_icon_point);
				// Entries with isShowBlank other than 0 are still added, but keep the layout's
				// default contents and get no text or listener.
				if (homeRowItem.indexScreenElementConfList.get(i).isShowBlank == 0){
					// The badge shows only while is_new is 1 and SPUserApp reports that icon_id
					// has not been clicked. The red point uses has_new and new_id the same way.
					if (homeRowItem.indexScreenElementConfList.get(i).is_new == 1 && !SPUserApp.checkNewIconIdIsClick(homeRowItem.indexScreenElementConfList.get(i).icon_id)){
						iv_icon_new.setVisibility(View.VISIBLE);
						iv_icon_new.setImageResource(R.drawable.icon_new);
					}else{
						iv_icon_new.setVisibility(View.GONE);
					}
					if (homeRowItem.indexScreenElementConfList.get(i).has_new == 1 && !SPUserApp.checkNewFunctionIdIsClick(homeRowItem.indexScreenElementConfList.get(i).new_id)){
						iv_icon_point.setVisibility(View.VISIBLE);
					}else{
						iv_icon_point.setVisibility(View.GONE);
					}
					//设置动态图标
					if (!(homeRowItem.indexScreenElementConfList.get(i).dynamicParams == null)
							&& !TextUtils.isEmpty(homeRowItem.indexScreenElementConfList.get(i).dynamicParams)
							&& homeRowItem.indexScreenElementConfList.get(i).openType != 58) {
						// Reached only for a non-empty dynamicParams and an openType other than
						// 58. A non-empty arrowIcon wins: the badge image is loaded from BASE_URL
						// plus that path and the point is hidden. Otherwise isHot "1" shows the
						// hot icon. Otherwise the badge is hidden, overriding the is_new result.
						DynamicParams dynamicParams = JSON.parseObject(homeRowItem.indexScreenElementConfList.get(i).dynamicParams,DynamicParams.class);
						if (!TextUtils.isEmpty(dynamicParams.arrowIcon)) {
							iv_icon_new.setVisibility(View.VISIBLE);
							iv_icon_point.setVisibility(View.GONE);
							ImageLoader.loadImage(HttpGetConstast.BASE_URL + dynamicParams.arrowIcon,iv_icon_new);
						} else if (!TextUtils.isEmpty(dynamicParams.isHot) && dynamicParams.isHot.equals("1")) {
							iv_icon_new.setVisibility(View.VISIBLE);
							iv_icon_new.setImageResource(R.drawable.icon_hot);
						} else {
							iv_icon_new.setVisibility(View.GONE);
						}
					}

					iconName.setText(homeRowItem.indexScreenElementConfList.get(i).iconName);
					// The second text line shows effectBeginTime exactly as received.
					iconTime.setText(homeRowItem.indexScreenElementConfList.get(i).effectBeginTime);
					view.setOnClickListener(new JumpClassUtil(context, JumpClassUtil.HOMECLICK, homeRowItem.indexScreenElementConfList.get(i)));
				}
				rowLayout.addView(view);
			}
		}
	}
