/*
 * Builds the header of the recharge screen. It shows the logged-in phone number and the cached
 * balance and real-time fee, or a fixed placeholder through loadEmptyFeeData. A tap on the balance
 * block or the real-time block opens UserFeeBalanceActivity, with the "position" extra set to 0 or
 * 1 to pick its starting tab. The back button finishes the host Activity, so the context must be
 * an Activity.
 */
package qzyd.speed.nethelper.feeBalance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

public class RechargeStayViewLayout extends LinearLayout implements View.OnClickListener{
    private TextView tvTitle1, tv_fee_balance, tv_realtime_fee, tv_phone;
    private LinearLayout ll_balance, ll_realtime;
    private Button btnTitleLeft1;
    private Context context;


    /**
     * Each constructor ends in initView, covering both XML inflation and creation in code.
     */
    public RechargeStayViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public RechargeStayViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RechargeStayViewLayout(Context context) {
        super(context);
        initView(context);
    }

    private void initView(final Context context) {
        this.context = context;
        // Attaching the inflated layout to this view lets the findViewById calls below find its
        // children.
        LayoutInflater.from(context).inflate(R.layout.recharge_stay_layout_top, this);
        //左上角图标按钮
        btnTitleLeft1 = (Button) findViewById(R.id.btnTitleLeft1);
        //顶部标题
        tvTitle1 = (TextView) findViewById(R.id.tvTitle1);
        // Throws ClassCastException if the view was built with a non-Activity context.
        btnTitleLeft1.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ((Activity) context).finish();
                    }
                });
        tvTitle1.setText(R.string.title_fee_balance);
        tv_phone = (TextView)findViewById(R.id.tv_phone);
        tv_fee_balance = (TextView)findViewById(R.id.tv_fee_balance);
        tv_realtime_fee = (TextView)findViewById(R.id.tv_realtime_fee);
        ll_balance = (LinearLayout) findViewById(R.id.ll_balance);
        ll_realtime =(LinearLayout) findViewById(R.id.ll_realtime);
        // Both blocks share this view's onClick, which tells them apart by id.
        ll_balance.setOnClickListener(this);
        ll_realtime.setOnClickListener(this);

        // Shows the cached values as soon as the view is built.
        loadUserFeeData();
    }

    /**
     * Reads the same two ShareManager keys as the fee screen header, so both headers show the same
     * cached numbers.
     */
    public void loadUserFeeData() {
        tv_phone.setText(PhoneInfoUtils.getLoginPhoneNumWithPwd(context));
        String fee_balance = ShareManager.getValue(context, "user_fee_balance");
        tv_fee_balance.setText(fee_balance);
        String realtime_fee = ShareManager.getValue(context, "user_realtime_fee");
        tv_realtime_fee.setText(realtime_fee);
    }

    /**
     * Replaces both fee fields with the same fixed placeholder text; the phone number stays as it
     * was.
     */
    public void loadEmptyFeeData() {
        tv_fee_balance.setText("暂无");
        tv_realtime_fee.setText("暂无");
    }

    /**
     * Sets both focusable flags, because a TextView cannot take focus in touch mode by default.
     */
    public  void setFouse() {
        tv_phone.setFocusable(true);
        tv_phone.setFocusableInTouchMode(true);
        tv_phone.requestFocus();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.ll_balance)
        {
            Intent intent = new Intent(context,UserFeeBalanceActivity.class);
            // Position 0 opens the balance tab of the target screen.
            intent.putExtra("position",0);
            context.startActivity(intent);
        }
        else if(v.getId()==R.id.ll_realtime)
        {
            Intent intent = new Intent(context,UserFeeBalanceActivity.class);
            // Position 1 opens the real-time fee tab.
            intent.putExtra("position",1);
            context.startActivity(intent);
        }
    }
}
