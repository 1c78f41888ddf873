/*
 * Shows a MiFi plan card on the home screen. It inflates its own layout and displays the
 * remaining, total and used amounts, a progress bar and the last refresh time. setElementConf
 * applies a list of element configs that decides which top, center and bottom areas are visible
 * and what tapping each one opens. updateDate fills the center figures and progress, then calls
 * setRefreshTime, updateTotalInfo and setUsedFlow in turn, so one call refreshes the whole card
 * from a single Get_FlowUsed_Response. Each amount is split into a whole-GB figure and, when
 * needed, an MB figure in a second row.
 */
package qzyd.speed.nethelper.main;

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

public class HomeMifiPage extends RelativeLayout {
	private static final String TAG = "HomeMifiPage";
	private Context mContext;
	private LayoutInflater mInflater;
	private LinearLayout ll_left_top;
	private LinearLayout ll_right_top;
	private TextView tv_left_name;
	private TextView tv_right_name;
	private TextView tv_left_time;

	private LinearLayout ll_center;
	private TextView tv_remind_flow1;
	private TextView tv_remind_flow2;
	private TextView tv_center_name;
	private TextView tv_flow_unit1, tv_flow_unit2;
	private LinearLayout ll_flow_second;
	private TextView tvRefreshTime;
	private ProgressBar pb_flow;

	private LinearLayout ll_bottom_first;
	private LinearLayout ll_bottom_second;
	private LinearLayout ll_bottom_third;
	private TextView tv_first_desc;
	private TextView tv_second_desc;
	private TextView tv_third_desc;
	private TextView tv_bottom_first;
	private TextView tv_bottom_second;

	private LinearLayout ll_remind_used; //已用流量布局
	private TextView tv_remind_used1;//已用流量
	private TextView tv_remind_used2;

	private TextView tv_used_unit1, tv_used_unit2;
	private LinearLayout ll_used_second;

	private TextView tv_total_unit1, tv_total_unit2;
	private LinearLayout ll_total_second;
	private TextView tv_remind_total1;
	private TextView tv_remind_total2;

	private User_Flows_Response response;
	/**
	 * 当前位置
	 */
	private int position;

	private UpdateDataInterface dataInterface;
	private ImageView iv_right_image;
	/**
	 * Passed to TextView.setTextSize(float), which reads the value as sp. The center block uses 34
	 * for the number and 18 for its unit label.
	 */
	private int LARGE_FONT_CENTER = 34;
	private int MIDDLE_FONT_CENTER = 18;

	/**
	 * The same number-and-unit pairing for the total and used blocks at the bottom of the card.
	 */
	private int LARGE_FONT_BOTTOM = 20;
	private int MIDDLE_FONT_BOTTOM = 12;
	private String unlimitedShowStr;

	public void setUnlimitedStr(String unlimitedShowStr) {
		this.unlimitedShowStr = unlimitedShowStr;
	}

	/**
	 * Inflating with attachToRoot true places the layout's views under this view. initView must
	 * run after this call, or every findViewById it makes would return null.
	 */
	public HomeMifiPage(Context context) {
		super(context);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mInflater.inflate(R.layout.home_mifi_flow, this, true);
		initView();
	}

	/**
	 * Only resolves child views; no text, visibility or listener is set until setElementConf and
	 * updateDate run.
	 */
	private void initView() {
		ll_left_top = (LinearLayout) findViewById(R.id.ll_left_top);
		tv_left_name = (TextView) findViewById(R.id.tv_left_name);
		tv_left_time = (TextView) findViewById(R.id.tv_left_time);

		ll_right_top = (LinearLayout) findViewById(R.id.ll_right_top);
		tv_right_name = (TextView) findViewById(R.id.tv_right_name);
		iv_right_image = (ImageView) findViewById(R.id.iv_right_image);

		ll_center = (LinearLayout) findViewById(R.id.ll_center);

		tv_remind_flow1 = (TextView) findViewById(R.id.tv_remind_flow1);
		tv_flow_unit1 = (TextView) findViewById(R.id.tv_flow_unit1);
		ll_flow_second = (LinearLayout) findViewById(R.id.ll_flow_second);
		tv_remind_flow2 = (TextView) findViewById(R.id.tv_remind_flow2);
		tv_flow_unit2 = (TextView) findViewById(R.id.tv_flow_unit2);
		pb_flow = (ProgressBar) findViewById(R.id.pb_flow);
		tv_center_name = (TextView) findViewById(R.id.tv_center_name);
		tvRefreshTime = (TextView) findViewById(R.id.tvRefreshTime);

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

		tv_remind_total1 = (TextView) findViewById(R.id.tv_remind_total1);
		tv_total_unit1 = (TextView) findViewById(R.id.tv_total_unit1);
		ll_total_second = (LinearLayout) findViewById(R.id.ll_total_second);
		tv_remind_total2 = (TextView) findViewById(R.id.tv_remind_total2);
		tv_total_unit2 = (TextView) findViewById(R.id.tv_total_unit2);

	}


	public void setDataInterface(UpdateDataInterface dataInterface) {
		this.dataInterface = dataInterface;
	}

	public void setElementConf(ElementConf conf) {
		// Items are handled in list order, and conf and its subElementList must be non-null. An
		// isHidden of 0 shows an area, and any other value hides it. Element types 18 (right), 35
		// and 39 all drive ll_bottom_third, so a later item overwrites the visibility, listener
		// and label set by an earlier one.
		for (int i = 0; i < conf.subElementList.size(); i++) {
			ElementConf item = conf.subElementList.get(i);
			if (item.eType == 99) {
				if (item.isHidden == 0) {
					ll_left_top.setVisibility(VISIBLE);
					ll_left_top.setOnClickListener(new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK, item));
				} else {
					ll_left_top.setVisibility(GONE);
				}
			} else if (item.eType == 22) {//跳转流量详情页面
				if (item.isHidden == 0) {
					ll_center.setVisibility(VISIBLE);
					// The listener reads the position field when it is tapped, not when it is
					// registered. It therefore opens the detail page for whatever position the
					// latest updateDate call recorded.
					ll_center.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext, UserFlowDetalActivity.class);
							intent.putExtra("position", position);
							intent.putExtra("countTotle", HomeSixFragment.MianHeadPageCount);
							RecordEvent.getInstance();
							HomeJumpUtil.jumpPage(mContext, intent, "xbspmifisyllCnt");
						}
					});
				} else {
					ll_center.setVisibility(GONE);
				}
			} else if (item.eType == 18 && item.note.indexOf("左") >= 0) {
				// A blank iconName hides the slot even when isHidden is 0, because the slot's
				// label is taken from it.
				if (item.isHidden == 0 && !TextUtils.isEmpty(item.iconName)) {
					tv_first_desc.setText(item.iconName);
					ll_bottom_first.setVisibility(VISIBLE);
					ll_bottom_first.setOnClickListener(new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK, item));
				} else {
					ll_bottom_first.setVisibility(GONE);
				}
			} else if (item.eType == 18 && item.note.indexOf("右") >= 0) {
				if (item.isHidden == 0 && !TextUtils.isEmpty(item.iconName)) {
					tv_third_desc.setText(item.iconName);
					ll_bottom_third.setVisibility(VISIBLE);
					ll_bottom_third.setOnClickListener(new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK, item));
				} else {
					ll_bottom_third.setVisibility(GONE);
				}
			} else if (item.eType == 36) {//MIFI套餐
				if (item.isHidden == 0) {
					ll_bottom_second.setVisibility(VISIBLE);
					ll_bottom_second.setOnClickListener(new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK, item));
				} else {
					ll_bottom_second.setVisibility(GONE);
				}
			} else if (item.eType == 35) {//展示已用流量
				// Besides showing the third slot, this reveals the used-amount block inside it.
				// The hidden branch leaves ll_remind_used unchanged.
				if (item.isHidden == 0) {
					ll_bottom_third.setVisibility(VISIBLE);
					ll_bottom_third.setOnClickListener(new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK, item));
					ll_remind_used.setVisibility(VISIBLE);
				} else {
					ll_bottom_third.setVisibility(GONE);
				}
			} else if (item.eType == 39) {//查看历史流量
				// Turns the third slot into a link to the same detail page as the center area,
				// logged under a different event key. It hides the used-amount block so only the
				// fixed label shows.
				if (item.isHidden == 0) {
					ll_bottom_third.setVisibility(VISIBLE);
					ll_bottom_third.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext, UserFlowDetalActivity.class);
							intent.putExtra("position", position);
							intent.putExtra("countTotle", HomeSixFragment.MianHeadPageCount);
							RecordEvent.getInstance();
							HomeJumpUtil.jumpPage(mContext, intent, "xbspmifitccxCnt");
						}
					});
					ll_remind_used.setVisibility(GONE);
					tv_third_desc.setText("查看历史流量");
				} else {
					ll_bottom_third.setVisibility(GONE);
				}
			}

		}

	}


	/**
	 * type picks how the figures are read. With 2, remain_percent drives the bar and response.type
	 * selects data volume (1) or time (2). With 3, the percentage is computed from remain_flow and
	 * sum_flow, and unlimited is ignored. Any other type changes no center figures but still runs
	 * the three calls at the end. response must be non-null.
	 */
	public void updateDate(Get_FlowUsed_Response response, int type, int position) {
		// Sizes are reapplied on every call, so each refresh starts from the same text sizes.
		tv_flow_unit1.setTextSize(MIDDLE_FONT_CENTER);
		tv_flow_unit2.setTextSize(MIDDLE_FONT_CENTER);
		tv_remind_flow1.setTextSize(LARGE_FONT_CENTER);
		tv_remind_flow2.setTextSize(LARGE_FONT_CENTER);

		this.position = position;
		long remain_flow;
		tv_second_desc.setText("MIFI套餐");

		if (type == 2) {
			if (response.type == 1) {
				//流量
				int temp_flow = (int) (response.remain_percent * 100);
				pb_flow.setProgress(temp_flow);

				// An unlimited plan replaces the amount with a label and hides the second row. The
				// progress set just above still applies.
				if (response.unlimited) {//不限量使用
					ll_flow_second.setVisibility(GONE);
					tv_flow_unit1.setText("");
					tv_remind_flow1.setText("不限量");
				} else {
					remain_flow = response.remain_flow;
					// The thresholds treat 1048576 of the raw value as one GB and 1024 as one MB,
					// matching the unit labels set in each branch. Any value below 1048576 is
					// shown whole with an MB label.
					if (remain_flow < 1048576) {
						ll_flow_second.setVisibility(GONE);
						tv_flow_unit1.setText("MB");
						// The unit text is stripped from the formatted string because the unit
						// sits in its own TextView.
						tv_remind_flow1.setText(FlowUtils.getFormatFlow(remain_flow).replace(
								"MB", "").trim());
					} else if (remain_flow >= 1048576
							&& remain_flow % 1048576 < 1024) {
						ll_flow_second.setVisibility(GONE);
						tv_flow_unit1.setText("GB");
						tv_remind_flow1.setText(FlowUtils
								.getFormatFlow(
										(remain_flow / 1048576) * 1048576)
								.replace("GB", "").trim());
					} else {
						// 能展示GB和MB
						ll_flow_second.setVisibility(VISIBLE);
						// Otherwise the GB figure is formatted from the value rounded down to
						// whole GB, and the remainder fills the second row. For example, 2097152 +
						// 5120 shows a GB figure from 2097152 and an MB figure from 5120.
						tv_flow_unit1.setText("GB");
						tv_remind_flow1.setText(FlowUtils
								.getFormatFlow(
										(remain_flow / 1048576) * 1048576)
								.replace("GB", "").trim());
						tv_remind_flow2.setText(FlowUtils.getFormatFlow(
								(remain_flow % 1048576)).replace("MB", "").trim());

					}
				}

			}
			if (response.type == 2) {//时长
				ll_flow_second.setVisibility(GONE);
				int temp_time = (int) (response.remain_percent * 100);
				// The last character of the formatted time is split off as the unit and the rest
				// becomes the number, so the formatted string must be non-empty.
				String remindHour = FlowTool.getFromatWlan(response.remain_flow);
				tv_remind_flow1.setText(remindHour.substring(0, remindHour.length() - 1));
				tv_flow_unit1.setText(remindHour.substring(remindHour.length() - 1, remindHour.length()));
				pb_flow.setProgress(temp_time);
				// Unlimited overrides the text set just above, leaving no unit.
				if (response.unlimited) {
					tv_remind_flow1.setText("不限量");
					tv_flow_unit1.setText("");
				}
			}
		}

		if (type == 3) {
			// The percentage comes from remaining over total as computed by FlowUtils, not from
			// the response's remain_percent.
			float par = FlowUtils.getFromatUserPro(response.remain_flow, response.sum_flow);
			int temp_s = (int) (100 * par);
			pb_flow.setProgress(temp_s);//按剩余与总量计算百分比
			remain_flow = response.remain_flow;
			if (remain_flow < 1048576) {
				ll_flow_second.setVisibility(GONE);
				tv_flow_unit1.setText("MB");
				tv_remind_flow1.setText(FlowUtils.getFormatFlow(remain_flow).replace(
						"MB", "").trim());
			} else if (remain_flow >= 1048576
					&& remain_flow % 1048576 < 1024) {
				ll_flow_second.setVisibility(GONE);
				tv_flow_unit1.setText("GB");
				tv_remind_flow1.setText(FlowUtils
						.getFormatFlow(
								(remain_flow / 1048576) * 1048576)
						.replace("GB", "").trim());
			} else {
				// 能展示GB和MB
				ll_flow_second.setVisibility(VISIBLE);
				tv_flow_unit1.setText("GB");
				tv_remind_flow1.setText(FlowUtils
						.getFormatFlow(
								(remain_flow / 1048576) * 1048576)
						.replace("GB", "").trim());
				tv_remind_flow2.setText(FlowUtils.getFormatFlow(
						(remain_flow % 1048576)).replace("MB", "").trim());
			}
		}
		// All three run after the center block for every type. setRefreshTime depends only on the
		// stored preference, not on the response.
		setRefreshTime();
		updateTotalInfo(response, type);
		setUsedFlow(response, type);

	}

	/**
	 * 已用流量的设置
	 *
	 * @param response
	 * @param type
	 */
	public void setUsedFlow(Get_FlowUsed_Response response, int type) {
		// Applies the same GB/MB split and time handling as updateDate, but to total_used_flow and
		// the used-block views. No progress is set here.
		tv_used_unit1.setTextSize(MIDDLE_FONT_BOTTOM);
		tv_used_unit2.setTextSize(MIDDLE_FONT_BOTTOM);
		tv_remind_used1.setTextSize(LARGE_FONT_BOTTOM);
		tv_remind_used2.setTextSize(LARGE_FONT_BOTTOM);

		long used_flow;
		if (type == 2) {
			if (response.type == 1) {
				//流量
				if (response.unlimited) {//不限量使用
					ll_used_second.setVisibility(GONE);
					tv_used_unit1.setText("");
					tv_remind_used1.setText("不限量");
				} else {
					used_flow = response.total_used_flow;
					if (used_flow < 1048576) {
						ll_used_second.setVisibility(GONE);
						tv_used_unit1.setText("MB");
						tv_remind_used1.setText(FlowUtils.getFormatFlow(used_flow).replace(
								"MB", "").trim());
					} else if (used_flow >= 1048576
							&& used_flow % 1048576 < 1024) {
						ll_used_second.setVisibility(GONE);
						tv_used_unit1.setText("GB");
						tv_remind_used1.setText(FlowUtils
								.getFormatFlow(
										(used_flow / 1048576) * 1048576)
								.replace("GB", "").trim());
					} else {
						// 能展示GB和MB
						ll_used_second.setVisibility(VISIBLE);
						tv_used_unit1.setText("GB");
						tv_remind_used1.setText(FlowUtils
								.getFormatFlow(
										(used_flow / 1048576) * 1048576)
								.replace("GB", "").trim());
						tv_remind_used2.setText(FlowUtils.getFormatFlow(
								(used_flow % 1048576)).replace("MB", "").trim());

					}
				}

			}
			if (response.type == 2) {//时长
				ll_used_second.setVisibility(GONE);
				// Same last-character split as the center time figure, so the formatted string
				// must be non-empty.
				String sumHour = FlowTool.getFromatWlan(response.total_used_flow);
				tv_remind_used1.setText(sumHour.substring(0, sumHour.length() - 1));
				tv_used_unit1.setText(sumHour.substring(sumHour.length() - 1, sumHour.length()));

				if (response.unlimited) {
					tv_remind_used1.setText("不限量");
					tv_used_unit1.setText("");
				}
			}
		}

		if (type == 3) {
			// The second row is hidden first, and each branch below sets it again, so its final
			// visibility depends only on used_flow.
			ll_used_second.setVisibility(GONE);
			used_flow = response.total_used_flow;
			if (used_flow < 1048576) {
				ll_used_second.setVisibility(GONE);
				tv_used_unit1.setText("MB");
				tv_remind_used1.setText(FlowUtils.getFormatFlow(used_flow).replace(
						"MB", "").trim());
			} else if (used_flow >= 1048576
					&& used_flow % 1048576 < 1024) {
				ll_used_second.setVisibility(GONE);
				tv_used_unit1.setText("GB");
				tv_remind_used1.setText(FlowUtils
						.getFormatFlow(
								(used_flow / 1048576) * 1048576)
						.replace("GB", "").trim());
			} else {
				// 能展示GB和MB
				ll_used_second.setVisibility(VISIBLE);
				tv_used_unit1.setText("GB");
				tv_remind_used1.setText(FlowUtils
						.getFormatFlow(
								(used_flow / 1048576) * 1048576)
						.replace("GB", "").trim());
				tv_remind_used2.setText(FlowUtils.getFormatFlow(
						(used_flow % 1048576)).replace("MB", "").trim());
			}

		}


	}

	/**
	 * 总流量的设置
	 *
	 * @param response
	 * @param type
	 */
	private void updateTotalInfo(Get_FlowUsed_Response response, int type) {
		// Mirrors the center logic for sum_flow, writing to the total-block views. The unlimited
		// case shows a label instead of an amount.
		tv_total_unit1.setTextSize(MIDDLE_FONT_BOTTOM);
		tv_total_unit2.setTextSize(MIDDLE_FONT_BOTTOM);
		tv_remind_total1.setTextSize(LARGE_FONT_BOTTOM);
		tv_remind_total2.setTextSize(LARGE_FONT_BOTTOM);

		long sum_flow;
		if (type == 2) {
			if (response.type == 1) {
				//流量
				if (response.unlimited) {//不限量使用
					ll_total_second.setVisibility(GONE);
					tv_total_unit1.setText("");
					tv_remind_total1.setText("不限量");
				} else {
					sum_flow = response.sum_flow;
					if (sum_flow < 1048576) {
						ll_total_second.setVisibility(GONE);
						tv_total_unit1.setText("MB");
						tv_remind_total1.setText(FlowUtils.getFormatFlow(sum_flow).replace(
								"MB", "").trim());
					} else if (sum_flow >= 1048576
							&& sum_flow % 1048576 < 1024) {
						ll_total_second.setVisibility(GONE);
						tv_total_unit1.setText("GB");
						tv_remind_total1.setText(FlowUtils
								.getFormatFlow(
										(sum_flow / 1048576) * 1048576)
								.replace("GB", "").trim());
					} else {
						// 能展示GB和MB
						ll_total_second.setVisibility(VISIBLE);
						tv_total_unit1.setText("GB");
						tv_remind_total1.setText(FlowUtils
								.getFormatFlow(
										(sum_flow / 1048576) * 1048576)
								.replace("GB", "").trim());
						tv_remind_total2.setText(FlowUtils.getFormatFlow(
								(sum_flow % 1048576)).replace("MB", "").trim());

					}
				}

			}
			if (response.type == 2) {//时长
				ll_total_second.setVisibility(GONE);
				// The total time uses the same split: the last character is the unit and the rest
				// is the number.
				String sumHour = FlowTool.getFromatWlan(response.sum_flow);
				tv_remind_total1.setText(sumHour.substring(0, sumHour.length() - 1));
				tv_total_unit1.setText(sumHour.substring(sumHour.length() - 1, sumHour.length()));

				if (response.unlimited) {
					tv_remind_total1.setText("不限量");
					tv_total_unit1.setText("");
				}
			}
		}

		if (type == 3) {
			// Type 3 ignores unlimited, so sum_flow is always formatted. A value of 0 falls into
			// the MB branch.
			sum_flow = response.sum_flow;
			if (sum_flow < 1048576) {
				ll_total_second.setVisibility(GONE);
				tv_total_unit1.setText("MB");
				tv_remind_total1.setText(FlowUtils.getFormatFlow(sum_flow).replace(
						"MB", "").trim());
			} else if (sum_flow >= 1048576 && sum_flow % 1048576 < 1024) {
				ll_total_second.setVisibility(GONE);
				tv_total_unit1.setText("GB");
				tv_remind_total1.setText(FlowUtils
						.getFormatFlow(
								(sum_flow / 1048576) * 1048576)
						.replace("GB", "").trim());
			} else {
				// 能展示GB和MB
				ll_total_second.setVisibility(VISIBLE);
				tv_total_unit1.setText("GB");
				tv_remind_total1.setText(FlowUtils
						.getFormatFlow(
								(sum_flow / 1048576) * 1048576)
						.replace("GB", "").trim());
				tv_remind_total2.setText(FlowUtils.getFormatFlow(
						(sum_flow % 1048576)).replace("MB", "").trim());
			}
		}

	}

	/**
	 * 修改刷新时间
	 */
	public void setRefreshTime() {
		// Reads the last refresh time saved under HOME_REFRESH_TIME.
		long time = ShareManager.getLong(mContext, Constant.HOME_REFRESH_TIME);
		// With no positive stored time, only tvRefreshTime is hidden; tv_left_time keeps whatever
		// text it had before.
		if (time > 0) {
			tv_left_time.setText(DateUtils.formatRefreshTime(time));
			tvRefreshTime.setText(DateUtils.formatRefreshTime(time));
			tvRefreshTime.setVisibility(VISIBLE);
		} else {
			tvRefreshTime.setVisibility(GONE);
		}
	}


}
