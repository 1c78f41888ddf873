/*
 * Renders a chat row showing a mobile data-usage query result parsed from the message's "content"
 * extension JSON: total and remaining amounts, a colour-coded usage bar, a query time and a
 * collapsible per-package breakdown. onFindViewById binds the views, then onSetUpView parses the
 * data, fills the views and attaches the toggle and recharge handlers. flowDetailList is the state
 * onSetUpView hands to the inner CustomAdapter, which builds one item view per package, and
 * getUnit turns unit codes into labels for both the header and the adapter. initFeedbackView shows
 * an optional solved/unsolved vote whose result is kept per message ID in preferences.
 */
package com.melvera.cmallmediaui.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melvera.cardtemplate.views.CMCustomRadioButton;
import com.melvera.cmallmedialib.CMConstant;
import com.melvera.cmallmedialib.utils.SPUtil;
import com.melvera.cmallmediaui.R;
import com.melvera.cmallmediaui.bean.CMCardFlowDetail;
import com.melvera.cmallmediaui.ui.CMHtml5Activity;
import com.melvera.cmallmediaui.widget.customListview.LinearLayoutBaseAdapter;
import com.melvera.cmallmediaui.widget.customListview.MyLinearLayoutForListView;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description : 查询流量
 */
public class CMChatRowCheckFlow extends CMChatRow{

	private TextView txt_check_times,txt_flow_total,txt_flow_surplus,btn_switch,btn_recharge;
	private SeekBar seekBar;
	private LinearLayout switch_ll,ll_flow_detail;
	/**
	 * Starts false, so the first tap on the switch goes to the else branch: it hides the detail
	 * list, shows the "close" drawable and sets the flag to true.
	 */
	private boolean isOpen;
	private MyLinearLayoutForListView linearLayoutForListView;
	/**
	 * Cleared at the start of each onSetUpView parse, then filled from the message.
	 */
	List<CMCardFlowDetail> flowDetailList = new ArrayList<>();
	
	public CMChatRowCheckFlow(Context context, EMMessage message, int position,
			BaseAdapter adapter) {
		super(context, message, position, adapter);
	}

	@Override
	protected void onInflateView() {
		inflater.inflate(R.layout.cm_row_check_flow, this);
	}

	@Override
	protected void onFindViewById() {
		txt_check_times = (TextView) findViewById(R.id.cm_row_txt_check_flow_times);
		txt_flow_total = (TextView) findViewById(R.id.cm_row_txt_flow_total);
		txt_flow_surplus = (TextView) findViewById(R.id.cm_row_txt_flow_surplus);
		seekBar = (SeekBar) findViewById(R.id.cm_row_check_flow_seekbar);
		// Returning true consumes every touch, so the bar only displays progress and cannot be
		// dragged.
		seekBar.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				
				return true;
			}
		});
		switch_ll = (LinearLayout) findViewById(R.id.cm_row_flow_btn_switch_ll);
		btn_switch = (TextView) findViewById(R.id.cm_row_flow_btn_switch);
		ll_flow_detail = (LinearLayout) findViewById(R.id.flow_ll_detail);
		linearLayoutForListView = (MyLinearLayoutForListView)findViewById(R.id.ll_flow_list);
		btn_recharge = (TextView) findViewById(R.id.cm_row_btn_recharge);

	}

	@Override
	protected void onUpdateView() {
	}

	@Override
	protected void onBubbleClick() {
		
	}

	@Override
	protected void onSetUpView() {
		// The displayed query time is the device clock when the row is bound, not a value read
		// from the message.
		Date date = new Date();
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
		// The extension value is cast to String, and the numeric fields below are read as strings
		// and parsed with Float.valueOf.
		String body =  (String)message.ext().get("content");
		try {
			// Any missing key in the chain below throws JSONException, which skips the rest of the
			// parse but still lets the click handlers after the catch be attached.
			JSONObject object = new JSONObject(body).getJSONObject("data");
			String totalRes = object.getString("totalRes");
			String unit = object.getString("unit");
			String remainRes = object.getString("remainRes");
			// Both amounts share the single top-level unit code, e.g. totalRes "1024" with unit
			// "04" shows "1024MB".
			txt_flow_total.setText(totalRes + getUnit(unit));
			txt_flow_surplus.setText(remainRes + getUnit(unit));
			object.getString("oprTime");
			// The label "查询时间:" is 5 characters and the two spaces bring the date's start to index
			// 7; the date pattern always yields 17 characters, so the text is 24 long and the
			// spans cover 0–5 (label) and 7–24 (date).
			SpannableString spannableString = new SpannableString("查询时间:  " + sdfDate.format(date));

			spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cmui_txt_light_gary))
					, 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cmui_txt_gary_333))
					, 7, 24, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			txt_check_times.setText(spannableString);
			// Integer percentage of data left, truncated: remainRes "150" of totalRes "1000" gives
			// 15.
			int percent = (int)(Float.valueOf(remainRes)/Float.valueOf(totalRes) * 100);
			// At 20% or less remaining, the warning drawable is used instead of the normal one.
			if (percent <= 20) {
				Drawable drawable= getResources().getDrawable(R.drawable.tel_usable_flow_notice);
				seekBar.setProgressDrawable(drawable);
			} else {
				Drawable drawable= getResources().getDrawable(R.drawable.tel_usable_flow);
				seekBar.setProgressDrawable(drawable);
			}
			seekBar.setProgress(percent);
			JSONArray secResourcesInfo = object.getJSONArray("secResourcesInfo");
			// Clearing first keeps items from an earlier bind of this row from piling up in the
			// reused list.
			flowDetailList.clear();
			for (int i = 0; i < secResourcesInfo.length(); i++) {
				JSONObject jsonObject = secResourcesInfo.getJSONObject(i);
				String secResourcesName =  jsonObject.getString("secResourcesName");
				String total = jsonObject.getString("totalRes");
				String detailUnit = jsonObject.getString("unit");
				String detailSurplus = jsonObject.getString("remainRes");
				// Each package's percentage is kept as an untruncated float; e.g. 1 of 3 remaining
				// stores about 33.33.
				CMCardFlowDetail flowDetail = new CMCardFlowDetail(
						secResourcesName, Float.valueOf(total), Float.valueOf(detailSurplus), 
						(Float.valueOf(detailSurplus) / Float.valueOf(total)) * 100, detailUnit);
				flowDetailList.add(flowDetail);
			}
			// An adapter is only attached when at least one package entry was parsed.
			if (flowDetailList.size() > 0) {
				CustomAdapter customAdapter = new CustomAdapter(context, flowDetailList);
				linearLayoutForListView.setAdapter(customAdapter);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Listeners are reattached on every setup and replace any earlier ones, so isOpen carries
		// over between binds of the same row instance.
		switch_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When isOpen is true the details are shown with the "open" drawable and the flag
				// flips to false; otherwise they are hidden and the flag flips to true.
				if (isOpen) {
					ll_flow_detail.setVisibility(View.VISIBLE);
					btn_switch.setBackgroundResource(R.drawable.cm_chat_check_calls_open);
					isOpen = false;
				} else {
					ll_flow_detail.setVisibility(View.GONE);
					btn_switch.setBackgroundResource(R.drawable.cm_chat_check_calls_close);
					isOpen = true;
				}
			}
		});
		btn_recharge.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CMHtml5Activity.class);
				Bundle bundle = new Bundle();
				// The web page URL comes from the "flows" preference, defaulting to an empty
				// string, and is passed under the "url" key inside a bundle extra named "bundle".
				bundle.putString("url", SPUtil.getString(context, "flows", ""));
				intent.putExtra("bundle", bundle);
				context.startActivity(intent);
			}
		});
	}
	/**
	 * Maps unit codes to labels: "03" to KB, "04" to MB, "05" to G; any other code, including
	 * null, falls back to KB.
	 */
	private String getUnit(String unit) {
		String str = "KB";
		if ("03".equals(unit)) {
			str = "KB";
		}else if ("04".equals(unit)) {
			str = "MB";
		} else if ("05".equals(unit)) {
			str = "G";
		}
		return str;
	}
	private String getStr(float total) {
		DecimalFormat df = new DecimalFormat("#.0");
		String format = df.format(total / 1024);
		return format;
	}
	
	/**
	 * Builds each package's item view from flowDetailList entries, using the outer row's getUnit
	 * and resources.
	 */
	class CustomAdapter extends LinearLayoutBaseAdapter{

		public CustomAdapter(Context context, List<? extends Object> list) {
			super(context, list);
		} 

		@Override
		public View getView(int position) {
			// A fresh item view is inflated for every position.
			View view = getLayoutInflater().inflate(R.layout.cm_row_check_flow_detail_item, null);
			TextView txt_package_name = (TextView) view.findViewById(R.id.cm_row_txt_flow_package);
			TextView txt_total = (TextView) view.findViewById(R.id.cm_row_txt_flow_package_total);
			TextView txt_surplus = (TextView) view.findViewById(R.id.cm_row_txt_flow_package_surplus);
			TextView txt_surplus_percent = (TextView) view.findViewById(R.id.cm_row_flow_surplus_percent);
			SeekBar seekBar = (SeekBar) view.findViewById(R.id.cm_row_check_flow_surplus_seekbar);
			CMCardFlowDetail flowDetail = (CMCardFlowDetail) getItem(position);
			txt_package_name.setText(flowDetail.getName());
			// Total and remaining are the stored floats, so they print with a decimal part, e.g.
			// 500.0MB.
			txt_total.setText(" / " + flowDetail.getTotal() + CMChatRowCheckFlow.this.getUnit(flowDetail.getUnit()));
			txt_surplus.setText("剩余" + flowDetail.getSurplus() + CMChatRowCheckFlow.this.getUnit(flowDetail.getUnit()));
			// The int cast truncates, so 33.33 shows as "33%".
			txt_surplus_percent.setText((int)flowDetail.getPercent() + "%");
			// Same 20% threshold as the header bar, but with the per-package drawables.
			if (flowDetail.getPercent() <= 20) {
				Drawable drawable= CMChatRowCheckFlow.this.getResources().getDrawable(R.drawable.tel_surplus_flow_notice);
				seekBar.setProgressDrawable(drawable);
			} else {
				Drawable drawable= CMChatRowCheckFlow.this.getResources().getDrawable(R.drawable.tel_surplus_flow);
				seekBar.setProgressDrawable(drawable);
			}
			seekBar.setProgress((int)flowDetail.getPercent());
			// Consumes all touches so the item's bar cannot be dragged either.
			seekBar.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					return true;
				}
			});
			return view;
		}
		
	}
	@Override
	public void initFeedbackView() {
		try {
            // The vote area appears only when the message attribute commentFlag is exactly "1".
            if (TextUtils.equals("1", message.getStringAttribute("commentFlag"))) {
                findViewById(R.id.commentLayout).setVisibility(View.VISIBLE);
                if (message != null) {

                    try {
						// Saved votes map message IDs to ROW_PRO or ROW_CON under the PROANDCON
						// preference key.
						Map<String, String> solveMap = SPUtil.getMap(getContext(), CMConstant.PROANDCON);
						if (solveMap != null && solveMap.size() > 0) {
							Set<String> keySet = solveMap.keySet();
							for (String key: keySet) {
								// On a match the saved choice is checked and the opposite button
								// disabled, so a message can be voted on only once.
								if (message.getMsgId().equals(key)) {
									String val = solveMap.get(key);
									// Any value other than ROW_PRO is treated as a "con" vote.
									if (CMConstant.ROW_PRO.equals(val)) {
										((CMCustomRadioButton)findViewById(com.melvera.cardtemplate.R.id.btn_pro)).setChecked(true);
										((CMCustomRadioButton)findViewById(com.melvera.cardtemplate.R.id.btn_con)).setEnabled(false);
									} else {
										((CMCustomRadioButton)findViewById(com.melvera.cardtemplate.R.id.btn_con)).setChecked(true);
										((CMCustomRadioButton)findViewById(com.melvera.cardtemplate.R.id.btn_pro)).setEnabled(false);
									}
								}
							}

						}
					} catch (Exception e) {
                    	// A failure while restoring is only logged; the listener below is still
                    	// installed.
                    	e.printStackTrace();
					}

					((RadioGroup)findViewById(com.melvera.cardtemplate.R.id.radioGroup)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group, int checkedId) {
							// A "pro" choice reports the message as solved, records ROW_PRO for
							// its ID and disables the "con" button.
							if (checkedId == com.melvera.cardtemplate.R.id.btn_pro) {
								itemClickListener.onSolveClick(message, null);
								Map<String, String> solveMap = SPUtil.getMap(getContext(), CMConstant.PROANDCON);
								if (solveMap == null) {
									solveMap = new HashMap<>();
								}
								solveMap.put(message.getMsgId(), CMConstant.ROW_PRO);
								SPUtil.putMap(getContext(), CMConstant.PROANDCON, solveMap);
								((CMCustomRadioButton)findViewById(com.melvera.cardtemplate.R.id.btn_con)).setEnabled(false);

							} else {
								// The "con" path reports the message as unsolved with a callback
								// that does nothing, then records ROW_CON and disables the "pro"
								// button.
								itemClickListener.onUnSolveClick(message, new OnCommitListener() {
									@Override
									public void onSolve() {

									}

									@Override
									public void onUnsolved() {

									}
								});
								// The map is re-read on each change so votes saved from other rows
								// are kept when this one is written back.
								Map<String, String> solveMap = SPUtil.getMap(getContext(), CMConstant.PROANDCON);
								if (solveMap == null) {
									solveMap = new HashMap<>();
								}
								solveMap.put(message.getMsgId(), CMConstant.ROW_CON);
								SPUtil.putMap(getContext(), CMConstant.PROANDCON, solveMap);
								((CMCustomRadioButton)findViewById(com.melvera.cardtemplate.R.id.btn_pro)).setEnabled(false);
							}
						}
					});
                }
            } else {
                findViewById(R.id.commentLayout).setVisibility(View.GONE);
            }
        } catch (HyphenateException e) {
            // If the attribute cannot be read, the error is logged and the vote area is hidden.
            e.printStackTrace();
            findViewById(R.id.commentLayout).setVisibility(View.GONE);
        }
	}

}
