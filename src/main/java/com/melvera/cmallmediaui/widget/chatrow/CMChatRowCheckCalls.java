/*
 * Shows a phone-bill query result in a chat row. onSetUpView parses the message's "content"
 * extension and fills in the current fee, the total bill and a query time. It also fills a list of
 * bill items, built as CallsItemBean objects and rendered through CustomAdapter into a
 * MyLinearLayoutForListView. A switch row toggles the detail section. The recharge button opens
 * CMHtml5Activity with a URL read from SPUtil. initFeedbackView shows or hides the pro/con rating
 * block and restores and records votes in a SPUtil map keyed by message id.
 */
package com.melvera.cmallmediaui.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melvera.cardtemplate.views.CMCustomRadioButton;
import com.melvera.cmallmedialib.CMConstant;
import com.melvera.cmallmedialib.utils.SPUtil;
import com.melvera.cmallmediaui.R;
import com.melvera.cmallmediaui.ui.CMHtml5Activity;
import com.melvera.cmallmediaui.widget.customListview.LinearLayoutBaseAdapter;
import com.melvera.cmallmediaui.widget.customListview.MyLinearLayoutForListView;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMChatRowCheckCalls extends CMChatRow {
    private TextView txt_times;
    private TextView txt_bill;
    private TextView txt_current_bill;
    private TextView btn_switch;
    private LinearLayout switch_ll;
    private LinearLayout calls_details;
    private MyLinearLayoutForListView myLinearLayoutForListView;
    private TextView btn_Recharge;
    /**
     * Starts false, so the first tap on the switch hides the details and shows the close icon, and
     * the next tap shows them again.
     */
    private boolean isOpen;
    /**
     * Reused across setups of the same row, and cleared before each refill.
     */
    List<CallsItemBean> callsItemBeanList = new ArrayList<>();
    public CMChatRowCheckCalls(Context context, EMMessage message, int position,
                               BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView(){
        inflater.inflate(R.layout.cm_row_check_calls,this);
    }

    public void initFeedbackView() {
        try {
            // When commentFlag is "1" the rating block is shown; any other value, or a
            // HyphenateException while reading the attribute (caught below), hides it.
            if (TextUtils.equals("1", message.getStringAttribute("commentFlag"))) {
                findViewById(R.id.commentLayout).setVisibility(View.VISIBLE);
                if (message != null) {
                    try {
                        // Restores an earlier vote from the PROANDCON map keyed by message id. A
                        // stored ROW_PRO checks pro and disables con; any other stored value
                        // checks con and disables pro. Errors here are only logged.
                        Map<String, String> proAndCon = SPUtil.getMap(getContext(), CMConstant.PROANDCON);
                        if (proAndCon != null && proAndCon.size() > 0) {
                            for (String msgId : proAndCon.keySet()) {
                                if (message.getMsgId().equals(msgId)) {
                                    String pro = proAndCon.get(msgId);
                                    if (CMConstant.ROW_PRO.equals(pro)) {
                                        ((CMCustomRadioButton) findViewById(com.melvera.cardtemplate.R.id.btn_pro)).setChecked(true);
                                        ((CMCustomRadioButton) findViewById(com.melvera.cardtemplate.R.id.btn_con)).setEnabled(false);
                                    } else {
                                        ((CMCustomRadioButton) findViewById(com.melvera.cardtemplate.R.id.btn_con)).setChecked(true);
                                        ((CMCustomRadioButton) findViewById(com.melvera.cardtemplate.R.id.btn_pro)).setEnabled(false);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    RadioGroup radioGroup = (RadioGroup) findViewById(com.melvera.cardtemplate.R.id.radioGroup);
                    // Each change records one vote. Pro notifies onSolveClick, stores ROW_PRO and
                    // disables con. Any other checked id notifies onUnSolveClick with a listener
                    // that ignores both outcomes, stores ROW_CON and disables pro.
                    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                            if (checkedId == com.melvera.cardtemplate.R.id.btn_pro) {
                                itemClickListener.onSolveClick(message,null);
                                // The whole map is read, updated and written back, so votes stored
                                // for other messages are kept. A null map starts a fresh one.
                                Map<String,String> proAndCon = SPUtil.getMap(getContext(),CMConstant.PROANDCON);
                                if (proAndCon == null){
                                    proAndCon = new HashMap<String, String>();
                                }
                                proAndCon.put(message.getMsgId(), CMConstant.ROW_PRO);
                                SPUtil.putMap(getContext(),CMConstant.PROANDCON,proAndCon);
                                ((CMCustomRadioButton) findViewById(com.melvera.cardtemplate.R.id.btn_con)).setEnabled(false);
                            } else {
                                itemClickListener.onUnSolveClick(message, new CMChatRow.OnCommitListener() {
                                    @Override
                                    public void onSolve() {
                                    }
                                    @Override
                                    public void onUnsolved() {
                                    }
                                });
                                Map<String,String> proAndCon = SPUtil.getMap(getContext(),CMConstant.PROANDCON);
                                if (proAndCon == null){
                                    proAndCon = new HashMap<String, String>();
                                }
                                proAndCon.put(message.getMsgId(), CMConstant.ROW_CON);
                                SPUtil.putMap(getContext(),CMConstant.PROANDCON,proAndCon);
                                ((CMCustomRadioButton) findViewById(com.melvera.cardtemplate.R.id.btn_pro)).setEnabled(false);
                            }
                        }
                    });
                }
            } else {
                findViewById(R.id.commentLayout).setVisibility(View.GONE);
            }
        } catch (HyphenateException e) {
            e.printStackTrace();
            findViewById(R.id.commentLayout).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFindViewById(){
        txt_times = (TextView) findViewById(R.id.cm_row_txt_check_times);
        txt_bill = (TextView) findViewById(R.id.cm_row_txt_check_bill);
        switch_ll = (LinearLayout) findViewById(R.id.cm_row_calls_btn_switch_ll);
        btn_switch = (TextView) findViewById(R.id.cm_row_calls_btn_switch);
        txt_current_bill = (TextView) findViewById(R.id.cm_row_txt_check_current_bill);
        calls_details = (LinearLayout) findViewById(R.id.calls_ll_detail);
        myLinearLayoutForListView = (MyLinearLayoutForListView) findViewById(R.id.ll_list);
        btn_Recharge = (TextView) findViewById(R.id.cm_row_btn_check);
    }

    @Override
    protected void onSetUpView() {
        // The query time shown is the device clock at setup, not a value from the message.
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
        String content = null;
        try {
            content = (String) message.ext().get("content");
            JSONObject jsonObject;
            JSONObject data;
            String toatlBill;
            String oprTime;
            String curFee;
            // content must hold a "data" object with string fields toatlBill, oprTime and curFee
            // plus a billMaterial array. Any missing key throws and is caught below, leaving later
            // views unset while the click listeners are still attached.
            jsonObject = new JSONObject(content);
            data = jsonObject.getJSONObject("data");
            toatlBill = data.getString("toatlBill");
            oprTime = data.getString("oprTime");
            curFee = data.getString("curFee");
            // Worked spans: "查询时间:" fills indices 0 to 4, so the first span is 0 to 5. The two
            // spaces sit at 5 and 6. The date is 17 characters (4 for yyyy, 2 each for MM, dd, HH
            // and mm, plus 5 unit characters), so 7 to 24 covers exactly the date.
            SpannableString spannableString = new SpannableString("查询时间:  "+format.format(date));
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cmui_txt_light_gary)),0,5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cmui_txt_gary_333)),7,24, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            txt_times.setText(spannableString);
            // txt_bill receives curFee while txt_current_bill receives toatlBill.
            txt_bill.setText(curFee);
            txt_current_bill.setText(toatlBill);
            JSONArray jsonArray = data.getJSONArray("billMaterial");
            callsItemBeanList.clear();
            // Each billMaterial entry needs both thirdItemsName and thirdItemsValue. A missing key
            // stops the loop, and the items read before it remain in the list.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                String name = jsonObject1.getString("thirdItemsName");
                String postage = jsonObject1.getString("thirdItemsValue");
                callsItemBeanList.add(new CallsItemBean(name,postage));
            }
            // An adapter is set only when at least one item was parsed, so an empty array leaves
            // the list as it was.
            if (callsItemBeanList.size()>0){
                CustomAdapter adapter = new CustomAdapter(context,callsItemBeanList);
                myLinearLayoutForListView.setAdapter(adapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //展开话费详情
        switch_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOpen){
                    calls_details.setVisibility(VISIBLE);
                    btn_switch.setBackgroundResource(R.drawable.cm_chat_check_calls_open);
                    isOpen = false;
                }else {
                    calls_details.setVisibility(View.GONE);
                    btn_switch.setBackgroundResource(R.drawable.cm_chat_check_calls_close);
                    isOpen = true;
                }
            }
        });
        //去办理
        btn_Recharge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CMHtml5Activity.class);
                Bundle bundle = new Bundle();
                // If no "calls" URL has been stored, an empty string is passed as the url.
                String url = SPUtil.getString(context, "calls", "");
                bundle.putString("url", url);
                intent.putExtra("bundle", bundle);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Builds each row on demand: a fresh item view is inflated without a parent, then filled with
     * the item's name and its amount suffixed with "元".
     */
    class CustomAdapter extends LinearLayoutBaseAdapter{
        public CustomAdapter(Context context, List<? extends Object> list) {
            super(context, list);
        }

        @Override
        public View getView(int position) {
            View view = getLayoutInflater().inflate(R.layout.cm_row_check_calls_item,null);
            TextView calls_item_name = (TextView) view.findViewById(R.id.calls_item_name);
            TextView calls_item_postage_deatil = (TextView) view.findViewById(R.id.calls_item_postage_deatil);

            CallsItemBean bean1 = (CallsItemBean) getItem(position);
            calls_item_name.setText(bean1.getName());
            calls_item_postage_deatil.setText(bean1.getPostage()+"元");

            return view;
        }
    }


    /**
     * Holds one bill item's name and amount strings as read from thirdItemsName and
     * thirdItemsValue. Both are set once in the constructor.
     */
    class CallsItemBean{
        private String name;
        private String postage;
        public CallsItemBean(String name,String postage){
            this.name =  name;
            this.postage = postage;
        }
        public String getName() {
            return name;
        }
        public String getPostage() {
            return postage;
        }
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
