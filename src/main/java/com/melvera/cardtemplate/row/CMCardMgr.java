/*
 * Turns a chat message's JSON into a card view. getCardByJson needs top-level cardType and
 * cardContent keys, matches cardType against five type constants, parses the whole JSON into the
 * matching generic bean and builds that row class. Unknown types, missing keys and parse errors
 * all fall back to failureCard, a tips view that hides itself three seconds later through the
 * shared Handler. Only the marketing card is wired to the share listener inherited from
 * CMCardManage.
 */
package com.melvera.cardtemplate.row;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melvera.cardtemplate.R;
import com.melvera.cardtemplate.bean.CMCardBase;
import com.melvera.cardtemplate.bean.CMCardSalesBean;
import com.melvera.cardtemplate.bean.CMCardTextType;
import com.melvera.cardtemplate.bean.CMCardTypeEnum;
import com.melvera.cardtemplate.bean.CMPayRecordBean;
import com.melvera.cardtemplate.bean.CMQueryFlowDetailBean;
import com.melvera.cardtemplate.bean.CMQueryIntegralBean;
import com.melvera.cardtemplate.bean.ShareBean;
import com.melvera.cmallmedialib.utils.CmosLog;
import com.melvera.cmallmedialib.utils.gson.CMGson;
import com.melvera.cmallmedialib.utils.gson.reflect.CMTypeToken;
import com.hyphenate.chat.EMMessage;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡片数据处理类
 */

public class CMCardMgr extends CMCardManage {

    /**
     * The no-argument constructor binds to the looper of the constructing thread, which is the
     * thread of the first getInstance call since this object is a singleton; the delayed hide in
     * failureCard runs on that thread.
     */
    private Handler mHandler = new Handler();


    @Override
    public View getCardByJson(Context context, EMMessage message, String json) {
        View rowView;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Both keys must be present; their values are not checked here, so a card with an
            // empty cardContent still reaches the row, whose setup code guards against null
            // content.
            if (jsonObject.has("cardType") && jsonObject.has("cardContent")){
                String cardTypeJson = jsonObject.getString("cardType");
                if(TextUtils.equals(CMCardBase.TYPE_001,cardTypeJson)){
                    // For type 001 the target Type comes from the CMCardTypeEnum entry looked up
                    // by the same cardType text, and the result is typed through convertToBean's
                    // generic return.
                    CMCardTextType cardBase = convertToBean(json,CMCardTypeEnum.getByText(cardTypeJson).getValue());
                    // A missing isHistory key yields the string "false"; it is copied onto the
                    // bean before the row is built, because the row's constructor reads it while
                    // binding the buttons.
                    String isHistory = jsonObject.optString("isHistory", "false");
                    CmosLog.w("cardtemplate","isHistory() : " + isHistory);
                    cardBase.isHistory = isHistory;
                    rowView = new CMChatRowFeeInquiry(context,message,cardBase);
                }else if(TextUtils.equals(CMCardBase.TYPE_002,cardTypeJson)){
                    CMGson gson = new CMGson();
                    // The anonymous subclass keeps the generic argument at runtime so Gson can
                    // build CMQueryFlowDetailBean for cardContent; the full JSON, not just
                    // cardContent, is parsed.
                    Type type = new CMTypeToken<CMCardBase<CMQueryFlowDetailBean>>() {}.getType();
                    CMCardBase<CMQueryFlowDetailBean> cardBase = gson.fromJson(json, type);
                    rowView = new CMChatRowQueryFlow(context,message,cardBase);
                }else if(TextUtils.equals(CMCardBase.TYPE_003,cardTypeJson)){
                    CMGson gson = new CMGson();
                    Type type = new CMTypeToken<CMCardBase<CMCardSalesBean>>() {}.getType();
                    CMCardBase<CMCardSalesBean> cardBase = gson.fromJson(json, type);
                    CMChatRowMarketingActivities activities = new CMChatRowMarketingActivities(context,message,cardBase);
                    // The row exposes its own protected listener type, so this adapter bridges it
                    // to CMCardManage's listener; onShareListener is read at click time, so a
                    // listener registered after the view was built still receives shares.
                    activities.setOnShareListener(new CMChatBaseRow.OnShareListener() {
                        @Override
                        public void share(ShareBean shareBean) {
                            if (onShareListener != null)
                                onShareListener.share(shareBean);
                        }
                    });
                    rowView = activities;
                }else if(TextUtils.equals(CMCardBase.TYPE_004,cardTypeJson)){
                    CMGson gson = new CMGson();
                    Type type = new CMTypeToken<CMCardBase<CMPayRecordBean>>() {}.getType();
                    CMCardBase<CMPayRecordBean> cardBase = gson.fromJson(json, type);
                    rowView = new CMChatRowPayRecord(context,message,cardBase);
                }else if (TextUtils.equals(CMCardBase.TYPE_005,cardTypeJson)) {
                    CMGson gson = new CMGson();
                    Type type = new CMTypeToken<CMCardBase<CMQueryIntegralBean>>() {}.getType();
                    CMCardBase<CMQueryIntegralBean> cardBase = gson.fromJson(json, type);
                    rowView = new CMChatRowQueryIntegral(context, message, cardBase);
                }
                else {
                    // A cardType that matches none of the five constants shows the failure view.
                    rowView = failureCard(context, context.getString(R.string.cmcard_fail_data_msg));
                }
            }else {
                rowView = failureCard(context, context.getString(R.string.cmcard_fail_data_msg));
            }
        } catch (JSONException | JsonParseException e) {
            // JSONException and the unchecked exceptions thrown by the Gson parsing are caught
            // here.
            e.printStackTrace();
            rowView = failureCard(context, context.getString(R.string.cmcard_fail_data_msg));
        }

        return rowView;
    }

    //将json数据转成bean对象，泛型处理
    private static <T> T convertToBean(String json, Type type) {
        CMGson gson = new CMGson();
        return gson.fromJson(json, type);

    }

    /**
     * 解析失败提示界面
     * @param mContext  上下文
     */
    private View failureCard(Context mContext,String msg) {
        final Toast mToast = new Toast(mContext);
        // The tips layout is inflated with no parent and returned as the row itself, with msg in
        // its toast_msg text view.
        final View view =
                LayoutInflater.from(mContext).inflate(R.layout.cm_layout_tips_dialog, null);
        TextView title = (TextView) view.findViewById(R.id.toast_msg);
        title.setText(msg);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setView(view);
        //3000毫秒之后执行
        mHandler.postDelayed(new Runnable() {
            public void run() {
                view.setVisibility(View.GONE);
            }
        }, 3000);
        return view;
    }
}
