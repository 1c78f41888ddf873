/*
 * A home-screen card view that inflates a WLAN layout and fills it from two inputs. setElementConf
 * walks configuration entries and, by each entry's eType and isHidden, shows or hides the
 * top-left, center and bottom blocks and wires their click targets. updateDate takes usage
 * responses: type 1 fills the left data-remaining block and the bottom used figure, and type 2
 * fills the right time-remaining block and the same bottom figure. It then writes the stored
 * refresh time and, when more than one response arrives, switches to combined labels. The center
 * click reads the position most recently stored by updateDate.
 */
package qzyd.speed.nethelper.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import qzyd.speed.nethelper.DayFlowActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.UserFlowDetalActivity;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.fragment.HomeSixFragment;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.https.response.Get_FlowUsed_Response;
import qzyd.speed.nethelper.https.response.User_Flows_Response;
import qzyd.speed.nethelper.myInterface.UpdateDataInterface;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.xmlstat.RecordEvent;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.FlowTool;
import qzyd.speed.nethelper.utils.FlowUtils;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.Utils;

public class HomeWLANPage extends RelativeLayout {

	private static final String TAG = "HomeWLANPage";

	private Context mContext;
	private LayoutInflater mInflater;

	private LinearLayout ll_left_top;
	private TextView tv_left_name;
	private TextView tv_left_time;
	private LinearLayout ll_right_top;
	private TextView tv_right_name;
	private ImageView iv_right_image;
	private LinearLayout ll_center;
	private LinearLayout ll_center_left;
	private TextView tv_remind_flow1;
	private TextView tv_flow_unit1;
	private LinearLayout ll_flow_second;
	private TextView tv_remind_flow2;
	private TextView tv_flow_unit2;
	private ProgressBar pb_flow_left;
	private TextView tvNameLeft;
	private TextView tvTimeLeft;

	private LinearLayout ll_center_right;
	private TextView tv_remind_time;
	private TextView tv_time_unit;
	private ProgressBar pb_flow_right;
	private TextView tvNameRight;
	private TextView tvTimeRight;
	private TextView tvTimeCenter;
	
	private LinearLayout ll_bottom_first;
	private TextView tv_bottom_first;
	private TextView tv_first_desc;
	private LinearLayout ll_bottom_second;
	private TextView tv_bottom_second;
	private TextView tv_second_desc;
	private LinearLayout ll_bottom_third;
	private LinearLayout ll_remind_used;
	private TextView tv_remind_used1;
	private TextView tv_used_unit1;
	private LinearLayout ll_used_second;
	private TextView tv_remind_used2;
	private TextView tv_used_unit2;
	private TextView tv_third_desc;

	/**
	 * Passed to TextView.setTextSize(float), which reads them as scaled pixels. The CENTER pair
	 * sizes the remaining figures and the BOTTOM pair sizes the used figure; the larger value in
	 * each pair is for the number and the smaller for its unit.
	 */
	private int LARGE_FONT_CENTER = 34;
	private int MIDDLE_FONT_CENTER = 18;
	private int LARGE_FONT_BOTTOM = 20;
	private int MIDDLE_FONT_BOTTOM = 12;

	private UpdateDataInterface dataInterface;

	/**
	 * Set by updateDate and read only when ll_center is clicked, so a click before any updateDate
	 * sends the int default 0.
	 */
	private int position;
	private User_Flows_Response response;

	private String unlimitedShowStr;

	public void setUnlimitedStr(String unlimitedShowStr) {
		this.unlimitedShowStr = unlimitedShowStr;
	}

	public HomeWLANPage(Context context) {
		super(context);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// attachToRoot is true, so the inflated children become children of this view; initView's
		// findViewById lookups depend on running after this.
		mInflater.inflate(R.layout.home_wlan_flow, this, true);
		initView();
	}

	private void initView() {
		ll_left_top = (LinearLayout) findViewById(R.id.ll_left_top);
		tv_left_name = (TextView) findViewById(R.id.tv_left_name);
		tv_left_time = (TextView) findViewById(R.id.tv_left_time);

		ll_right_top = (LinearLayout) findViewById(R.id.ll_right_top);
		tv_right_name = (TextView) findViewById(R.id.tv_right_name);
		iv_right_image = (ImageView) findViewById(R.id.iv_right_image);

		ll_center = (LinearLayout) findViewById(R.id.ll_center);
		ll_center_left = (LinearLayout) findViewById(R.id.ll_center_left);
		tv_remind_flow1 = (TextView) findViewById(R.id.tv_remind_flow1);
		tv_flow_unit1 = (TextView) findViewById(R.id.tv_flow_unit1);
		ll_flow_second = (LinearLayout) findViewById(R.id.ll_flow_second);
		tv_remind_flow2 = (TextView) findViewById(R.id.tv_remind_flow2);
		tv_flow_unit2 = (TextView) findViewById(R.id.tv_flow_unit2);
		pb_flow_left = (ProgressBar) findViewById(R.id.pb_flow_left);

		tvNameLeft = (TextView) findViewById(R.id.tvNameLeft);
		tvTimeLeft = (TextView) findViewById(R.id.tvTimeLeft);

		ll_center_right = (LinearLayout) findViewById(R.id.ll_center_right);
		tv_remind_time = (TextView) findViewById(R.id.tv_remind_time);
		tv_time_unit = (TextView) findViewById(R.id.tv_time_unit);
		pb_flow_right = (ProgressBar) findViewById(R.id.pb_flow_right);

		tvNameRight = (TextView) findViewById(R.id.tvNameRight);
		tvTimeRight = (TextView) findViewById(R.id.tvTimeRight);
		tvTimeCenter = (TextView) findViewById(R.id.tvTimeCenter);
		
		ll_bottom_first = (LinearLayout) findViewById(R.id.ll_bottom_first);
		tv_bottom_first = (TextView) findViewById(R.id.tv_bottom_first);
		tv_first_desc = (TextView) findViewById(R.id.tv_first_desc);
		ll_bottom_second = (LinearLayout) findViewById(R.id.ll_bottom_second);
		tv_bottom_second = (TextView) findViewById(R.id.tv_bottom_second);
		tv_second_desc = (TextView) findViewById(R.id.tv_second_desc);
		ll_bottom_third = (LinearLayout) findViewById(R.id.ll_bottom_third);
		ll_remind_used = (LinearLayout) findViewById(R.id.ll_remind_used);
		tv_remind_used1 = (TextView) findViewById(R.id.tv_remind_used1);
		tv_used_unit1 = (TextView) findViewById(R.id.tv_used_unit1);
		ll_used_second = (LinearLayout) findViewById(R.id.ll_used_second);
		tv_remind_used2 = (TextView) findViewById(R.id.tv_remind_used2);
		tv_used_unit2 = (TextView) findViewById(R.id.tv_used_unit2);
		tv_third_desc = (TextView) findViewById(R.id.tv_third_desc);

	}

	public void setDataInterface(UpdateDataInterface dataInterface) {
		this.dataInterface = dataInterface;
	}

	/**
	 * Entries are applied in list order, and later entries overwrite earlier ones that target the
	 * same view. For example, eType 18 with the right marker and eType 35 both set
	 * ll_bottom_third's visibility and listener, so whichever comes last decides them.
	 */
	public void setElementConf(ElementConf elementConf) {
		ElementConf item;
		for (int i = 0; i < elementConf.subElementList.size(); i++) {
			item = elementConf.subElementList.get(i);

			LogUtils.d(TAG, "i=" + i + ", item.eType=" + item.eType + ", item.isHidden=" + item.isHidden);
			if (item.eType == 99) {// 左上角
				if (item.isHidden == 0) {
					ll_left_top.setVisibility(View.VISIBLE);
					ll_left_top.setOnClickListener(new JumpClassUtil(mContext,
							JumpClassUtil.HOMECLICK, item));
				} else {
					ll_left_top.setVisibility(View.GONE);
				}
			} else if (item.eType == 25) {
				// isHidden 0 shows the block; any other value hides it.
				if (item.isHidden == 0) {
					ll_center.setVisibility(View.VISIBLE);
					ll_center.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext, UserFlowDetalActivity.class);
							intent.putExtra("position", position);
							// MianHeadPageCount is read when the click happens, not when the
							// listener is set, so it carries the value at that moment.
							intent.putExtra("countTotle", HomeSixFragment.MianHeadPageCount);
							HomeJumpUtil.jumpPage(mContext, intent, "xbspwlansssxCnt");
						}
					});
				} else {
					ll_center.setVisibility(View.GONE);
				}
			} else if (item.eType == 18 && item.note.indexOf("左") >= 0) {
				// 底部左边
				if (item.isHidden == 0 && !TextUtils.isEmpty(item.iconName)) {
					// eType 18 entries match only when note contains the left or right marker; an
					// eType 18 entry with neither falls through every branch and changes nothing.
					// An empty iconName hides the block even when isHidden is 0.
					tv_first_desc.setText(item.iconName);
					ll_bottom_first.setVisibility(View.VISIBLE);
					ll_bottom_first.setOnClickListener(new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK, item));
				} else {
					ll_bottom_first.setVisibility(View.GONE);
				}
			} else if (item.eType == 18 && item.note.indexOf("右") >= 0) {
				// 底部右边
				if (item.isHidden == 0 && !TextUtils.isEmpty(item.iconName)) {
					// The right-bottom block's text comes from iconName here, but an eType 35
					// entry shows the same block without setting tv_third_desc.
					tv_third_desc.setText(item.iconName);
					ll_bottom_third.setVisibility(View.VISIBLE);
					ll_bottom_third.setOnClickListener(new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK, item));
				} else {
					ll_bottom_third.setVisibility(View.GONE);
				}
			}else if (item.eType == 38) {
				if (item.isHidden == 0) {
					ll_bottom_second.setVisibility(View.VISIBLE);
					ll_bottom_second.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (HomeJumpUtil.checkJump(mContext, "xbspwlanllllCnt")) {
								// The cast requires mContext to be an Activity; the jump runs only
								// if checkJump returns true.
								DayFlowActivity.startActivity((Activity) mContext,1,1);
							}
						}
					});
				} else {
					ll_bottom_second.setVisibility(View.GONE);
				}
			} else if (item.eType == 35) {
				if (item.isHidden == 0) {
					ll_bottom_third.setVisibility(View.VISIBLE);
					ll_bottom_third.setOnClickListener(new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK, item));
					// ll_remind_used is only made visible here; the hidden branch leaves it as it
					// was.
					ll_remind_used.setVisibility(View.VISIBLE);
				} else {
					ll_bottom_third.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Dispatches on each response's type: 1 goes to the flow setters and 2 to the hour setters,
	 * and other types are skipped. The refresh time is written after the loop even if the list is
	 * empty.
	 */
	public void updateDate(ArrayList<Get_FlowUsed_Response> wlanResponse, int position) {
		this.position = position;
		for (int i = 0; i < wlanResponse.size(); i++) {
			if (wlanResponse.get(i).type == 1) {
				ll_center_left.setVisibility(View.VISIBLE);
				setFlow(wlanResponse.get(i));
				// setUsedFlow and setUsedHour both write tv_remind_used1 and tv_used_unit1, so
				// when both types are present the one later in the list decides the bottom used
				// figure.
				setUsedFlow(wlanResponse.get(i));
			} else if (wlanResponse.get(i).type == 2) {
				ll_center_right.setVisibility(View.VISIBLE);
				setHour(wlanResponse.get(i));
				setUsedHour(wlanResponse.get(i));
			}
		}

		setRefreshTime();
		// This counts entries, not distinct types, so two type 1 responses also switch to the
		// combined labels. In that mode the per-side times are hidden and the shared center time
		// is shown.
		if (wlanResponse.size() > 1) {
			tvNameLeft.setText("WLAN剩余流量");
			tvTimeLeft.setVisibility(View.GONE);
			tvNameRight.setText("WLAN剩余时长");
			tvTimeRight.setVisibility(View.GONE);
			tvTimeCenter.setVisibility(View.VISIBLE);
			// Adds 10 dp of bottom padding, converted to pixels, only in the combined layout.
			ll_center.setPadding(0, 0, 0, Utils.dp2px(mContext, 10));
		}
	}

	private void setFlow(Get_FlowUsed_Response response) {
		tv_flow_unit1.setTextSize(MIDDLE_FONT_CENTER);
		tv_flow_unit2.setTextSize(MIDDLE_FONT_CENTER);
		tv_remind_flow1.setTextSize(LARGE_FONT_CENTER);
		tv_remind_flow2.setTextSize(LARGE_FONT_CENTER);
		
		// The cast truncates, so a remain_percent of 0.456 gives 45.
		int temp_flow = (int)(response.remain_percent * 100);
		pb_flow_left.setProgress(temp_flow);
		LogUtils.d(TAG, "remain_percent="+response.remain_percent+",temp_flow="+temp_flow);
		if (response.unlimited) {
			ll_flow_second.setVisibility(View.GONE);
			tv_flow_unit1.setText("");
			tv_remind_flow1.setText("不限量");
		} else {
			long remain_flow = response.remain_flow;
			// 1048576 is 1024 × 1024. Below it, one field shows the formatted value with the MB
			// unit stripped. At or above it, a remainder under 1024 gives one GB field; for
			// example, 2097700 = 2 × 1048576 + 548 shows only the formatted 2097152.
			if (remain_flow < 1048576L) {
				ll_flow_second.setVisibility(View.GONE);
				tv_flow_unit1.setText("MB");
				tv_remind_flow1.setText(FlowUtils.getFormatFlow(remain_flow).replace("MB", "").trim());

			} else if (remain_flow >= 1048576L && remain_flow % 1048576L < 1024L) {
				ll_flow_second.setVisibility(View.GONE);
				tv_flow_unit1.setText("GB");
				// Dividing and multiplying by 1048576 drops the remainder, so only the whole
				// multiple is formatted.
				tv_remind_flow1.setText(FlowUtils.getFormatFlow(remain_flow / 1048576L * 1048576L).replace("GB", "").trim());

			} else {
				ll_flow_second.setVisibility(View.VISIBLE);
				tv_flow_unit1.setText("GB");
				tv_remind_flow1.setText(FlowUtils.getFormatFlow(remain_flow / 1048576L * 1048576L).replace("GB", "").trim());
				// A larger remainder goes to the second field. For example, 1572864 splits into
				// 1048576 in the first field and 524288, MB stripped, in the second.
				tv_remind_flow2.setText(FlowUtils.getFormatFlow(remain_flow % 1048576L).replace("MB", "").trim());
			}
		}
	}

	private void setHour(Get_FlowUsed_Response response) {
		tv_time_unit.setTextSize(MIDDLE_FONT_CENTER);
		tv_remind_time.setTextSize(LARGE_FONT_CENTER);
		
		int temp_time = (int)(response.remain_percent * 100);
		// Integer division drops the remainder, so 125 shows as 2 with the minutes label.
		String remainMinute = (response.remain_flow / 60) + "";
		tv_remind_time.setText(remainMinute);

		tv_time_unit.setText("分钟");
		pb_flow_right.setProgress(temp_time);
		LogUtils.d(TAG, "temp_flow="+temp_time);
		// Unlimited overwrites the number and unit set above, but the progress bar keeps the value
		// from remain_percent.
		if (response.unlimited) {
			tv_remind_time.setText("不限量");
			tv_time_unit.setText("");
		}
	}

	private void setUsedFlow(Get_FlowUsed_Response response) {
		tv_used_unit1.setTextSize(MIDDLE_FONT_BOTTOM);
		tv_used_unit2.setTextSize(MIDDLE_FONT_BOTTOM);
		tv_remind_used1.setTextSize(LARGE_FONT_BOTTOM);
		tv_remind_used2.setTextSize(LARGE_FONT_BOTTOM);
		if (response.unlimited) {
			ll_used_second.setVisibility(View.GONE);
			tv_used_unit1.setText("");
			tv_remind_used1.setText("不限量");
		} else {
			// Uses the same three-way split as setFlow, applied to total_used_flow and the bottom
			// used views.
			long used_flow = response.total_used_flow;
			if (used_flow < 1048576L) {// 仅显示一个
				ll_used_second.setVisibility(View.GONE);
				tv_used_unit1.setText("MB");
				tv_remind_used1.setText(FlowUtils.getFormatFlow(used_flow).replace("MB", "").trim());
			} else if (used_flow >= 1048576L && used_flow % 1048576L < 1024L) {
				ll_used_second.setVisibility(View.GONE);
				tv_used_unit1.setText("GB");
				tv_remind_used1.setText(FlowUtils.getFormatFlow(used_flow / 1048576L * 1048576L).replace("GB", "").trim());
			} else {
				ll_used_second.setVisibility(View.VISIBLE);
				tv_used_unit1.setText("GB");
				tv_remind_used1.setText(FlowUtils.getFormatFlow(used_flow / 1048576L * 1048576L).replace("GB", "").trim());
				tv_remind_used2.setText(FlowUtils.getFormatFlow(used_flow % 1048576L).replace("MB", "").trim());
			}
		}
	}

	private void setUsedHour(Get_FlowUsed_Response response) {
		ll_used_second.setVisibility(View.GONE);
		String usedHour = FlowTool.getFromatWlan(response.total_used_flow);
		// The last character of the formatted string becomes the unit, and everything before it
		// becomes the number.
		tv_remind_used1.setText(usedHour.substring(0, usedHour.length() - 1));
		tv_used_unit1.setText(usedHour.substring(usedHour.length() - 1, usedHour.length()));
		if (response.unlimited) {
			tv_remind_used1.setText("不限量");
			tv_used_unit1.setText("");
		}
		ll_used_second.setVisibility(View.GONE);
	}

	public void setRefreshTime() {
		long time = ShareManager.getLong(mContext, Constant.HOME_REFRESH_TIME);
		// A stored value of zero or less leaves all four time labels with whatever text they
		// already had. Otherwise one formatted time is written to the top-left label, both side
		// labels and the center label.
		if (time > 0) {
			tv_left_time.setText(DateUtils.formatRefreshTime(time));
			tvTimeLeft.setText(DateUtils.formatRefreshTime(time));
			tvTimeRight.setText(DateUtils.formatRefreshTime(time));
			tvTimeCenter.setText(DateUtils.formatRefreshTime(time));
		}
	}
}
