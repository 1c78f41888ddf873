/*
 * Compound view that inflates its own layout into itself and binds its controls, measuring at full
 * content height so it can sit inside a scrolling parent. Progress display is handed to an
 * ICallBackListener set from outside, through showProgress and disMissProgress.
 */
package qzyd.speed.nethelper.pointExchange;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.https.response.Get_Phonefare_Response;

public class TabPointECouponLayout extends LinearLayout implements View.OnClickListener {

    private Context context;
    private View historyView, seeRule;
    private TextView tv_floatValue, tv_surplus;
    private Button tv_exchange;
    private ImageView add_btn, del_btn;
    private EditText exchange_point;
    private ICallBackListener callBackListener;

    /**
     * Every constructor routes through initView, so the layout is inflated whether the view is
     * created from XML or from code.
     */
    public TabPointECouponLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TabPointECouponLayout(Context context) {
        super(context);
        initView(context);
    }

    public TabPointECouponLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Passing this as root attaches the inflated layout to this view, which is why the
        // findViewById calls below can find its children.
        LayoutInflater.from(context).inflate(R.layout.tab_point_e_coupon_layout, this);

        tv_surplus = (TextView)this.findViewById(R.id.tv_surplus);
        add_btn = (ImageView)this.findViewById(R.id.add_btn);
        del_btn = (ImageView)this.findViewById(R.id.del_btn);
        exchange_point = (EditText)this.findViewById(R.id.exchange_point);
        seeRule = this.findViewById(R.id.seeRule);
        tv_exchange = (Button) this.findViewById(R.id.tv_exchange);
        historyView = this.findViewById(R.id.historyView);
    }

    public void loadPointRuleData(Get_Phonefare_Response phonePoint){}

    @Override
    public void onClick(View view) {


    }

    /**
     * The shift keeps the size within the 30 bits a MeasureSpec leaves after its two mode bits:
     * 2147483647 >> 2 is 536870911, and AT_MOST lets the content take as much of that as it needs.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with a practically unbounded height so the whole content is shown
        int myHeightSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, myHeightSpec);
    }

    public void setCallBackListener(ICallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    private void showProgress(String hintStr) {
        // With no listener set, both progress methods do nothing; the listener receives 1 with the
        // hint text to show progress and 0 with an empty string to hide it.
        if (callBackListener != null) {
            callBackListener.doWork(1, hintStr);
        }
    }

    private void disMissProgress() {
        if (callBackListener != null) {
            callBackListener.doWork(0, "");
        }
    }
}
