/*
 * Renders a satisfaction survey row with a pleased/displeased pair of buttons and a star rating,
 * and submits the choice when the submit text is tapped. onFindViewById sets the initial state and
 * records the user's picks in userSatisfy and userSatisfy3; onSetUpView's submit handler reads
 * those fields, merges them with IDs from the message's "others" extension JSON and hands the
 * result to the item click listener as a SATISFACTION_SUBMIT event.
 */
package com.melvera.cmallmediaui.widget.chatrow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melvera.cmallmedialib.beans.CMCardHotTopic;
import com.melvera.cmallmedialib.utils.GsonUtil;
import com.melvera.cmallmedialib.utils.SPUtil;
import com.melvera.cmallmediaui.R;
import com.melvera.cmallmediaui.widget.RatingBar;
import com.hyphenate.chat.EMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description : 满意度评价
 */
public class CMChatRowEvaluation extends CMChatRow {

	private RatingBar ratingbar;
	private RadioButton rb_pleasure,rb_displeasure;
	private LinearLayout bottom_ll;
	private TextView eval_result,eval_submit;
	/**
	 * Rating code sent on submit; "1" matches the five stars set as the starting rating.
	 */
	String userSatisfy = "1";
	/**
	 * Pleased/displeased code sent on submit: "1" for pleased, "0" for displeased; the default
	 * matches the pleased button starting checked.
	 */
	String userSatisfy3 = "1";
	public CMChatRowEvaluation(Context context, EMMessage message, int position,
			BaseAdapter adapter) {
		super(context, message, position, adapter);
	}
	@Override
	protected void onInflateView() {
		inflater.inflate(R.layout.cm_row_evaluation, this);
	}
	@Override
	protected void onFindViewById() {
		rb_pleasure = (RadioButton) findViewById(R.id.cm_row_eval_pleasure_rb);
		rb_displeasure = (RadioButton) findViewById(R.id.cm_row_eval_displeasure_rb);
		bottom_ll = (LinearLayout) findViewById(R.id.cm_row_eval_bottom_ll);
		ratingbar = (RatingBar) findViewById(R.id.cm_row_eval_ratingbar);
		eval_result = (TextView) findViewById(R.id.cm_row_txt_eval_result);
		eval_submit = (TextView) findViewById(R.id.cm_row_txt_eval_submit);
		rb_pleasure.setEnabled(true);
		rb_displeasure.setEnabled(true);
		Drawable pleasure_right = getResources().getDrawable(R.drawable.cm_chat_eval_preasure_bg);
		// Bounds must be set before setCompoundDrawables, which does not size the drawable itself.
		pleasure_right.setBounds(0, 0, pleasure_right.getMinimumWidth(), pleasure_right.getMinimumHeight());
		rb_pleasure.setCompoundDrawables(pleasure_right, null, null, null);
		Drawable displeasure_right = getResources().getDrawable(R.drawable.cm_chat_eval_dispreasure_bg);
		displeasure_right.setBounds(0, 0, displeasure_right.getMinimumWidth(), displeasure_right.getMinimumHeight());
		rb_displeasure.setCompoundDrawables(displeasure_right, null, null, null);
		bottom_ll.setVisibility(View.VISIBLE);
		rb_pleasure.setChecked(true);
		rb_pleasure.setTextColor(getResources().getColor(R.color.cmui_white));
		// Each button stores its code, turns its own text white and then clears the other through
		// showOrHide.
		rb_pleasure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				userSatisfy3 = "1";
				rb_pleasure.setTextColor(getResources().getColor(R.color.cmui_white));
				showOrHide(1);
			}
		});
		rb_displeasure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				userSatisfy3 = "0";
				rb_displeasure.setTextColor(getResources().getColor(R.color.cmui_white));
				showOrHide(2);
			}
		});
		ratingbar.setStar(5.0F);
		ratingbar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
			
			@Override
			public void onRatingChange(int RatingCount) {
				// Stars map to an inverted code: 5 gives "1", 4 gives "2", 3 gives "3", 2 gives
				// "4", and 1 or fewer gives "5".
				if (RatingCount > 4) {
					userSatisfy = "1";
					eval_result.setText("非常满意");
					
				} else if (RatingCount > 3) {
					userSatisfy = "2";
					eval_result.setText("满意");
				} else if (RatingCount > 2) {
					userSatisfy = "3";
					eval_result.setText("一般");
				} else if (RatingCount > 1) {
					userSatisfy = "4";
					eval_result.setText("不满意");
				} else {
					userSatisfy = "5";
					eval_result.setText("非常不满意");
				}
			}
		});
	}
	@Override
	protected void onUpdateView() {
	}
	@Override
	protected void onBubbleClick() {
	}
	@Override
	protected void onSetUpView() {
		eval_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Submission proceeds only if the "others" value passes GsonUtil.isGoodJson;
				// otherwise the tap does nothing.
				String response =  (String)message.ext().get("others");
		        if (GsonUtil.isGoodJson(response)) {
		        	try {
		        		JSONObject obj = new JSONObject(response);
		        		// A missing serialNo, serviceTypeId or surveyTypeId throws JSONException,
		        		// which is logged and nothing is submitted.
		        		String serialNo = obj.getString("serialNo");
		        		String serviceTypeId = obj.getString("serviceTypeId");
		        		String surveyTypeId = obj.getString("surveyTypeId");
		        		JSONObject jsons = new JSONObject();
		        		jsons.put("serialNo", serialNo);
		        		jsons.put("surveyTypeId", surveyTypeId);
		        		jsons.put("serviceTypeId", serviceTypeId);
		        		// The submit time is sent as epoch milliseconds.
		        		jsons.put("satisfactionTime", System.currentTimeMillis());
		        		jsons.put("userSatisfy", userSatisfy);
		        		jsons.put("userSatisfy3", userSatisfy3);
		        		CMCardHotTopic hotTopic = new CMCardHotTopic();
		        		hotTopic.event = "SATISFACTION_SUBMIT";
		        		hotTopic.name = jsons.toString();
		        		// The same JSON is also saved to the "content" preference before the event
		        		// is dispatched.
		        		SPUtil.putString(context, "content", jsons.toString());
		        		itemClickListener.onHotEventClick(hotTopic, message);
					} catch (JSONException e) {
						e.printStackTrace();
					}
		        }
			}
		});
	}
	
	/**
	 * Checking 1 unchecks and greys the displeased button; checking 2 unchecks and greys the
	 * pleased one; any other value changes nothing.
	 */
	private void showOrHide(int checkNo) {
		if (checkNo == 1) {
			rb_displeasure.setChecked(false);
			rb_displeasure.setTextColor(getResources().getColor(R.color.cmui_divider_color));
		} else if (checkNo == 2) {
			rb_pleasure.setChecked(false);
			rb_pleasure.setTextColor(getResources().getColor(R.color.cmui_divider_color));
		}
	}
}
