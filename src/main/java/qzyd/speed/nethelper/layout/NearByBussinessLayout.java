/*
 * Shows one service hall's detail card: setBussinessInfo fills the static fields and the status
 * button label from a BusinessHallInfo, then setWaitInfo applies a queue-detail response, picking
 * which of the hint, expired and waiting panels is shown and whether the button is enabled.
 * onClick handles the wait dialog and the praise request itself, and passes navigation and queue
 * actions to the ICallBackListener owner as BusinessHallLocationActivity codes. countDownTimeStart
 * runs a countdown over the estimated wait plus a repeating Handler poll, and both ask the owner
 * to refresh through GET_WAIT_FINISH; clearTimer stops both. setBussinessInfo must run before
 * setWaitInfo or any click, because those read clickMarkerInfo, and the wait dialog and praise
 * clicks also need infoData from setWaitInfo.
 */
package qzyd.speed.nethelper.layout;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.BusinessHallInfo;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.NearByBussinessDetailResponse;
import qzyd.speed.nethelper.https.response.NearByBussinessPraiseResponse;
import qzyd.speed.nethelper.location.BusinessHallLocationActivity;
import qzyd.speed.nethelper.location.BusinessLocCorrectActivity;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.DateTurnUtils;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;

/**
 * Implements both listener interfaces so the constructor can register this instance directly on
 * its child views.
 */
public class NearByBussinessLayout extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    private static final String TAG = "NearByBussinessLayout";
    // 页面显示
    private ImageView moreInfoImg;
    private TextView blNearby, blName, blAddress, blOpenTime, blDistance, blDistanceShort, blHint, blOutTimeHint, blWaitNum, blWaitPeople, blWaitTime;
    private ImageView dianzanImg, correctImg;
    private TextView dianzanTv, correctText;
    private View moreInfoLine;
    private View bussinessHintLayout, bussinessOutTimeLayout, bussinessWaitLayout, vPadding, bussinessWaitBottom, doDianzanView, discountView, goHereView;
    private LinearLayout appointe_offer_ll;
    private TextView appoite_num,appoite_time;

    // 数据
    private boolean canGetNum = true;
    /**
     * waiting_long holds the estimated wait in seconds from the response. It is multiplied by 1000
     * wherever it is used as milliseconds.
     */
    private int waiting_long, cntTime = 0;

    /**
     * Starts true, so the card starts expanded, and setWaitInfo keeps it expanded until the user
     * collapses it with moreInfoImg.
     */
    private boolean isExpand = true;
    private Context mContext;
    /**
     * The hall set by setBussinessInfo. onClick, setWaitInfo, setStatus_btn and both timer
     * callbacks read it, so it must be set before any of them runs.
     */
    private BusinessHallInfo clickMarkerInfo;
    /**
     * The last detail response. The praise callback changes its isPraise and praise fields in
     * place, so the counter stays right without a reload.
     */
    private NearByBussinessDetailResponse infoData;
    private ICallBackListener callBackListener;
    /**
     * setTime cancels any existing countdown before it creates a new one, so only one countdown of
     * this view runs at a time.
     */
    private CountDownTimer releaseTimeCDT;
    /**
     * Guards the poll loop: refreshWaitInfo posts the first message only while this is false, the
     * handler reschedules only while it is true, and clearTimer resets it.
     */
    private boolean isStart = false;


    /**
     * Poll interval in seconds, copied from data.frequency in setWaitInfo. With 0, every poll
     * message is reposted with no delay.
     */
    private int frequency;
    Button status_btn;

    public NearByBussinessLayout(Context context, ICallBackListener callBackListener) {
        super(context);
        this.mContext = context;
        this.callBackListener = callBackListener;
        // Inflates into this layout, so the findViewById calls below resolve children of this
        // view.
        LayoutInflater.from(context).inflate(R.layout.layout_nearby_bussiness, this);

        status_btn = (Button) this.findViewById(R.id.status_btn);
        status_btn.setOnClickListener(this);
        moreInfoImg = (ImageView) this.findViewById(R.id.moreInfoImg);
        blNearby = (TextView) this.findViewById(R.id.blNearby);
        blName = (TextView) this.findViewById(R.id.blName);
        blAddress = (TextView) this.findViewById(R.id.blAddress);
        blOpenTime = (TextView) this.findViewById(R.id.blOpenTime);
        blDistance = (TextView) this.findViewById(R.id.blDistance);
        blDistanceShort = (TextView) this.findViewById(R.id.blDistanceShort);
        blHint = (TextView) this.findViewById(R.id.blHint);
        blOutTimeHint = (TextView) this.findViewById(R.id.blOutTimeHint);
        blWaitNum = (TextView) this.findViewById(R.id.blWaitNum);
        blWaitPeople = (TextView) this.findViewById(R.id.blWaitPeople);
        blWaitTime = (TextView) this.findViewById(R.id.blWaitTime);
        dianzanImg = (ImageView) this.findViewById(R.id.dianzanImg);
        dianzanTv = (TextView) this.findViewById(R.id.dianzanTv);
        correctImg = (ImageView) this.findViewById(R.id.correctImg);
        correctText = (TextView) this.findViewById(R.id.correctText);
        moreInfoLine = this.findViewById(R.id.moreInfoLine);
        bussinessHintLayout = this.findViewById(R.id.bussinessHintLayout);
        bussinessOutTimeLayout = this.findViewById(R.id.bussinessOutTimeLayout);
        bussinessWaitLayout = this.findViewById(R.id.bussinessWaitLayout);
        vPadding = this.findViewById(R.id.vPadding);
        bussinessWaitBottom = this.findViewById(R.id.bussinessWaitBottom);
        doDianzanView = this.findViewById(R.id.doDianzanView);
        discountView = this.findViewById(R.id.discountView);
        goHereView = this.findViewById(R.id.goHereView);

        appointe_offer_ll = (LinearLayout) this.findViewById(R.id.appointe_offer);
        appoite_num = (TextView) this.findViewById(R.id.appoite_num);
        appoite_time = (TextView) this.findViewById(R.id.appoite_time);

        moreInfoImg.setOnClickListener(this);
        goHereView.setOnClickListener(this);
        doDianzanView.setOnClickListener(this);
        discountView.setOnClickListener(this);
        bussinessWaitLayout.setOnClickListener(this);
        // onLongClick returns true, which marks the long press as consumed, so Android does not
        // also deliver a click on rl_wait for that press.
        findViewById(R.id.rl_wait).setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.moreInfoImg:
                expand(!isExpand);
                break;
            case R.id.bussinessWaitLayout:
                // Builds its text from infoData, so setWaitInfo must have run before this panel
                // can be tapped.
                final DialogNormal dialogHint = new DialogNormal(mContext);
                dialogHint.setTitle("当前等候情况");

                String waiting_num = infoData.waiting_amt + "人";
                String content = String.format("　　　%s：%s\n\n　　　等待人数：%s\n\n　　　取号时间：%s", infoData.isVip ? "VIP 号码" : "普通号码", infoData.offer_number_id, waiting_num, infoData.offer_time);

                int textColor = mContext.getResources().getColor(R.color.t_gray);
                SpannableString spanText = new SpannableString(content);
                // Colors the first occurrence of the waiting-count text, for example "3人" when
                // waiting_amt is 3, in orange.
                int beginPos = content.indexOf(waiting_num);
                int endPos = beginPos + waiting_num.length();
                spanText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.c_orange)), beginPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The "VIP" label appears in the text only for VIP numbers, so only then is it
                // looked up and colored.
                if (infoData.isVip) {
                    beginPos = content.indexOf("VIP");
                    endPos = beginPos + "VIP".length();
                    spanText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.c_orange)), beginPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                dialogHint.setContent(textColor, spanText);
                dialogHint.setLeftBtn("确定", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogHint.dismiss();
                    }
                });
                dialogHint.show();
                break;
            case R.id.doDianzanView:
                // 点赞
                int fav = infoData.isPraise ? -1 : 1;
                NetmonitorManager.praiseNearbyBussiness(fav, clickMarkerInfo.org_id, new RestCallBackLLms<NearByBussinessPraiseResponse>() {
                    @Override
                    public void success(NearByBussinessPraiseResponse nearByBussinessPraiseResponse) {
                        // Only a successful response flips isPraise and adjusts the count.
                        // Example: praise "5" with isPraise false sends 1, and success gives
                        // isPraise true and "点赞(6)". An empty praise counts as "0", and a
                        // non-numeric one makes Integer.parseInt throw.
                        if (nearByBussinessPraiseResponse.isSuccess()) {
                            infoData.isPraise = !infoData.isPraise;
                            if (TextUtils.isEmpty(infoData.praise)) {
                                infoData.praise = "0";
                            }
                            int praise = Integer.parseInt(infoData.praise);
                            if (infoData.isPraise) {
                                praise++;
                            } else {
                                praise--;
                            }
                            infoData.praise = "" + praise;
                            String dianzan = String.format("%s(%s)", "点赞", infoData.praise);
                            dianzanTv.setText(dianzan);
                            dianzanImg.setImageResource(infoData.isPraise ? R.drawable.bl_zan : R.drawable.bl_zan_gray);
                        } else {
                            // The server refused the change; its returnInfo is shown and local
                            // state is left as it was.
                            ToastUtils.showToastError(nearByBussinessPraiseResponse.returnInfo);
                        }
                    }

                    @Override
                    public void failure(RestError error) {
                        // A transport failure leaves the praise state untouched and only shows the
                        // error.
                        ConnectNetErrorShow.showErrorMsg(error);
                    }
                });
                break;
            case R.id.discountView:
                Intent intent = new Intent(mContext, BusinessLocCorrectActivity.class);
                // Opens the correction screen with the current hall under the "LLMS_DATA" key.
                intent.putExtra("LLMS_DATA", clickMarkerInfo);
                mContext.startActivity(intent);
                break;
            case R.id.goHereView:
                // The owner handles navigation; no payload is needed because it already knows the
                // selected hall.
                callBackListener.doWork(BusinessHallLocationActivity.GO_HERE, null);
                break;
            case R.id.status_btn:
                // Statuses 0, 1 and 3 mean a number is already held. That check wins over an open
                // appointment (MY_APPOINTE_OFFER); otherwise GET_WAIT asks to take a number for
                // this hall.
                if (clickMarkerInfo.number_status == 0 || clickMarkerInfo.number_status == 1 || clickMarkerInfo.number_status == 3) {
                    callBackListener.doWork(BusinessHallLocationActivity.MY_OFFER, null);
                } else if (clickMarkerInfo.appoint_status == 0) {
                    callBackListener.doWork(BusinessHallLocationActivity.MY_APPOINTE_OFFER, null);//预约未取号
                } else {
                    callBackListener.doWork(BusinessHallLocationActivity.GET_WAIT, clickMarkerInfo.org_id);
                }
                break;
        }
    }

    /**
     * Expanded shows bussinessWaitBottom and blNearby and hides vPadding; collapsed does the
     * reverse. The arrow icon changes to match.
     */
    private void expand(boolean is_expand) {
        isExpand = is_expand;
        if (isExpand) {
            moreInfoImg.setImageResource(R.drawable.bl_down);
            bussinessWaitBottom.setVisibility(VISIBLE);
            blNearby.setVisibility(VISIBLE);
            vPadding.setVisibility(GONE);
        } else {
            moreInfoImg.setImageResource(R.drawable.bl_up);
            bussinessWaitBottom.setVisibility(GONE);
            blNearby.setVisibility(GONE);
            vPadding.setVisibility(VISIBLE);
        }
    }

    public void setBussinessInfo(BusinessHallInfo clickMarkerInfo) {
        this.clickMarkerInfo = clickMarkerInfo;

        //预约预约排号内容
       if(clickMarkerInfo.appoint_status == 0){
           appointe_offer_ll.setVisibility(VISIBLE);
           appoite_time.setText(clickMarkerInfo.myAppointeOfferInfo.appointe_offer_time_cn);
           appoite_num.setText(PhoneInfoUtils.getLoginPhoneNum(mContext));
       }else{
           appointe_offer_ll.setVisibility(GONE);
       }

        blName.setText(clickMarkerInfo.name);
        blAddress.setText(clickMarkerInfo.address);
        // Turns each "|" in business_hours into a line break, so "a|b" shows on two lines.
        blOpenTime.setText(clickMarkerInfo.business_hours.replace("|", "\n"));
        blDistanceShort.setText(clickMarkerInfo.distance);
        // Only the short distance text is shown; the long form is always hidden here.
        blDistance.setVisibility(GONE);
        LogUtils.d(TAG, "isOrder=" + clickMarkerInfo.isOrder + ", isMin=" + clickMarkerInfo.isMin);

        // For a hall the user has queued at, the label is shown. The "您已在此排号" hint appears only
        // while blNearby has no text, because setHint shows only on an empty TextView.
        if (clickMarkerInfo.isOrder) {
            blNearby.setVisibility(VISIBLE);
            if (clickMarkerInfo.number_status == 0 || clickMarkerInfo.number_status == 1 || clickMarkerInfo.number_status == 3) {
                blNearby.setHint("您已在此排号");
            }
        } else {
            // Otherwise the label reads "距离您最近的营业厅" only for the nearest hall, and its text is
            // cleared for the rest. The else branch leaves visibility as it was.
            if (clickMarkerInfo.isMin) {
                blNearby.setVisibility(VISIBLE);
                blNearby.setText("距离您最近的营业厅");
            } else {
                blNearby.setText("");
            }
        }

        // The label is set in order of priority, and the last setText wins: a held number ("我的取号")
        // beats an open appointment ("我的预约"), which beats "预约排号". Both type branches set the same
        // text.
        if (clickMarkerInfo.is_vip_appointe == 1) {//可预约显示预约两个字
            if(clickMarkerInfo.type==1){
                status_btn.setText("预约\n排号");
            }else{
                status_btn.setText("预约\n排号");
            }
            if(clickMarkerInfo.appoint_status == 0){
                status_btn.setText("我的\n预约");
            }
            if (clickMarkerInfo.number_status == 0 || clickMarkerInfo.number_status == 1|| clickMarkerInfo.number_status == 3) {
                status_btn.setText("我的\n取号");
            }
        } else {
            // Halls without appointments show "立即取号" unless a number is already held.
            if(clickMarkerInfo.type==1){
                status_btn.setText("立即\n取号");
            }else{
                status_btn.setText("立即\n取号");
            }
            if (clickMarkerInfo.number_status == 0 || clickMarkerInfo.number_status == 1|| clickMarkerInfo.number_status == 3) {
                status_btn.setText("我的\n取号");
            }
        }

        // is_go_see 0 hides the entry to the correction screen and grays its icon.
        if (clickMarkerInfo.is_go_see == 0) {
            discountView.setVisibility(GONE);
            correctImg.setImageResource(R.drawable.bl_correct_gray);
        } else {
            discountView.setVisibility(VISIBLE);
            correctImg.setImageResource(R.drawable.bl_correct_blue);
        }

    }

    /**
     * 根据服务端返回的排号状态进行UI界面的绘制
     */
    public void setWaitInfo(final NearByBussinessDetailResponse data, int startlevel, boolean is_expand) {
        LogUtils.d(TAG, "praise=" + data.praise);
        // While the card is expanded this keeps it expanded; is_expand is used only once the user
        // has collapsed it.
        expand(isExpand ? isExpand : is_expand);
        frequency = data.frequency;
        infoData = data;
        String dianzan = String.format("%s(%s)", "点赞", infoData.praise);
        dianzanTv.setText(dianzan);
        dianzanImg.setImageResource(infoData.isPraise ? R.drawable.bl_zan : R.drawable.bl_zan_gray);
        // Each listed status re-enables the button and may switch the panel shown. Any other
        // status leaves the button and panels as they were, and the type check below may still
        // override the button.
        switch (data.number_status) {
            case -1:
                status_btn.setEnabled(true);
                // For status -1, only a startlevel above 5 shows vip_tip, in red, in the hint
                // panel.
                if (startlevel > 5) {
                    setViewVisiable(bussinessHintLayout);
                    blHint.setText(data.vip_tip);
                    blHint.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                }
                break;
            case 0:
                // Status 0 takes the VIP label from the response, while status 1 always shows the
                // VIP form.
                initWaitInfo(data, infoData.isVip);
                status_btn.setEnabled(true);
                break;
            case 1:
                initWaitInfo(data, true);
                status_btn.setEnabled(true);
                break;
            case 2:
                status_btn.setEnabled(true);
                // Expired status shows expire_tip as a hint in the out-of-time panel.
                setViewVisiable(bussinessOutTimeLayout);
                blOutTimeHint.setHint(data.expire_tip);
                break;
            case 3:
                status_btn.setEnabled(true);
                break;
            case 4:
                status_btn.setEnabled(true);
                break;
            case 5:
                status_btn.setEnabled(true);
                setViewVisiable(bussinessHintLayout);
                // already_tip is shown as text when present; otherwise confirm_tip is shown as a
                // hint.
                if (!TextUtils.isEmpty(data.already_tip)) {
                    blHint.setText(data.already_tip);
                } else {
                    blHint.setHint(data.confirm_tip);
                }
                break;
        }

        // Final enabled state: type other than 1 always disables the button, overriding the switch
        // above. With type 1 and no appointment support the time-window check decides; with
        // appointment support the switch result stays.
        if (data.type != 1) {//1可以取号
            status_btn.setEnabled(false);
        }else{
            if(clickMarkerInfo.is_vip_appointe !=1){//不能预约
                setStatus_btn();
            }
        }
    }

    /**
     * Opening-window bounds parsed from the hall's time strings by setStatus_btn, compared as
     * plain integers.
     */
    int moringbeintInt,moringEndInt,launchBeginInt,launchEndInt;

    private void setStatus_btn() {
        // Only an empty morning start triggers the defaults. All four defaults are written back
        // into clickMarkerInfo, so later calls reuse them. "080000" parses to 80000.
        if (TextUtils.isEmpty(clickMarkerInfo.moring_begin_time)) {
            clickMarkerInfo.moring_begin_time = "080000";
            clickMarkerInfo.moring_end_time = "120000";
            clickMarkerInfo.launch_begin_time = "140000";
            clickMarkerInfo.launch_end_time = "200000";
        }
        moringbeintInt = Integer.parseInt(clickMarkerInfo.moring_begin_time);
        moringEndInt = Integer.parseInt(clickMarkerInfo.moring_end_time);
        launchBeginInt = Integer.parseInt(clickMarkerInfo.launch_begin_time);
        launchEndInt = Integer.parseInt(clickMarkerInfo.launch_end_time);

        // With no nowTime the button keeps whatever setWaitInfo's switch gave it.
        if(!TextUtils.isEmpty(clickMarkerInfo.nowTime)){
            String nowTimeShowTime = DateTurnUtils.upDateToShowTime(clickMarkerInfo.nowTime);
            int nowTimeInt = Integer.parseInt(nowTimeShowTime);

            // && binds tighter than ||, so this tests two inclusive ranges. With the defaults, a
            // value of 130000 falls between 120000 and 140000 and disables the button.
            if(nowTimeInt >= moringbeintInt && nowTimeInt <= moringEndInt || nowTimeInt >= launchBeginInt && nowTimeInt <= launchEndInt ){
                status_btn.setEnabled(true);
            }else{
                status_btn.setEnabled(false);
            }
        }

    }

    /**
     * Shows the waiting panel and stores waiting_long, which setTime uses later as the countdown
     * length.
     */
    public void initWaitInfo(NearByBussinessDetailResponse data, boolean isVip) {
        infoData = data;
        setViewVisiable(bussinessWaitLayout);
        if (isVip) {
            blWaitNum.setText("排号编码: VIP " + data.offer_number_id);
        } else {
            blWaitNum.setText("排号编码: " + data.offer_number_id);
        }
        blWaitPeople.setText("等待人数: " + data.waiting_amt);
        waiting_long = data.waiting_long;
        // waiting_long is in seconds, so 3725 becomes 3725000 ms before formatting.
        blWaitTime.setText("预计等待: " + calculateWaitTime(waiting_long * 1000));
    }

    /**
     * Uses waiting_long from initWaitInfo and frequency from setWaitInfo, so it should follow
     * them; before that both are 0.
     */
    public void countDownTimeStart() {
        setTime();
        refreshWaitInfo();
    }

    /**
     * Formats the three fields returned by DateUtils.replaceMillSecondToHoureMinute as two-digit
     * groups joined by ":". For example {1, 2, 5} gives "01:02:05", and a value of 100 or more is
     * printed in full.
     */
    private String calculateWaitTime(long wait_time) {
        long[] times = DateUtils.replaceMillSecondToHoureMinute(wait_time);
        StringBuffer waitTime = new StringBuffer();
        if (times[0] >= 10) {
            waitTime.append(times[0]);
        } else {
            waitTime.append("0").append(times[0]);
        }
        waitTime.append(":");
        if (times[1] >= 10) {
            waitTime.append(times[1]);
        } else {
            waitTime.append("0").append(times[1]);
        }
        waitTime.append(":");
        if (times[2] >= 10) {
            waitTime.append(times[2]);
        } else {
            waitTime.append("0").append(times[2]);
        }
        return waitTime.toString();
    }

    private void setTime() {
        if (releaseTimeCDT != null) {
            releaseTimeCDT.cancel();
            releaseTimeCDT = null;
        }
        // Ticks every second over the full estimate. A waiting_long of 0 gives a zero-length timer
        // that goes straight to onFinish.
        releaseTimeCDT = new CountDownTimer(this.waiting_long * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String status = infoData.number_status_tip;
                // Each tick redraws the remaining time and appends number_status_tip when the
                // response carries one.
                blWaitTime.setText("预计等待: " + calculateWaitTime(millisUntilFinished) + " " + (TextUtils.isEmpty(status) ? "" : status));
            }

            @Override
            public void onFinish() {
                // When the estimate runs out, GET_WAIT_FINISH asks the owner to refresh the queue
                // state for this hall.
                callBackListener.doWork(BusinessHallLocationActivity.GET_WAIT_FINISH, clickMarkerInfo.org_id);
            }
        };
        releaseTimeCDT.start();
    }

    private void refreshWaitInfo() {
        // isStart stops a second call from starting a parallel chain of poll messages.
        if (!isStart) {
            isStart = true;
            handler.sendEmptyMessageDelayed(1, frequency * 1000);
        }
    }

    /**
     * A Handler made with no arguments binds to the looper of the thread that builds this view, so
     * handleMessage runs on that thread and can touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Checking isStart means a message already delivered after clearTimer does not
            // reschedule the loop.
            if (handler != null && isStart) {
                callBackListener.doWork(BusinessHallLocationActivity.GET_WAIT_FINISH, clickMarkerInfo.org_id);
                handler.sendEmptyMessageDelayed(1, frequency * 1000);
            }
        }
    };

    /**
     * Removes pending what=1 poll messages and resets isStart so countDownTimeStart can start
     * polling again, then stops the countdown.
     */
    public void clearTimer() {
        if (handler != null) {
            handler.removeMessages(1);
            isStart = false;
        }
        if (releaseTimeCDT != null) {
            releaseTimeCDT.cancel();
            releaseTimeCDT = null;
        }
    }

    /**
     * Hides all three status panels before showing the chosen one, so at most one of them is
     * visible. The divider is always shown.
     */
    private void setViewVisiable(View view) {
        bussinessHintLayout.setVisibility(GONE);
        bussinessOutTimeLayout.setVisibility(GONE);
        bussinessWaitLayout.setVisibility(GONE);
        moreInfoLine.setVisibility(VISIBLE);
        view.setVisibility(VISIBLE);
    }

}
