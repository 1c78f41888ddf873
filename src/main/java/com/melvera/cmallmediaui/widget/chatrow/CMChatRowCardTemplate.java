/*
 * Renders a chat message either as a business-result panel or as a JSON-driven card. The choice
 * comes from the message's isBusiness attribute. Business messages carry a JSON text body whose
 * rspInfo decides the success or failure image and text. Other messages pass their cardInfo
 * extension to CMCardMgr, which builds the card view that is placed in cardView. For fee-inquiry
 * cards, a button click either opens a web page or starts a handling flow. That flow is a plain
 * confirmation popup followed by a POST, or a verification dialog. Both routes report their result
 * string to itemClickListener.onCardTemplate.
 */
package com.melvera.cmallmediaui.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvera.cardtemplate.bean.Buttons;
import com.melvera.cardtemplate.bean.CMCardTextType;
import com.melvera.cardtemplate.row.CMCardMgr;
import com.melvera.cardtemplate.row.CMChatBaseRow;
import com.melvera.cardtemplate.row.CMChatRowFeeInquiry;
import com.melvera.cardtemplate.ui.CMCardHtml5Activity;
import com.melvera.cardtemplate.views.CMCardRowButtonLayout;
import com.melvera.cardtemplate.views.CustomDialog;
import com.melvera.cmallmedialib.utils.CmosLog;
import com.melvera.cmallmedialib.utils.httputils.HttpUtils;
import com.melvera.cmallmedialib.utils.httputils.callback.CommCallback;
import com.melvera.cmallmediaui.R;
import com.melvera.cmallmediaui.widget.PopWinCenter;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CMChatRowCardTemplate extends CMChatRow {
	/**
	 * Set from the fee-inquiry card's text title each time one of its buttons is clicked, then
	 * read by the authType "0" confirmation popup, so it holds the title of the last clicked card.
	 */
	String title=null;
	private RelativeLayout business;

	public CMChatRowCardTemplate(Context context, EMMessage message, int position, BaseAdapter adapter) {
		super(context, message, position, adapter);
	}
	private LinearLayout cardView;

	private ImageView img;
	private TextView tips;
	private TextView content;

	@Override
	protected void onInflateView() {
		inflater.inflate(R.layout.cm_row_card_template,this);
	}

	@Override
	protected void onFindViewById() {
		cardView = (LinearLayout) findViewById(R.id.cm_card_template_view);
		business = (RelativeLayout) findViewById(R.id.cm_card_template_business);
		img = (ImageView) findViewById(R.id.cm_card_template_business_img);
		tips = (TextView) findViewById(R.id.cm_card_template_business_tips);
		content = (TextView) findViewById(R.id.cm_card_template_business_content);
	}

	@Override
	protected void onSetUpView() {
		// A missing isBusiness attribute defaults to false, so such messages take the generic card
		// path.
		boolean isBusiness = message.getBooleanAttribute("isBusiness",false);
		CmosLog.d("CMChatRowCardTemplate","请求  isBusiness   "+isBusiness);
		if (isBusiness){
			cardView.setVisibility(View.GONE);
			business.setVisibility(View.VISIBLE);
			try {
				EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
				CmosLog.d("CMChatRowCardTemplate","请求  txtBody.getMessage()   "+txtBody.getMessage());
				// The body text must be JSON shaped as {"bean":{"rspInfo":{...}}}; a malformed
				// string is only logged, and the image and texts are then left unset.
				JSONObject jsonObject = new JSONObject(txtBody.getMessage());
				JSONObject bean = jsonObject.optJSONObject("bean");
				JSONObject rspInfo = bean.optJSONObject("rspInfo");
				String rspCode = rspInfo.optString("rspCode", "");
				String rspDesc = rspInfo.optString("rspDesc", "");
				String productName = rspInfo.optString("productName", "");
				// Only rspCode "1000" shows the success layout; any other value, including the
				// empty default when the key is absent, shows productName followed by rspDesc on a
				// new line.
				if ("1000".equals(rspCode)){
					img.setImageResource(R.drawable.cm_layout_phone_package_success);
					tips.setText("办理成功!");
					tips.setTextColor(context.getResources().getColor(R.color.cmui_blue));
					content.setText("您已成功办理"+productName);
				}else{
					img.setImageResource(R.drawable.cm_layout_phone_package_fail);
					tips.setText("办理失败!");
					tips.setTextColor(context.getResources().getColor(R.color.cmui_holo_red_light));
					content.setText(productName+"失败原因:\n"+rspDesc);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}else {
			cardView.setVisibility(View.VISIBLE);
			business.setVisibility(View.GONE);
			//在卡片数据中加入参数，标明是历史消息还是新消息
			String cardInfo = (String)message.ext().get("cardInfo");
			// If cardInfo cannot be parsed, the exception is only logged and the original string
			// goes to getCardByJson without the isHistory flag.
			try {
				JSONObject jsonObject = new JSONObject(cardInfo);
				jsonObject.put("isHistory",message.getBooleanAttribute("card_history_message",false));
				cardInfo = jsonObject.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			CmosLog.d("CMChatRowCardTemplate","请求  cardInfo   "+cardInfo);
			// Fee-inquiry cards get their button handlers wired before the view is added to the
			// container.
			final View card = CMCardMgr.getInstance().getCardByJson(context, message, cardInfo);
			if (card instanceof CMChatRowFeeInquiry){
				cardtemplate(card);
			}
			// Earlier children are removed so the container holds just the card built for this
			// message each time setup runs.
			if (cardView.getChildCount() > 0) {
				cardView.removeAllViews();
			}
			cardView.addView(card);
			//解析失败时返回的是提示视图，不是卡片行
			if (!(card instanceof CMChatBaseRow)) {
				return;
			}
			final CMChatBaseRow row = (CMChatBaseRow) card;
			// Feedback clicks inside the card are forwarded to the row's itemClickListener, which
			// the host list supplies.
			row.setCardFeedbackClickListener(new CMChatBaseRow.CardFeedbackClickListener() {
				@Override
				public void onSolveClick(EMMessage message) {
					itemClickListener.onSolveClick(message,null);
				}

				@Override
				public void onUnsolvedClick(final EMMessage msg, final CMChatBaseRow.OnCommitListener commitListener) {
					// The card's commitListener hears onCommitted only when the host reports
					// onUnsolved; a reported onSolve does nothing.
					itemClickListener.onUnSolveClick(msg, new OnCommitListener() {
						@Override
						public void onSolve() {
						}

						@Override
						public void onUnsolved() {
							if (commitListener != null) {
								commitListener.onCommitted();
							}
						}
					});
				}
			});
		}
	}

	/**
	 * Replaces the fee-inquiry card's button listener; each button carries its Buttons data as the
	 * view tag.
	 */
	private void cardtemplate(View row) {
		final CMChatRowFeeInquiry convertView = (CMChatRowFeeInquiry)row;
		final CMCardTextType card = (CMCardTextType) convertView.cmCardBase;
		convertView.buttonLayout.setBtnOnClickListener(new CMCardRowButtonLayout.BtnOnClickListener() {
			@Override
			public void onClick(View view) {
				final Buttons button = (Buttons) view.getTag();
				title = card.cardContent.cardTxtTitle.title;
				CmosLog.d("cardtemplate","请求button.actionType   "+button.actionType);
				// actionType "0" opens the in-app web page with buttonUrl under "url", wrapped in
				// the "bundle" extra; "1" starts the handling flow; any other value is ignored.
				if ("0".equals(button.actionType)){
					Intent intent = new Intent(context, CMCardHtml5Activity.class);
					Bundle bundle = new Bundle();
					bundle.putString("url", button.buttonUrl);
					intent.putExtra("bundle", bundle);
					context.startActivity(intent);
				}else if ("1".equals(button.actionType)){
					cardtemplate(button,convertView);
				}
			}
		});
	}

	private void cardtemplate(final Buttons button, final View root) {
		CmosLog.d("cardtemplate","请求  authType   "+button.authType);

		// authType "0" asks only for confirmation: cancel just dismisses, and confirm sends the
		// request before dismissing. Types 1 to 3 open a verification dialog, and any other value
		// does nothing.
		if ("0".equals(button.authType)){
			final PopWinCenter popWinCenter = new PopWinCenter(context,title);
			popWinCenter.showAtLocation(root, Gravity.CENTER, 0, 0);
			popWinCenter.setOnItemClickListener(new PopWinCenter.OnItemClickListener() {
				@Override
				public void setOnItemClick(View view) {
					if (view.getId() == R.id.cm_pop_center_cancel){//取消办理
						popWinCenter.dismiss();
					} else if (view.getId() == R.id.cm_pop_center_confirm) {//确认办理
						requestBusiness(button);
						popWinCenter.dismiss();
					}
				}
			});

		}else if ("1".equals(button.authType)){
			//验证码验证
			showPopWinIdentify(1,button,root);
		}else if ("2".equals(button.authType)){
			//身份证验证
			showPopWinIdentify(2,button,root);
		}else if ("3".equals(button.authType)){
			//密码验证
			showPopWinIdentify(3,button,root);
		}
	}

	private void requestBusiness(Buttons button) {
		CmosLog.d("cardtemplate","无验证办理   "+button.buttonUrl+"  button.serviceSeq"+button.serviceSeq);
		// The no-verification request still sends password, verifyCode and idCard as empty
		// strings, alongside serviceSeq and authType. The response body on success goes to
		// onCardTemplate; on failure the error is logged and a toast is shown.
		HttpUtils.build().url(button.buttonUrl)
				.addParam("serviceSeq",button.serviceSeq)
				.addParam("password","")
				.addParam("verifyCode","")
				.addParam("idCard","")
				.addParam("authType",button.authType)
				.onExecuteByPost(new CommCallback<String>() {
					@Override
					public void onFailed(Throwable e) {
						e.printStackTrace();
						CmosLog.d("cardtemplate","无验证办理失败!  "+e.getMessage());
						Toast.makeText(context,"业务办理失败 ： ",Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSucceed(String s) {
						CmosLog.d("cardtemplate","无验证办理成功!  "+s);
						itemClickListener.onCardTemplate(s);
					}
				});
	}

	private void showPopWinIdentify(int type,final Buttons button,final View root) {
		//1:验证码 2:身份证 3:密码
		final CustomDialog.Builder builder = new CustomDialog.Builder(context,type,true, button);
		if (type == 1){
			builder.createVerificationCode().show();
		}else if (type == 2){
			builder.createIDCardDialog().show();
		}else if (type == 3){
			builder.createPasswordDialog().show();
		}
		builder.setSuccessInterListener(new CustomDialog.Builder.successInterListener() {
			@Override
			public void success(String result) {
				CmosLog.d("cardtemplate","回调成功   ");
				// A successful verification result takes the same route as the no-verification
				// response.
				itemClickListener.onCardTemplate(result);
			}

		});

	}


	/**
	 * This row has nothing to refresh after setup and no bubble-click action.
	 */
	@Override
	protected void onUpdateView() {
	}

	@Override
	protected void onBubbleClick() {
	}
	
}
