/*
 * Shows the result of taking a queue number at a business hall, using a BusinessHallInfo passed in
 * the intent under "info". onCreate sets up the title bar, binds the views and writes the number
 * and waiting count. initData then picks the screen state from reminded_type: waiting with a
 * window, number passed with a re-take button limited to service hours, or finished. The confirm
 * button's click action depends on its current label, so whatever setConfirm_btn and initData
 * write on it decides whether it reopens BusinessHallLocationActivity or closes the screen.
 */
package qzyd.speed.nethelper.location;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.BusinessHallInfo;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.utils.DateTurnUtils;

/**
 * 营业厅取号成功通知
 */
public class BusinessHallOfferResultPushActivity extends BaseActivity implements View.OnClickListener{

    private ImageView offer_true_iv; //取号结果图标
    private TextView offer_result_tv;   //取号结果  取号成功或者取号失败
    private TextView waiting_amt_tv;     //前面还有X人
    private TextView offer_number_id_tv;   //您获取的号码是XXXX
    private TextView title_tips;          //暂定 请到3号窗口办理
    private TextView tips,org_name_tv;                 //温馨提示  有任何疑问请联系身边我们值班者答
    private Button confirm_btn;      //确定按钮
    private LinearLayout waiting_amt_ll;
    private LinearLayout offer_number_id_ll;

    private BusinessHallInfo info;
    /**
     * Service periods parsed from HHmmss strings, so "080000" becomes 80000 and "200000" becomes
     * 200000. For strings of the same width, numeric order matches clock order.
     */
    int moringbeintInt;//早上条件过号时间
    int moringEndInt;
    int launchBeginInt;//中午条件
    int launchEndInt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_location_offer_result_push_activity);

        // info is null when the extra is missing; the views then keep their layout defaults and
        // initData is skipped.
        info = (BusinessHallInfo) getIntent().getSerializableExtra("info");
        titleInit();
        initView();
        // initView must run before this, because initData writes into the views that initView
        // binds.
        if(info !=null ){
            initData(info.reminded_type);
        }

    }

    /**
     * Sets the success or failure headline. On success it also replaces the tips text with a fixed
     * notice in which the phrase 防止过号 is coloured orange.
     */
    private void setResultTips(boolean offer_result) {
        if (offer_result) {
            offer_result_tv.setText("取号成功");
            String str = new String("温馨提示：请注意营业厅叫号，【防止过号】，已经有排号营业厅的用户，不可更换营业厅继续排号；需排号有效时间过后方可再次排号。如需任何协助，请咨询身边的营业厅值班人员！");
            // The span covers exactly the four characters of the phrase: bstart is its index, and
            // bend is bstart + 4.
            int bstart = str.indexOf("防止过号");
            int bend = bstart + "防止过号".length();
            SpannableStringBuilder ssb = new SpannableStringBuilder(str);

            ForegroundColorSpan bSpan = new ForegroundColorSpan(getResources().getColor(R.color.orange_business));
            ssb.setSpan(bSpan, bstart, bend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tips.setText(ssb);
        } else {
            offer_result_tv.setText("取号失败");
        }
    }


    private void initView() {
        offer_true_iv = (ImageView) findViewById(R.id.offer_true_iv);
        offer_result_tv = (TextView) findViewById(R.id.offer_result_tv);
        waiting_amt_tv = (TextView) findViewById(R.id.waiting_amt_tv);
        offer_number_id_tv = (TextView) findViewById(R.id.offer_number_id_tv);
        title_tips = (TextView) findViewById(R.id.title_tips);          // 提醒
        tips = (TextView) findViewById(R.id.tips);
        org_name_tv = (TextView) findViewById(R.id.org_name_tv);
        waiting_amt_ll = (LinearLayout) findViewById(R.id.waiting_amt_ll);
        offer_number_id_ll = (LinearLayout) findViewById(R.id.offer_number_id_ll);
        confirm_btn = (Button) findViewById(R.id.confirm_btn);
        confirm_btn.setOnClickListener(this);
        // These values are written again by initData for every reminded_type except 4.
        if(info!=null){
            waiting_amt_tv.setText(info.waiting_amt);
            offer_number_id_tv.setText(info.offer_number_id);
        }

    }


    /** *过号营业厅按钮 */
    private void setConfirm_btn() {
        /* 未下发时段时默认 8时~12时，14时~20时 */
        if(TextUtils.isEmpty(info.moring_begin_time)){
            // Only the morning start is checked. When it is present, the other three times are
            // used as sent and must be numeric strings, or parseInt throws.
            info.moring_begin_time = "080000";
            info.moring_end_time = "120000";
            info.launch_begin_time = "140000";
            info.launch_end_time = "200000";
        }
        moringbeintInt = Integer.parseInt(info.moring_begin_time);
        moringEndInt = Integer.parseInt(info.moring_end_time);
        launchBeginInt = Integer.parseInt(info.launch_begin_time);
        launchEndInt = Integer.parseInt(info.launch_end_time);

        // The label is set before the time check, so it reads 重新取号 even when the button ends up
        // disabled. If nowTime is empty, the button stays enabled.
        confirm_btn.setText("重新取号");
        if(!TextUtils.isEmpty(info.nowTime)) { //当前时间
            String nowTimeShowTime = DateTurnUtils.upDateToShowTime(info.nowTime);
            // For example, if the converted time is "093000", then 93000 lies within 80000..120000
            // and the button is enabled. A value of "130000" falls between the two periods, so the
            // button is disabled.
            int nowTimeInt = Integer.parseInt(nowTimeShowTime);
            // Because && binds tighter than ||, this reads "inside the morning period or inside
            // the afternoon period". Both ends of each period are inclusive.
            if(nowTimeInt >= moringbeintInt && nowTimeInt <= moringEndInt || //满足其中一个时间段
                    nowTimeInt >= launchBeginInt && nowTimeInt <= launchEndInt){
                confirm_btn.setEnabled(true);
                confirm_btn.setText("重新取号");
            }else{
                confirm_btn.setEnabled(false);
            }
        }

    }



    /*
 ***加载后台返回数据
  */
    private void initData(int reminded_type) {
        // The server hint replaces the layout's tip text only when it is non-null.
        if(info.warm_hint!=null){
            tips.setText(info.warm_hint);
        }

        switch (reminded_type) {
            case 1:
                offer_result_tv.setVisibility(View.VISIBLE);
                // Case 1 shows the hall name instead of the window text when no window has been
                // assigned.
                if(!TextUtils.isEmpty(info.opened_table)){
                    title_tips.setText("请到"+ info.opened_table +"号窗口办理");
                }else{
                    title_tips.setText(info.org_name);
                }
                waiting_amt_ll.setVisibility(View.VISIBLE);
                waiting_amt_tv.setText(info.waiting_amt);
                offer_number_id_tv.setText(info.offer_number_id);
                org_name_tv.setText(info.org_name);
                confirm_btn.setVisibility(View.GONE);
                break;
            case 2:
                offer_result_tv.setVisibility(View.VISIBLE);
                title_tips.setText("请到"+ info.opened_table +"号窗口办理");
                waiting_amt_ll.setVisibility(View.VISIBLE);
                waiting_amt_tv.setText(info.waiting_amt);
                org_name_tv.setText(info.org_name);
                offer_number_id_tv.setText(info.offer_number_id);
                confirm_btn.setVisibility(View.GONE);
                break;
            // Passed number: a failure icon, the headline hidden, and a re-take button whose
            // enabled state comes from the current time.
            case 3:
                title_tips.setText("已过号");
                org_name_tv.setText(info.org_name);
                offer_true_iv.setImageResource(R.drawable.business_hall_false);
                offer_result_tv.setVisibility(View.GONE);
                waiting_amt_ll.setVisibility(View.VISIBLE);
                waiting_amt_tv.setText(info.waiting_amt);
                offer_number_id_tv.setText(info.offer_number_id);
                confirm_btn.setVisibility(View.VISIBLE);
                setConfirm_btn();
                break;
            case 4:
                offer_result_tv.setVisibility(View.GONE);
                org_name_tv.setText(info.org_name);
                offer_true_iv.setImageResource(R.drawable.business_hall_true);
                title_tips.setText("已办结");
                waiting_amt_ll.setVisibility(View.GONE);
                confirm_btn.setVisibility(View.VISIBLE);
                // This label makes a click on the confirm button call finish rather than reopen
                // the hall list.
                confirm_btn.setText("确认");
                break;
            default:
                // Any unknown type falls back to showing the hall, the waiting count and the
                // number, with no button.
                org_name_tv.setText(info.org_name);
                waiting_amt_ll.setVisibility(View.VISIBLE);
                waiting_amt_tv.setText(info.waiting_amt);
                offer_number_id_tv.setText(info.offer_number_id);
                confirm_btn.setVisibility(View.GONE);
                break;
        }
    }


    private void titleInit() {
        // The right title button shows text on a transparent icon. This activity handles clicks on
        // both title buttons and on the confirm button.
        setRightButtonIcon(R.drawable.transparent);
        setRightButtonTextByStringSize("所有营业厅",14);
        setRightBtnListener(this);
        setRightButtonVisible(View.VISIBLE);
        setTitleNameByString("营业厅取号");
        setLeftBtnListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // This case has no break, so a click here falls through into the next case.
            case R.id.leftBtnLayout:
                finish();
            case R.id.btnTitleLeft:
                finish();
                break;
            case R.id.btnTitleRight: //所有营业厅
                Intent intent = new Intent(BusinessHallOfferResultPushActivity.this, BusinessHallLocationActivity.class);
                startActivity(intent);
                break;

            case R.id.confirm_btn:         //重新取号
                // The choice is made by label text: 重新取号 is written by setConfirm_btn, and 确认 by
                // case 4 of initData.
                if (confirm_btn.getText().toString().equals("重新取号")) {
                    Intent intent2 = new Intent(BusinessHallOfferResultPushActivity.this, BusinessHallLocationActivity.class);
                    startActivity(intent2);
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
