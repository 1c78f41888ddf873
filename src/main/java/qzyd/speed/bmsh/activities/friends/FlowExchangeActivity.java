/*
 * Lets the user trade gold coins for a data-flow grade. On start, it shows the coin count passed
 * in, then fetches the available grades and rule text. That response goes through mHandler, which
 * builds one radio button per grade and uses the list index as the button id. Picking a grade
 * stores its name and coin cost, and enables the exchange button only if the displayed balance
 * covers that cost. Confirming sends an order. The new balance returned by the server updates the
 * display and the button state, and is returned to the caller under result code 10.
 */
package qzyd.speed.bmsh.activities.friends;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.manager.FriendManager;
import qzyd.speed.bmsh.model.FlowRequestModel;
import qzyd.speed.bmsh.model.FlowResponseModel;
import qzyd.speed.bmsh.network.ApiClient;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.requestNew.FriendManager.ContentResponse;
import qzyd.speed.bmsh.network.requestNew.FriendManager.Data;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.stat.xmlstat.UserAction;
import qzyd.speed.nethelper.utils.DensityUtil;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;

/**
 * 流量兑换
 */
@EActivity(R.layout.flow_exchange_activity)
public class FlowExchangeActivity extends BaseActivity{
    @ViewById(R.id.back_layout)
    LinearLayout mBackLinearLayout;     //返回按钮

    /**
     * Coin balance supplied by the launching screen through the "coin" extra. It is shown as-is in
     * mNumber.
     */
    @Extra("coin")
    String mCoin;

    @ViewById(R.id.number)
    TextView mNumber;   //金币数量

    @ViewById(R.id.radio_group)
    RadioGroup mRadioGroup;     //radioGroup

    @ViewById(R.id.button)
    Button mButton;     //兑换按钮

    @ViewById(R.id.rule)
    TextView mRule;     //流量兑换规则

    @ViewById(R.id.show_txt)
    TextView mShowTxt;      //说明框

    private DialogNormal mDialogNormal;

    private String TAG = "";
    private final int FLOW_CHANGE = 1;
    private final int FLOW_ORDER = 2;

    private List<RadioButton> mRadioList = new ArrayList<>();

    private boolean isCheck = false;

    /**
     * Coin cost of the selected grade. It stays 0 until a radio button is checked.
     */
    private long value = 0;
    /**
     * Name of the selected grade, used in the confirmation text.
     */
    private String flowGrade = "";
    private String phone = "";

    /**
     * Grades in server order. A grade's index here is also its radio button's id, and
     * onCheckedChanged relies on that to look it up.
     */
    private List<FlowResponseModel.FlowGrades> models = new ArrayList<>();//流量档位，包含流量等级和所需金币数


    @AfterViews
    void initView(){
        // The button stays unclickable until a grade that the balance covers is checked.
        mButton.setClickable(false);      //默认不可点击
        mNumber.setText(mCoin);         //金币数量
        TAG = getClass().getName();
        setData();
        setListener();
    }

    /**
     * 设置规则描述
     */
    private void setShowTxt(List<String> ruleDes){
        // Joins the rule lines, with each one followed by a newline.
        StringBuffer buffer = new StringBuffer();
        for(String rule : ruleDes){
            buffer.append(rule);
            buffer.append("\n");
        }
        mShowTxt.setText(buffer.toString());
    }

    /**
     * 选择按钮事件
     */
    private void setListener(){
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if(models != null) {
                    // checkedId is used directly as a list index, which works because addRatition
                    // gave each button its position as its id.
                    flowGrade = models.get(checkedId).getFlowGrade();
                    value = models.get(checkedId).getFlowCurrencyValue();
                    String num = mNumber.getText().toString().trim();
                    // The check uses the balance currently shown, so it reflects any update made
                    // after an order.
                    choiceBtn(value, num);
                }
            }
        });

        mRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rule page with a title and a URL built from ApiClient.BASE_URL.
                Intent intent = new Intent(getActivity(), RuleActivity_.class);
                intent.putExtra("from", "兑换规则");
                intent.putExtra("url", ApiClient.BASE_URL + "client/bmsh_flow_currency_exchange/ruleIndex");
                startActivity(intent);
            }
        });
    }

    private void choiceBtn(long value,String num){
        // num must be numeric text. For a balance of "120", a 100-coin grade gives a compare
        // result of 1 and enables the button, while "80" gives -1 and disables it.
        double dd1 = Double.valueOf(num.toString());
        int flag = Double.compare(dd1, value);
        if(flag >= 0){
            setButtonBackground(true);
        }else{
            setButtonBackground(false);
        }
    }

    /**
     * 下载流量数据
     */
    private void setData(){
        phone = PhoneInfoUtils.getLoginPhoneNum(this);
        showProgress();
        addJob(FriendManager.getGoldFlowGrade(new RestNewCallBack<ContentResponse<Data<FlowResponseModel>>>() {
            @Override
            public void success(ContentResponse<Data<FlowResponseModel>> flowResponseModelContentEntity) {
                if(flowResponseModelContentEntity != null){
                    if(flowResponseModelContentEntity.getContent() != null){
                        if(flowResponseModelContentEntity.getContent().getData()!=null) {
                            // The result is posted to mHandler as FLOW_CHANGE, so the grade list
                            // and rule text are built in handleMessage. The progress indicator
                            // stays up until that message is handled.
                            Message message = new Message();
                            message.obj = flowResponseModelContentEntity.getContent().getData();
                            message.what = FLOW_CHANGE;
                            mHandler.sendMessage(message);
                            return;
                        }
                    }
                }
                // Reached only when the response or any nested level is null, so the progress is
                // closed here with nothing built.
                closeProgress();
            }

            @Override
            public void failure(RestError error) {
                // A failed load only closes the progress. No message is shown, and no grades are
                // listed.
                closeProgress();
            }
        }));
    }

    /**
     * 添加radioBotton等
     * @param models
     */
    private void addRatition(List<FlowResponseModel.FlowGrades> models){
        // Clears the old buttons and references before rebuilding, so a second load does not add
        // duplicates.
        mRadioGroup.removeAllViews();
        mRadioList.clear();
        for(int i = 0;i<models.size();++i){
            RadioButton tempButton = (RadioButton) View.inflate(this, R.layout.rb_duihuan_item,null);
            // The id equals the index in models. onCheckedChanged depends on this mapping.
            tempButton.setId(i);
            String residualFlow = models.get(i).getFlowGrade();
            // Drops the last character of the grade for the label, so "500M" shows as "500". Each
            // grade must be at least one character long.
            residualFlow = residualFlow.substring(0, residualFlow.length() - 1);
            tempButton.setText(residualFlow);
            mRadioGroup.addView(tempButton);
            // The layout params are read after addView, because the group supplies them at that
            // point. Each side then gets a 12.5dp margin, converted to pixels.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tempButton.getLayoutParams();
            layoutParams.setMargins(DensityUtil.dip2px(this,12.5f),DensityUtil.dip2px(this,12.5f),
                    DensityUtil.dip2px(this,12.5f),DensityUtil.dip2px(this,12.5f));
            tempButton.setLayoutParams(layoutParams);
            mRadioList.add(tempButton);
        }
    }


    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case FLOW_CHANGE:
                    // The shared list is cleared first, so a reply with no grades leaves it empty
                    // rather than stale.
                    FlowExchangeActivity.this.models.clear();
                    FlowResponseModel temp = (FlowResponseModel)msg.obj;
                    List<FlowResponseModel.FlowGrades> models = temp.getGoldFlowGrades();
                    if(models != null) {
                        FlowExchangeActivity.this.models.addAll(models);
                        addRatition(FlowExchangeActivity.this.models);
                    }

                    FlowResponseModel.RuleDes ruleDes = temp.getRuleDesc();
                    if(ruleDes != null){
                        // The rule text is shown only when isShow is exactly "1". If ruleDes is
                        // null, the current visibility is left unchanged.
                        if(!TextUtils.isEmpty(ruleDes.getIsShow()) && ruleDes.getIsShow().equals("1")){
                            mShowTxt.setVisibility(View.VISIBLE);
                            setShowTxt(ruleDes.getTxts());
                        }else{
                            mShowTxt.setVisibility(View.GONE);
                        }
                    }
                    closeProgress();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 添加事件
     * @param view
     */
    @Click({R.id.back_layout, R.id.button})
    void setClick(View view){
        switch (view.getId()){
            case R.id.back_layout:
                finish();
                break;
            case R.id.button:           //兑换按钮
                // The confirmation dialog is created once and reused. Its text and buttons are
                // reset on each click.
                if(mDialogNormal == null){
                    mDialogNormal = new DialogNormal(this);
                }
                mDialogNormal.setTitle("温馨提示");
                // Uses the value and flowGrade from the most recent selection.
                mDialogNormal.setContent("确定要使用"+value+"个金币兑换"+flowGrade+"流量吗？", Gravity.CENTER);
                mDialogNormal.setLeftBtn(R.string.cenal, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogNormal.dismiss();
                    }
                });
                mDialogNormal.setRightBtn("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogNormal.dismiss();
                        // The dialog is dismissed before the order request starts.
                        flowOrder();
                    }
                });
                mDialogNormal.show();
                break;
            default:
                break;
        }
    }

    /**
     * 流量兑换
     */
    private void flowOrder(){
        if(models != null) {
            showProgress();
            FlowRequestModel model = new FlowRequestModel();
            model.setPhoneNo(phone);
            model.setFlowCurrencyValue(value);
            // The action logged depends on the selected cost: 100 and 500 each record their own
            // button tag.
            if (value == 100) {
                UserAction.updateAction(TAG, "BTN_DH100M");
            } else if (value == 500) {
                UserAction.updateAction(TAG, "BTN_DH500M");
            } else if (value == 1024) {

            }

            addJob(FriendManager.flowOrder(model, new RestNewCallBack<ContentResponse<Data<FlowResponseModel>>>() {
                @Override
                public void success(ContentResponse<Data<FlowResponseModel>> flowResponseModelContentEntity) {
                    closeProgress();
                    if (flowResponseModelContentEntity != null) {
                        if (flowResponseModelContentEntity.getContent() != null) {
                            if (flowResponseModelContentEntity.getContent().getData() != null) {
                                // Shows the balance returned by the server and re-runs the
                                // affordability check. The same grade can then be disabled if the
                                // remaining coins no longer cover it.
                                mNumber.setText(String.valueOf(flowResponseModelContentEntity.getContent().getData().getAvailableGold()));
                                choiceBtn(value, mNumber.getText().toString().trim());
                                Intent intent = new Intent();
                                intent.putExtra("coin", String.valueOf(flowResponseModelContentEntity.getContent().getData().getAvailableGold()));
                                // Result code 10 with the "coin" extra is the pair that the coin
                                // list screen checks for request 107.
                                setResult(10, intent);
                                // Shows the server's returnInfo message in a separate dialog.
                                showDialog(flowResponseModelContentEntity.returnInfo);
                            }
                        }
                    }
                }

                @Override
                public void failure(RestError error) {
                    closeProgress();
                    ToastUtils.showToastShort(error.msg);
                }
            }));
        }
    }

    DialogNormal mDialogNormal1;
    /**
     * This OK-only dialog is kept apart from mDialogNormal, so the order result does not replace
     * the confirmation dialog's buttons.
     */
    public void showDialog(String content){
        if(mDialogNormal1 == null) {
            mDialogNormal1 = new DialogNormal(this);
        }
        mDialogNormal1.setTitle("温馨提示");
        mDialogNormal1.setContent(content, Gravity.CENTER);
        mDialogNormal1.setMiddleBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogNormal1.dismiss();
            }
        });

        mDialogNormal1.show();
    }

    /**
     * 设置按钮是否可点击
     * @param flag
     */
    private void setButtonBackground(boolean flag){
        // Clickability and background always change together, so the look matches whether a tap
        // will register.
        if(flag) {
            mButton.setClickable(true);
            mButton.setBackgroundResource(R.drawable.flow_recharge);
        }else{
            mButton.setClickable(false);
            mButton.setBackgroundResource(R.drawable.flow_un_recharge);
        }
    }
}
