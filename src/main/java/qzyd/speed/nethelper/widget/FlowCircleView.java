/*
 * Shows one remaining-allowance gauge for one of three kinds picked by setType: data (1), voice
 * (2) or messages (3). The gauge is a CircularBar ring plus text. The constructor inflates the
 * layout, caches the child views and draws the ring once from currentValue, which starts at 0.
 * updateDate then sets currentValue from the remaining fraction, colours and animates the ring,
 * and fills the text rows for that kind. updateFlowUnlimit swaps the data figures for a fixed
 * unlimited label, and clickCircleView and loseFouse toggle the indicator view and the selection
 * fields.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.utils.FlowUtils;
import qzyd.speed.nethelper.utils.Utils;

public class FlowCircleView extends LinearLayout {

    private Context mContext;

    private TextView circleTypeName, tvSurplusFlow, tvUnit;
    private CircularBar cl_circle;
    private RelativeLayout layoutChat;
    private View circleIndicate;

    private RelativeLayout rlOther;
    private LinearLayout llFlow;

    private TextView flowTypeName, tv_remind_flow1, tv_flow_unit1;
    private LinearLayout ll_flow_second;
    private TextView tv_remind_flow2, tv_flow_unit2;

    private Animation circleAnim;
    /**
     * Both pie values are 1.25, so selecting and deselecting assign the same currentCirclePie.
     */
    private final float defaultCirclePie = 1.25f;
    private final float selectCirclePie = 1.25f;

    /**
     * Ring width in pixels for 2dp, read through App.context when the instance is created.
     */
    private final int CIRCLE_WIDTH = Utils.dp2px(App.context, 2);
    private float currentCirclePie = 1.25f;
    private int color = 0xffffffff;
    /**
     * Percent remaining, 0 to 100 for fractions 0 to 1. Above 20 picks the high colour; otherwise
     * the low one.
     */
    private int currentValue = 0;
    private boolean showAnim = true;

    /**
     * Passed to TextView.setTextSize, which reads them as sp. The larger size is for the unlimited
     * label; the smaller one is for the split GB and MB rows.
     */
    private int LARGE_FONT = 20;
    private int MIDDLE_FONT = 17;

    public FlowCircleView(Context context) {
        this(context, null);
    }

    public FlowCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        color = getResources().getColor(R.color.circle_gray);
        LayoutInflater.from(context).inflate(R.layout.view_flow_circle, this, true);
        circleTypeName = (TextView) findViewById(R.id.circleTypeName);
        tvSurplusFlow = (TextView) findViewById(R.id.tvSurplusFlow);
        tvUnit = (TextView) findViewById(R.id.tvUnit);
        cl_circle = (CircularBar) findViewById(R.id.cl_circle);
        layoutChat = (RelativeLayout) findViewById(R.id.layoutChat);
        circleIndicate = findViewById(R.id.circleIndicate);
        // The indicator stays hidden until clickCircleView marks the gauge as selected.
        circleIndicate.setVisibility(View.INVISIBLE);

        rlOther = (RelativeLayout) findViewById(R.id.rlOther);
        llFlow = (LinearLayout) findViewById(R.id.llFlow);
        flowTypeName = (TextView) findViewById(R.id.flowTypeName);
        tv_remind_flow1 = (TextView) findViewById(R.id.tv_remind_flow1);
        tv_flow_unit1 = (TextView) findViewById(R.id.tv_flow_unit1);
        ll_flow_second = (LinearLayout) findViewById(R.id.ll_flow_second);
        tv_remind_flow2 = (TextView) findViewById(R.id.tv_remind_flow2);
        tv_flow_unit2 = (TextView) findViewById(R.id.tv_flow_unit2);

        layoutChat.setFocusable(true);
        layoutChat.requestFocus();

        // currentValue is still 0 here, so the first draw uses the low colour and an empty ring.
        initCircleView();
    }

    /**
     * Other type values leave labels and visibility unchanged. Only type 1 selects the gauge, with
     * showAnim true. Types 2 and 3 show the single-value row rlOther instead of the data rows
     * llFlow.
     */
    public void setType(int circleType) {
        switch (circleType) {
            case 1:
                circleTypeName.setText("剩余流量");
                flowTypeName.setText("剩余流量");
                rlOther.setVisibility(View.GONE);
                llFlow.setVisibility(View.VISIBLE);
                clickCircleView(true);
                break;
            case 2:
                circleTypeName.setText("剩余语音");
                rlOther.setVisibility(View.VISIBLE);
                llFlow.setVisibility(View.GONE);
                break;
            case 3:
                circleTypeName.setText("剩余短彩信");
                rlOther.setVisibility(View.VISIBLE);
                llFlow.setVisibility(View.GONE);
                break;
        }
    }

    public void updateFlowUnlimit(String unlimitedShowStr) {
        // Hides the MB row and blanks the unit, so the first row holds only the unlimited label.
        ll_flow_second.setVisibility(View.GONE);
        tv_flow_unit1.setText("");
        tv_remind_flow1.setText("不限量");
        tv_remind_flow1.setTextSize(LARGE_FONT);

    }

    public void updateDate(int circleType, double remain_percent, long remain_flow) {
        // The cast truncates: 0.205 gives 20, which is not above 20 and so draws in the low
        // colour, while 0.215 gives 21 and the high colour.
        currentValue = (int) (remain_percent * 100);

        switch (circleType) {
            case 1:
                if (currentValue > 20) {
                    cl_circle.setCricleColor(getResources().getColor(R.color.circle_high));
                } else {
                    cl_circle.setCricleColor(getResources().getColor(R.color.circle_low));
                }
                // The ring gets the negated percentage, and animateProgress runs from 0 to that
                // same negated value with 1000 as its last argument.
                cl_circle.setProgress(-currentValue);
                cl_circle.animateProgress(0, -currentValue, 1000);

                // The split points are multiples of 1048576 (1024 × 1024) in remain_flow's unit.
                // Below that, the "MB" suffix is stripped from FlowUtils.getFormatFlow's text and
                // shown separately in tvUnit.
                if (remain_flow < 1048576L) {//剩余流量 < 1G
                    rlOther.setVisibility(View.VISIBLE);
                    llFlow.setVisibility(View.GONE);
                    tvSurplusFlow.setText(FlowUtils.getFormatFlow(remain_flow).replace("MB", "").trim());
                    tvUnit.setText("MB");//把单位也设置了
                } else if (remain_flow >= 1048576L && remain_flow % 1048576L < 1024L) {
                    //剩余流量 >= 1G 且不足1M的零头，只显示GB
                    rlOther.setVisibility(View.VISIBLE);
                    llFlow.setVisibility(View.GONE);
                    // Reached when the part past whole multiples of 1048576 is under 1024. For
                    // example, 2097600 = 2 × 1048576 + 448 shows as GB only.
                    tvSurplusFlow.setText(FlowUtils.getFormatFlow(remain_flow).replace("GB", "").trim());
                    tvUnit.setText("GB");//把单位也设置了
                } else {
                    rlOther.setVisibility(View.GONE);
                    llFlow.setVisibility(View.VISIBLE);
                    ll_flow_second.setVisibility(View.VISIBLE);
                    tv_flow_unit1.setText("GB");
                    //GB
                    tv_remind_flow1.setText(FlowUtils.getFormatFlow(remain_flow / 1048576L * 1048576L).replace("GB", "").trim());
                    tv_remind_flow2.setText(FlowUtils.getFormatFlow(remain_flow % 1048576L).replace("MB", "").trim());
                    tv_remind_flow1.setTextSize(MIDDLE_FONT);
                    tv_remind_flow2.setTextSize(MIDDLE_FONT);
                }
                break;
            case 2:
                if (currentValue > 20) {
                    cl_circle.setCricleColor(getResources().getColor(R.color.circle_high));
                } else {
                    cl_circle.setCricleColor(getResources().getColor(R.color.circle_low));
                }
                cl_circle.setProgress(-currentValue);
                cl_circle.animateProgress(0, -currentValue, 1000);

                // Voice and message counts are shown as the raw number, in minutes or messages,
                // without formatting.
                tvSurplusFlow.setText("" + remain_flow);
                tvUnit.setText("分钟");
                break;
            case 3:
                if (currentValue > 20) {
                    cl_circle.setCricleColor(getResources().getColor(R.color.circle_high));
                } else {
                    cl_circle.setCricleColor(getResources().getColor(R.color.circle_low));
                }
                cl_circle.setProgress(-currentValue);
                cl_circle.animateProgress(0, -currentValue, 1000);

                tvSurplusFlow.setText("" + remain_flow);
                tvUnit.setText("条");
                break;
        }


    }

    /**
     * Loads the circle animation into circleAnim with a linear interpolator. Then it colours and
     * animates the ring from currentValue the same way updateDate does.
     */
    public void initCircleView() {
        circleAnim = AnimationUtils.loadAnimation(mContext, R.anim.circle);
        LinearInterpolator lin = new LinearInterpolator();
        circleAnim.setInterpolator(lin);

        if (currentValue > 20) {
            cl_circle.setCricleColor(getResources().getColor(R.color.circle_high));
        } else {
            cl_circle.setCricleColor(getResources().getColor(R.color.circle_low));
        }
        cl_circle.setProgress(-currentValue);
        cl_circle.animateProgress(0, -currentValue, 1000);


    }

    /**
     * Runs the same colour and progress steps as initCircleView, including the animateProgress
     * call, but does not load circleAnim.
     */
    public void initCircleViewWithoutAnim() {
        if (currentValue > 20) {
            cl_circle.setCricleColor(getResources().getColor(R.color.circle_high));
        } else {
            cl_circle.setCricleColor(getResources().getColor(R.color.circle_low));
        }
        cl_circle.setProgress(-currentValue);
        cl_circle.animateProgress(0, -currentValue, 1000);

    }

    /**
     * Shows the indicator, sets color to opaque RGB 145, 255, 0 and records the pie and animation
     * flag. Then it redraws the ring from the current percentage.
     */
    private void clickCircleView(boolean isShowAnim) {
        circleIndicate.setVisibility(View.VISIBLE);
        color = Color.argb(255, 145, 255, 0);
        currentCirclePie = selectCirclePie;
        showAnim = isShowAnim;
        initCircleViewWithoutAnim();
    }

    public void clickCircleView() {
        clickCircleView(false);
    }

    /**
     * Resets the selection fields and hides the indicator; the ring itself is not redrawn here.
     */
    public void loseFouse() {
        circleIndicate.setVisibility(View.INVISIBLE);
        color = getResources().getColor(R.color.circle_gray);
        currentCirclePie = defaultCirclePie;
        showAnim = false;
    }

}
