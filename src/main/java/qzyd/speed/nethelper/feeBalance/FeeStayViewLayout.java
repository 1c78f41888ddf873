/*
 * Builds the header of the fee balance screen from a fixed layout. It shows the logged-in phone
 * number, plus the balance and real-time fee cached under the "user_fee_balance" and
 * "user_realtime_fee" keys. The back button finishes the host Activity, so the view must be
 * created with an Activity context. Callers switch the highlighted tab with moveToIndex. A tap on
 * the recharge text first runs loadRechargeConfig, which reads the stored system config JSON, then
 * opens either the configured target through JumpClassUtil or the built-in recharge screen.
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

import com.alibaba.fastjson.JSON;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.billrecharge.BillRechargeMainActivity;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.https.response.FeeBalance_Response;
import qzyd.speed.nethelper.https.response.HomeConfigResponse;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

/**
 * Handles clicks for the recharge text only; the back button has its own anonymous listener.
 */
public class FeeStayViewLayout extends LinearLayout implements View.OnClickListener{
    private TextView tvTitle1, tv_fee_balance, tv_realtime_fee, tv_phone, tv_phone_recharge;
    private Button btnTitleLeft1;
    private Context context;
    public TextView tab_fee_balance, tab_realtime_fee;
    public LinearLayout ll_tag;
    /**
     * Cleared and filled again on every recharge tap; null means the stored config held no
     * matching row.
     */
    private ElementConf rechargeConfig = null;
    private HomeConfigResponse homeConfigResponse;

    /**
     * Last index passed to moveToIndex: 0 highlights the balance tab and 1 highlights the
     * real-time tab.
     */
    public int currentIndex = 0;

    /**
     * Each constructor ends in initView, so the view works both when inflated from XML and when
     * created in code.
     */
    public FeeStayViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public FeeStayViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FeeStayViewLayout(Context context) {
        super(context);
        initView(context);
    }

    private void initView(final Context context) {
        this.context = context;
        // Inflating with this view as root attaches the layout's children to it, which the
        // findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.fee_stay_layout_top, this);
        ll_tag = (LinearLayout) findViewById(R.id.ll_tag);
        tab_fee_balance = (TextView)findViewById(R.id.tab_fee_balance);
        tab_realtime_fee = (TextView)findViewById(R.id.tab_realtime_fee);
        //左上角图标按钮
        btnTitleLeft1 = (Button)findViewById(R.id.btnTitleLeft1);
        //顶部标题
        tvTitle1 = (TextView) findViewById(R.id.tvTitle1);
        // The cast throws ClassCastException when the view's context is not an Activity.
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
        tv_phone_recharge = (TextView) findViewById(R.id.tv_phone_recharge);
        tv_phone_recharge.setOnClickListener(this);

        // Fills in the cached values as soon as the view is built.
        loadUserFeeData();
    }

    /**
     * Can be called again later to re-read the cache into the same three text views.
     */
    public void loadUserFeeData() {
        tv_phone.setText(PhoneInfoUtils.getLoginPhoneNumWithPwd(context));
        String fee_balance = ShareManager.getValue(context, "user_fee_balance");
        tv_fee_balance.setText(fee_balance);
        String realtime_fee = ShareManager.getValue(context, "user_realtime_fee");
        tv_realtime_fee.setText(realtime_fee);
    }

    /**
     * Writes the response's total values into the two fee fields; phonefare must be non-null.
     */
    public void loadEmptyFeeData(FeeBalance_Response phonefare) {
        tv_fee_balance.setText(phonefare.total_balance_value);
        tv_realtime_fee.setText(phonefare.total_amount_value);
    }

    /**
     * Resets both tabs to gray on c3 and then highlights only the chosen one. For example,
     * moveToIndex(1) leaves the balance tab gray and turns the real-time tab black-light on white.
     * Any index other than 0 or 1 leaves both tabs gray but is still stored.
     */
    public void moveToIndex(int index) {
        currentIndex = index;
        tab_fee_balance.setTextColor(getResources().getColor(R.color.t_gray));
        tab_realtime_fee.setTextColor(getResources().getColor(R.color.t_gray));
        tab_fee_balance.setBackgroundColor(getResources().getColor(R.color.c3));
        tab_realtime_fee.setBackgroundColor(getResources().getColor(R.color.c3));
        switch (index) {
            case 0:
                tab_fee_balance.setTextColor(getResources().getColor(R.color.t_black_light));
                tab_fee_balance.setBackgroundColor(getResources().getColor(R.color.c_white));
                break;
            case 1:
                tab_realtime_fee.setTextColor(getResources().getColor(R.color.t_black_light));
                tab_realtime_fee.setBackgroundColor(getResources().getColor(R.color.c_white));
                break;
        }

    }

    /**
     * Both focusable flags are set because a TextView cannot take focus in touch mode by default.
     */
    public  void setFouse() {
        tv_phone.setFocusable(true);
        tv_phone.setFocusableInTouchMode(true);
        tv_phone.requestFocus();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()== R.id.tv_phone_recharge) {
            // Reloaded on each tap, so the most recently stored config decides the target.
            loadRechargeConfig();
            // Falls back to BillRechargeMainActivity when no row of type 71 exists or the config
            // is empty.
            if (rechargeConfig==null) {
                context.startActivity(new Intent(context, BillRechargeMainActivity.class));
            }else{
                // Passes the element's open type, icon name, URL and URL id, tagged with the
                // HOMECLICK source.
                JumpClassUtil jumpClassUtil = new JumpClassUtil(context, rechargeConfig.openType,rechargeConfig.iconName,rechargeConfig.openUrl,rechargeConfig.openUrlId,JumpClassUtil.HOMECLICK);
                jumpClassUtil.gotoJump();
            }
        }
    }

    /**
     * Parses the stored config with fastjson and scans every row of isrcList. For each row whose
     * rowType is 71, it takes the first entry of indexScreenElementConfList. The loop never
     * breaks, so the last match wins: with row types [12, 71, 71], the third row is used.
     */
    public void loadRechargeConfig(){
        rechargeConfig = null;
        String systemConfig = ShareManager.getValue(App.context, Constant.SYSTEM_CONFIG);
        // An empty stored config skips parsing and leaves rechargeConfig null.
        if (!systemConfig.equals("")){
            homeConfigResponse = JSON.parseObject(systemConfig, HomeConfigResponse.class);
            if (homeConfigResponse!=null){
                for (int i=0;i<homeConfigResponse.isrcList.size();i++){
                    if(homeConfigResponse.isrcList.get(i).rowType==71){
                        rechargeConfig = homeConfigResponse.isrcList.get(i).indexScreenElementConfList.get(0);
                    }

                }
            }
        }
    }
}
