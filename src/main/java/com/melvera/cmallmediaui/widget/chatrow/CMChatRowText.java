/*
 * Renders one text chat message as a list row, for either received or sent messages. The row is
 * built in order: onInflateView picks the layout by direction, onFindViewById binds that layout's
 * views, and onSetUpView fills them from the message body and its ext attributes. Finally,
 * handleTextMessage shows the send status or acknowledges the read. Received rows can take one of
 * several forms: an event notice, a robbing-order accept/refuse panel, a question-and-answer card
 * with suggestions, or plain text. Text passes through getHtmlContent, checkAutoLink and
 * getClickableHtml so that emoji and URLs become images and clickable links. Per-message feedback
 * and order state are kept in maps stored through SPUtil, keyed by message id.
 */
package com.melvera.cmallmediaui.widget.chatrow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvera.cmallmedialib.CMConstant;
import com.melvera.cmallmedialib.beans.InterfaceServiceUserInfo;
import com.melvera.cmallmedialib.utils.CMScreenUtil;
import com.melvera.cmallmedialib.utils.GsonUtil;
import com.melvera.cmallmedialib.utils.SPUtil;
import com.melvera.cmallmediaui.CMAllMediaHelper;
import com.melvera.cmallmediaui.R;
import com.melvera.cmallmediaui.bean.TmpABean;
import com.melvera.cmallmediaui.ui.CMHtml5Activity;
import com.melvera.cmallmediaui.utils.CMSmileUtils;
import com.melvera.cmallmediaui.widget.customListview.LinearLayoutBaseAdapter;
import com.melvera.cmallmediaui.widget.customListview.MyLinearLayoutForListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息气泡
 */
public class CMChatRowText extends CMChatRow {

    /**
     * Main text view of the bubble, bound for both directions, so it is the only view the sent
     * branch of onSetUpView touches.
     */
    private TextView contentView;

    /**
     * Prompt shown only for ROBOT_NOT_ANSWER and ROBOT_TIME_OUT_EVENT rows; recolored once the
     * bubble has been clicked.
     */
    private TextView gotoManaul;
    /**
     * Two thirds of the screen width, set only for received rows; addSolveView divides the
     * measured text width by it to choose a layout.
     */
    int maxWidth;
    /**
     * Container for the question/answer card; its width is forced to 70% of the screen when
     * suggestions are shown.
     */
    private LinearLayout response_ll;
    private TextView mContentTv, mTimeTv;

    private LinearLayout suggestion_ll;
    /**
     * Panel holding the robbing-order time, content and the two buttons; shown in place of the
     * bubble parent.
     */
    private LinearLayout mRobOrderLl;
    private MyLinearLayoutForListView linearLayoutForListView;

    /**
     * Title (question) and body (answer) of the question/answer card.
     */
    private TextView response_q;
    private TextView response_a;

    /**
     * Divider between the answer and the suggestion list, visible only when suggestions exist.
     */
    private View line;
    /**
     * Suggestion questions for the current bind; the item click listener reads it by position, so
     * it must stay in step with the adapter built from it.
     */
    List<String> stringList = new ArrayList<String>();
    /**
     * Parent of the bubble; addSolveView adds the feedback view into it, to the right of the
     * bubble.
     */
    RelativeLayout bubbleParentLayout;
    /**
     * Accept and refuse buttons of the robbing-order panel; both are disabled after either is
     * pressed.
     */
    private Button mOkBtn, mRefuseBtn;

    public CMChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    /**
     * Resolves the src of img tags written by getHtmlContent, which holds a resource id as decimal
     * text, into a drawable. A non-numeric src or an unknown id returns null instead of throwing.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String resource) {
            Drawable drawable;
            try {
                int resourceId = Integer.parseInt(resource);
                drawable = getResources().getDrawable(resourceId);
            } catch (NumberFormatException | Resources.NotFoundException e) {
                return null;
            }
            // Spans draw the drawable within its bounds, so these are set to the intrinsic size;
            // without them the image would take no space.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };

    /**
     * Builds the pro/con feedback view beside the bubble. Text up to two bubble widths uses the
     * horizontal layout, centered vertically; longer text uses the vertical layout, pinned to the
     * bottom. For example, with maxWidth 720, a 1000px text gives a ratio of 1.39, so horizontal;
     * 1800px gives 2.5, so vertical. Any earlier choice stored for this message is then restored
     * and locked.
     */
    private void addSolveView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(context);
        String textStr = contentView.getText().toString();
        float wordSize = contentView.getPaint().measureText(textStr);
        // An empty text or unset width gives no meaningful ratio, so the horizontal layout is
        // used, with no vertical alignment rule.
        if (wordSize > 0 && maxWidth > 0) {
            if (wordSize / maxWidth <= 2) {
                proAndconView = inflater.inflate(R.layout.cm_row_widget_pro_and_con_horizontal, null);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                proAndconView = inflater.inflate(R.layout.cm_row_widget_pro_and_con_vertial, null);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
        } else {
            proAndconView = inflater.inflate(R.layout.cm_row_widget_pro_and_con_horizontal, null);
        }
        try {

            // Map from message id to the stored choice. Any value other than ROW_PRO is shown as a
            // con.
            Map<String, String> proAndCon = (Map<String, String>) SPUtil.getMap(getContext(), CMConstant.PROANDCON);

            if (proAndCon != null && proAndCon.size() > 0) {

                // When a stored choice matches, only the chosen button stays visible, checked, and
                // both are disabled, so the vote cannot be cast twice.
                for (String msgId : proAndCon.keySet()) {
                    if (message.getMsgId().equals(msgId)) {
                        String isPro = proAndCon.get(msgId);
                        if (CMConstant.ROW_PRO.equals(isPro)) {
                            ((RadioButton) proAndconView.findViewById(R.id.btn_pro)).setChecked(true);
                            ((RadioButton) proAndconView.findViewById(R.id.btn_pro)).setVisibility(View.VISIBLE);
                            ((RadioButton) proAndconView.findViewById(R.id.btn_con)).setVisibility(View.GONE);
                        } else {
                            ((RadioButton) proAndconView.findViewById(R.id.btn_con)).setChecked(true);
                            ((RadioButton) proAndconView.findViewById(R.id.btn_con)).setVisibility(View.VISIBLE);
                            ((RadioButton) proAndconView.findViewById(R.id.btn_pro)).setVisibility(View.GONE);
                        }
                        //禁用条目
                        ((RadioButton) proAndconView.findViewById(R.id.btn_pro)).setEnabled(false);
                        ((RadioButton) proAndconView.findViewById(R.id.btn_con)).setEnabled(false);
                    }
                }
            }
        } catch (Exception e) {
            // A failed read or cast is only logged; the view is still added, with no choice
            // restored.
            e.printStackTrace();
        }

        // Places the feedback view to the right of the bubble; the vertical rule added above
        // decides its vertical position.
        params.addRule(RelativeLayout.RIGHT_OF, R.id.bubble);
        proAndconView.setLayoutParams(params);
        bubbleParentLayout.addView(proAndconView);
    }

    @Override
    protected void onInflateView() {
        // The layout chosen here decides which view ids exist, so onFindViewById must branch on
        // the same direction.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.cm_row_received_message : R.layout.cm_row_sent_message, this);

    }

    @Override
    @SuppressLint("WrongViewCast")
    protected void onFindViewById() {

        // Only the received layout has the card, suggestion, order and goto views. For sent rows
        // these fields stay unset, which is why onSetUpView uses them only in its RECEIVE branch.
        if (message.direct() == EMMessage.Direct.RECEIVE) {

            response_ll = (LinearLayout) findViewById(R.id.hotspot_info_response_ll);
            response_q = (TextView) findViewById(R.id.hotspot_info_response_title_txt);
            response_a = (TextView) findViewById(R.id.hotspot_info_response_txt);

            line = findViewById(R.id.hotspot_info_response_suggestion_line);

            suggestion_ll = (LinearLayout) findViewById(R.id.hotspot_info_response_suggestion_ll);
            linearLayoutForListView = (MyLinearLayoutForListView) findViewById(R.id.ll_text_list);

            contentView = (TextView) findViewById(R.id.tv_chatcontent);
            // For example, a 1080px-wide screen gives a maximum bubble text width of 720px.
            maxWidth = (CMScreenUtil.getScreenWidth(context) * 2) / 3;
            contentView.setMaxWidth(maxWidth);
            gotoManaul = (TextView) findViewById(R.id.tv_goto_manaul);

            bubbleParentLayout = (RelativeLayout) findViewById(R.id.layout_bubble);

            //机器人抢单
            mRobOrderLl = (LinearLayout) findViewById(R.id.ll_rob_order);
            mTimeTv = (TextView) findViewById(R.id.tv_time);
            mContentTv = (TextView) findViewById(R.id.tv_content);
            mOkBtn = (Button) findViewById(R.id.btn_ok);
            mRefuseBtn = (Button) findViewById(R.id.btn_refuse);

        } else {
            contentView = (TextView) findViewById(R.id.tv_chatcontent);
        }
    }

    @Override
    public void onSetUpView() {
        // A missing body aborts setup before the long-click listener and handleTextMessage are
        // applied.
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        if (txtBody == null) {
            return;
        }
        // Plain spannable with emoji images, used only for call rows, where it follows a leading
        // space after the icon.
        Spannable span = CMSmileUtils.getSmiledText(context, txtBody.getMessage());
        // Body text with [em_N] markers turned into img tags, used by the plain-text paths below.
        String word = getHtmlContent(txtBody.getMessage());
        if (message.direct() == EMMessage.Direct.RECEIVE) {

            // These six events take their text from ext "content" rather than the body.
            if ("ROBOT_NOT_ANSWER".equals(message.ext().get("event")) ||
                    "WELCOME_EVENT".equals(message.ext().get("event")) ||
                    "ROBOT_TIME_OUT_EVENT".equals(message.ext().get("event")) ||
                    "CMD_QUERY_TELEPHONE_FARE".equals(message.ext().get("event")) ||
                    "CMD_QUERY_TRAFFIC".equals(message.ext().get("event")) ||
                    "SATISFACTION_EVALUATION_BACK_EVENT".equals(message.ext().get("event"))) {
                contentView.setVisibility(View.VISIBLE);
                if ("SATISFACTION_EVALUATION_BACK_EVENT".equals(message.ext().get("event"))) {
                    // Satisfaction feedback is shown as plain text, without HTML parsing.
                    String content = (String) message.ext().get("content");
                    contentView.setText(content, TextView.BufferType.SPANNABLE);
                } else if ("ROBOT_NOT_ANSWER".equals(message.ext().get("event")) || "ROBOT_TIME_OUT_EVENT".equals(message.ext().get("event"))) {
                    gotoManaul.setVisibility(View.VISIBLE);
                    // isClicked is set by onBubbleClick. Until then the bubble stays enabled;
                    // afterwards it is disabled and the prompt is recolored, while the same
                    // content is still shown.
                    if (!message.getBooleanAttribute("isClicked", false)) {
                        bubbleLayout.setEnabled(true);
                        if (TextUtils.isEmpty((CharSequence) message.ext().get("content"))) {
                            contentView.setText(context.getResources().getString(R.string.cmui_txt_tips_no_content), TextView.BufferType.SPANNABLE);
                        } else {
                            contentView.setText((String) message.ext().get("content"), TextView.BufferType.SPANNABLE);
                        }
                    } else {
                        bubbleLayout.setEnabled(false);
                        gotoManaul.setTextColor(context.getResources().getColor(R.color.cmui_btn_text_color));
                        if (TextUtils.isEmpty((CharSequence) message.ext().get("content"))) {
                            contentView.setText(context.getResources().getString(R.string.cmui_txt_tips_no_content), TextView.BufferType.SPANNABLE);
                        } else {
                            contentView.setText((String) message.ext().get("content"), TextView.BufferType.SPANNABLE);
                        }
                    }
                } else if ("CMD_QUERY_TELEPHONE_FARE".equals(message.ext().get("event")) || "CMD_QUERY_TRAFFIC".equals(message.ext().get("event"))) {
                    // Content is JSON carrying rtnMsg. An empty rtnMsg hides the text view. A
                    // missing key or bad JSON is logged, leaving the text view visible and
                    // unchanged.
                    try {
                        String result = (String) message.ext().get("content");
                        JSONObject resultJson = new JSONObject(result);
                        String rtnMsg = resultJson.getString("rtnMsg");
                        if (!TextUtils.isEmpty(rtnMsg)) {
                            contentView.setText(rtnMsg, TextView.BufferType.SPANNABLE);
                        } else {
                            contentView.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("WELCOME_EVENT".equals(message.ext().get("event"))) {
                    gotoManaul.setVisibility(View.GONE);
                    if (TextUtils.isEmpty((CharSequence) message.ext().get("content"))) {
                        contentView.setText(context.getResources().getString(R.string.cmui_txt_tips_no_content), TextView.BufferType.SPANNABLE);
                    } else {
                        // The welcome text has its emoji converted, is prefixed with the stored
                        // user's appellation if one exists, and is then parsed as HTML so the img
                        // tags render.
                        String namePrefix = (String) message.ext().get("content");

                        String nameWelcomeTxt = getHtmlContent(namePrefix);
                        InterfaceServiceUserInfo interfaceServiceUserInfo = (InterfaceServiceUserInfo) SPUtil.getObject(context, "interfaceServiceUserInfo");
                        if (interfaceServiceUserInfo != null && !TextUtils.isEmpty(interfaceServiceUserInfo.getAppellation())) {
                            nameWelcomeTxt = interfaceServiceUserInfo.getAppellation() + nameWelcomeTxt;
                        }
                        Spanned htmlSpan = Html.fromHtml(nameWelcomeTxt, imageGetter, null);
                        contentView.setText(htmlSpan, TextView.BufferType.SPANNABLE);
                    }
                } else {
                    gotoManaul.setVisibility(View.GONE);
                    if (TextUtils.isEmpty((CharSequence) message.ext().get("content"))) {
                        contentView.setText(context.getResources().getString(R.string.cmui_txt_tips_no_content), TextView.BufferType.SPANNABLE);
                    } else {
                        String noAnswerTxt = getHtmlContent((String) message.ext().get("content"));
                        Spanned htmlSpan = Html.fromHtml(noAnswerTxt, imageGetter, null);
                        contentView.setText(htmlSpan, TextView.BufferType.SPANNABLE);
                    }

                }

            } else if ("ROBBING_ORDER".equals(message.ext().get("event"))) {
                // Ext "other" must be JSON with time, content and msg_id. A missing key throws and
                // is logged. An empty value returns early, which also skips the long-click
                // listener and handleTextMessage at the end.
                try {

                    String other = (String) message.ext().get("other");
                    JSONObject object = new JSONObject(other);
                    String time = object.getString("time");
                    String content = object.getString("content");
                    String msgId = object.getString("msg_id");
                    if (TextUtils.isEmpty(time) || TextUtils.isEmpty(content) || TextUtils.isEmpty(msgId)) {
                        return;
                    }

                    bubbleParentLayout.setVisibility(View.GONE);
                    mRobOrderLl.setVisibility(View.VISIBLE);
                    mTimeTv.setText(time);
                    mContentTv.setText(content);
                    // Accept passes flag "1" and refuse passes "0" to robOrderClick.
                    mOkBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            robOrderClick(message, "1");
                        }
                    });
                    mRefuseBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            robOrderClick(message, "0");
                        }
                    });

                    //在线离线可接受消息状态
                    if (!SPUtil.getBoolean(getContext(), "isHuman", false)) {
                        mRefuseBtn.setEnabled(false);
                        mOkBtn.setEnabled(false);
                    }

                    //sp去判断是否抢单
                    Map<String, Boolean> orderMap = (Map<String, Boolean>) SPUtil.getMap(getContext(), CMConstant.ROBBING_ORDER);
                    if (orderMap != null && orderMap.containsKey(message.getMsgId())) {
                        boolean b = orderMap.get(message.getMsgId());
                        if (!b) {
                            mRefuseBtn.setEnabled(false); //不再可接受消息状态
                            mOkBtn.setEnabled(false);
                        }
                    } else {
                        if (orderMap == null) {
                            orderMap = new HashMap<>();
                        }
                        orderMap.put(message.getMsgId(), true);
                        SPUtil.putMap(getContext(), CMConstant.ROBBING_ORDER, orderMap);
                    }

                    // Fires on every bind with valid order data, not only the first.
                    itemClickListener.onRobOrder(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {

                // The JSON body has an aBeans object with q and a, plus optional suggestBeans. A
                // JSON null q becomes null and a null a becomes "". A missing key throws
                // JSONException, which is logged.
                if (GsonUtil.isGoodJson(txtBody.getMessage())) {
                    try {
                        //解析json
                        boolean isHotspotInfo = false;
                        JSONObject object = new JSONObject(txtBody.getMessage());

                        JSONObject aBeans = (JSONObject) object.get("aBeans");
                        String response_q_text = aBeans.get("q") == JSONObject.NULL ? null : (String) aBeans.get("q");
                        String response_a_text = aBeans.get("a") == JSONObject.NULL ? "" : (String) aBeans.get("a");

                        if (object.has("suggestBeans")) {
                            isHotspotInfo = true;
                        }

                        // With no question, the answer alone goes into the plain bubble. An empty
                        // answer hides the whole bubble, which also keeps addSolveView from
                        // running below.
                        if (response_q_text == null || "".equals(response_q_text.trim())) {
                            response_ll.setVisibility(View.VISIBLE);
                            response_a.setVisibility(View.GONE);
                            if (response_a_text.trim() == null || "".equals(response_a_text.trim())) {
                                bubbleLayout.setVisibility(View.GONE);
                            } else {
                                contentView.setAutoLinkMask(Linkify.WEB_URLS);
                                contentView.setVisibility(View.VISIBLE);
                                contentView.setText(getClickableHtml(checkAutoLink(response_a_text), false));
                                contentView.setMovementMethod(LinkMovementMethod.getInstance());
                                bubbleLayout.setBackgroundResource(R.drawable.cm_chatfrom_bg);
                            }
                        } else {
                            //曝光热点问题
                            String question = response_q_text;
                            if (question != null) {
                                contentView.setVisibility(View.GONE);
                                response_ll.setVisibility(View.VISIBLE);
                                response_q.setVisibility(View.VISIBLE);
                                suggestion_ll.setVisibility(View.GONE);
                                line.setVisibility(View.GONE);
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bubbleLayout.getLayoutParams();
                                bubbleLayout.setBackgroundResource(R.drawable.flow_calls_padding_qa);
                                response_q.setText(question);
                                response_a.setAutoLinkMask(Linkify.WEB_URLS);
                                response_a.setText(getClickableHtml(checkAutoLink(response_a_text), false));
                                response_a.setMovementMethod(LinkMovementMethod.getInstance());
                                response_a.setVisibility(View.VISIBLE);
                            }
                        }
                        // A non-empty suggestBeans turns on the full card: question, answer,
                        // divider and one list row per entry's q. An empty array leaves the layout
                        // set above.
                        if (isHotspotInfo) {
                            JSONArray suggestionJA = object.getJSONArray("suggestBeans");
                            if (suggestionJA.length() > 0) {
                                contentView.setVisibility(View.GONE);
                                response_ll.setVisibility(View.VISIBLE);
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bubbleLayout.getLayoutParams();
                                bubbleLayout.setLayoutParams(layoutParams);
                                bubbleLayout.setBackgroundResource(R.drawable.flow_calls_padding_qa);
                                response_q.setText(response_q_text);
                                response_q.setVisibility(View.VISIBLE);
                                response_a.setText(getClickableHtml(checkAutoLink(response_a_text), false));
                                response_a.setAutoLinkMask(Linkify.WEB_URLS);
                                response_a.setMovementMethod(LinkMovementMethod.getInstance());
                                response_a.setVisibility(View.VISIBLE);
                                line.setVisibility(View.VISIBLE);
                                suggestion_ll.setVisibility(View.VISIBLE);
                                // Cleared first because a row can be bound again, and the click
                                // listener indexes this list.
                                stringList.clear();
                                for (int i = 0; i < suggestionJA.length(); i++) {
                                    JSONObject obj = suggestionJA.getJSONObject(i);
                                    String q = obj.getString("q");
                                    stringList.add(q);
                                }

                                linearLayoutForListView.setAdapter(new CustomAdapter(context, stringList));
                                linearLayoutForListView.setOnItemClickListener(new MyLinearLayoutForListView.OnItemClickListener() {
                                    @Override
                                    public void onItemClicked(View view, Object data, int position) {
                                        itemClickListener.onHotEventQAClick(stringList.get(position));
                                    }
                                });
                                // The cast requires response_ll's parent to be a LinearLayout.
                                // Width example: 1080px × 0.7 = 756px.
                                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) response_ll.getLayoutParams();
                                int layoutWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.7);
                                layoutParams1.width = layoutWidth;
                                response_ll.setLayoutParams(layoutParams1);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A blank body hides the bubble; otherwise it shows the emoji-converted text
                    // with links.
                    if (txtBody.getMessage().trim() == null || "".equals(txtBody.getMessage().trim())) {
                        bubbleLayout.setVisibility(View.GONE);
                    } else {
                        contentView.setVisibility(View.VISIBLE);
                        contentView.setAutoLinkMask(Linkify.WEB_URLS);
                        // must=true parses with imageGetter, so the emoji img tags become
                        // drawables.
                        contentView.setText(getClickableHtml(checkAutoLink(word), true));
                        contentView.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
            }

            // A video-call flag overrides whatever text was set above, showing an icon and the
            // plain emoji span.
            if (message.getBooleanAttribute("isVideoCall", false)) {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_receive_video);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                contentView.setCompoundDrawables(drawable, null, null, null);
                contentView.setText(" " + span, TextView.BufferType.SPANNABLE);
            }

            // Feedback buttons are added only when commentFlag is "1" and the bubble is still
            // visible.
            try {
                if (bubbleLayout.getVisibility() == VISIBLE) {
                    if (TextUtils.equals("1", message.getStringAttribute("commentFlag"))) {
                        addSolveView();
                    }
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            }

        } else if (message.direct() == EMMessage.Direct.SEND) {
            // The VoIP flag is checked first, so a message with both flags shows the VoIP icon.
            if (message.getBooleanAttribute("isVoip", false)) {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_voip_telphone);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                contentView.setCompoundDrawables(drawable, null, null, null);
                contentView.setText(" " + span, TextView.BufferType.SPANNABLE);
            } else if (message.getBooleanAttribute("isVideoCall", false)) {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_send_video);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                contentView.setCompoundDrawables(drawable, null, null, null);
                contentView.setText(" " + span, TextView.BufferType.SPANNABLE);
            } else {
                contentView.setAutoLinkMask(Linkify.WEB_URLS);
                contentView.setText(getClickableHtml(checkAutoLink(word), true));
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        // Returns true even without a listener, so the long press is always consumed by this view.
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onBubbleLongClick(message, contentView, position);
                }
                return true;
            }
        });
        // Run last, after the content is set, to update send status or read acknowledgement.
        handleTextMessage();
    }

    /**
     * 抢单
     *
     * @param message
     * @param flag
     */
    private void robOrderClick(EMMessage message, String flag) {
        // The listener is notified before the state is stored and the buttons are disabled, so the
        // next bind sees false and keeps them disabled.
        itemClickListener.onRobOrderClick(message, flag);

        Map<String, Boolean> orderMap = (Map<String, Boolean>) SPUtil.getMap(getContext(), CMConstant.ROBBING_ORDER);
        if (orderMap == null) {
            orderMap = new HashMap<>();
        }
        orderMap.put(message.getMsgId(), false); //true可接受消息 false不可接受消息
        SPUtil.putMap(getContext(), CMConstant.ROBBING_ORDER, orderMap);

        //设置按钮不可用
        mOkBtn.setEnabled(false);
        mRefuseBtn.setEnabled(false);
    }

    /**
     * 将下面转化为超链接
     * <p>
     * <a href="">超链接</a>
     *
     * @return 将http://baidu.com 替换为<a>http://baidu.com</a>
     */
    private CharSequence addA2Url(String msg) {

        CharSequence span = new SpannableStringBuilder(msg);

        String regex = "((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)";

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(span);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            // 获取匹配到的具体字符
            StringBuffer temp = new StringBuffer();
            System.out.println("matcher.group()=" + matcher.group());
            temp.append(" <a href='").append(matcher.group());
            String tt = temp.append("'>" + matcher.group() + "</a> ").toString();
            // 处理匹配到的字符
            matcher.appendReplacement(sb, Matcher.quoteReplacement(tt));

        }
        // Copies the text after the last match; without it, the tail would be lost.
        matcher.appendTail(sb);

        return new SpannableStringBuilder(sb);
    }

    private String checkAutoLink(String word) {

        List<TmpABean> ts = new ArrayList<>();

        String temp1 = replaceA(word, 0, ts);
        CharSequence word2 = addA2Url(temp1);
        CharSequence word3 = replaceABack(word2.toString(), ts);
        return word3.toString();
    }


    /**
     * 把超链接替换为文本 如果有2个a标签则依次替换
     *
     * @param word 上一步包含<a>标签的字符串
     * @param list 缓存被regex替换的超链接文字
     */
    private CharSequence replaceABack(String word, List<TmpABean> list) {
        // Replacements chain in list order: the first starts from word and later ones work on the
        // result so far. An empty or null list returns word unchanged.
        String s = "";
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                TmpABean bean = list.get(i);
                if (s == "") {
                    s = word.replace(bean.getCount_a(), bean.getUrl_a());
                } else {
                    s = s.replace(bean.getCount_a(), bean.getUrl_a());
                }
            }

        } else {
            s = word;
        }
        return new SpannableStringBuilder(s);
    }

    /**
     * 把超链接换技术@TEMPN
     *
     * @param s
     * @return
     */
    private String replaceA(String s, int i, List<TmpABean> list) {
        // Replaces each anchor, up to its first closing tag, with @TEMP followed by a counter
        // starting at i+1. Each token and its original anchor are recorded in list. The matcher is
        // rebuilt and restarts at 0 after every edit because the builder changed. The loop ends
        // because the tokens never match the pattern.
        SpannableStringBuilder span = new SpannableStringBuilder(s);
        String regex = "(<a([^>]*?)>)(.*?)(</a>)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(span);
        while (matcher.find(0)) {
            // 获取匹配到的具体字符
            i++;
            TmpABean bean = new TmpABean();
            int starIndex = matcher.start();
            int endIndex = matcher.end();
            String url = matcher.group();
            bean.setUrl_a(url);

            span.replace(starIndex, endIndex, "@TEMP" + i);
            bean.setCount_a("@TEMP" + i);
            list.add(bean);
            matcher = pattern.matcher(span);
        }
        return span.toString();
    }

    private CharSequence getClickableHtml(String word, boolean must) {
        Spanned spannedHtml = null;
        if (must) {
            spannedHtml = Html.fromHtml(word, imageGetter, null);
        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                spannedHtml = Html.fromHtml(word, Html.FROM_HTML_MODE_COMPACT);
            } else {
                spannedHtml = Html.fromHtml(word);
            }
        }

        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (URLSpan span : urls) {
            if (span.getURL().indexOf("http://") == 0 || span.getURL().indexOf("https://") == 0 || span.getURL().indexOf("www.") == 0 || span.getURL().indexOf("ftp://") == 0) {
                setLinkClickable(clickableHtmlBuilder, span);
            }
        }
        return clickableHtmlBuilder;
    }

    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                String url = "";
                if (urlSpan.getURL().indexOf("www.") == 0) {
                    url = "http://" + urlSpan.getURL();
                } else {
                    url = urlSpan.getURL();
                }
                if (CMAllMediaHelper.getInstance().interruptUrlJumpCallBack != null) {
                    CMAllMediaHelper.getInstance().interruptUrlJumpCallBack.onInterrupt(url);
                } else {
                    Intent intent = new Intent(context, CMHtml5Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    intent.putExtra("bundle", bundle);
                    context.startActivity(intent);
                }
            }
        };

        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    /**
     * 给匹配到的文字设置一个不做处理的点击span
     */
    private void setClickableSpan(final SpannableStringBuilder clickableHtmlBuilder, Matcher matcher) {
        int start = matcher.start();
        int end = matcher.end();

        final String url = matcher.group();

        clickableHtmlBuilder.setSpan(new ClickableSpan() {
            public void onClick(View view) {
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    /**
     * handle message
     */
    protected void handleTextMessage() {
        if (message.direct() == EMMessage.Direct.SEND) {
            setMessageSendCallback();
            switch (message.status()) {
                case CREATE:
                    progressBar.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                    break;
                case SUCCESS:
                    progressBar.setVisibility(View.GONE);
                    statusView.setVisibility(View.GONE);
                    break;
                case FAIL:
                    progressBar.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS:
                    progressBar.setVisibility(View.VISIBLE);
                    statusView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

        } else {
            if (!message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat) {
                try {
                    EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds one row per suggestion question. The first row hides its divider, so dividers appear
     * only between rows. Items are cast to String, matching stringList.
     */
    class CustomAdapter extends LinearLayoutBaseAdapter {
        public CustomAdapter(Context context, List<?> paramList) {
            super(context, paramList);
        }

        @Override
        public View getView(int position) {
            View view = LayoutInflater.from(CMChatRowText.this.context).inflate(R.layout.cm_row_hotspot_info_item, null);
            TextView textview = (TextView) view.findViewById(R.id.cm_chat_hotspot_item_txt);
            if (position == 0) {
                View divide = view.findViewById(R.id.cm_chat_hotspot_item_txt_divider);
                divide.setVisibility(View.GONE);
            }
            textview.setText((String) getItem(position));
            return view;
        }
    }

    /**
     * Marks only the two robot-handoff events as clicked; the next onSetUpView reads the flag and
     * disables the bubble.
     */
    @Override
    protected void onBubbleClick() {

        //如果是该事件，则置Click为true
        if ("ROBOT_NOT_ANSWER".equals(message.ext().get("event")) || "ROBOT_TIME_OUT_EVENT".equals(message.ext().get("event"))) {
            message.setAttribute("isClicked", true);
        }
    }

    /**
     * Refreshes the whole list rather than this row alone.
     */
    @Override
    protected void onUpdateView() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Turns each [em_N] marker into an img tag whose src is the id from
     * CMSmileUtils.getResourceId, which imageGetter later parses back. The matcher is rebuilt and
     * restarts at 0 after each edit. The digits are optional, so "[em_]" is replaced too.
     */
    private String getHtmlContent(String text) {
        SpannableStringBuilder span = new SpannableStringBuilder(text);

        String regex = "\\[em_([0-9]*)\\]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(span);
        while (matcher.find(0)) {
            // 把表情标记替换为图片标签
            span.replace(matcher.start(), matcher.end(), "<img src=\"" + CMSmileUtils.getResourceId(matcher.group()) + "\"/>");
            matcher = pattern.matcher(span);

        }
        return span.toString();
    }

    /**
     * Only delegates to the parent measurement.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
