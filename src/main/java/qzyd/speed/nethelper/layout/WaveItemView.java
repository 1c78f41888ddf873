/*
 * Renders one shared-plan balance card: a circular wave progress view plus text for the pool
 * total, the remaining amount and this member's usage. Every constructor inflates the layout into
 * this LinearLayout and caches the children, so setData can then be called any number of times to
 * refresh all fields from a ShareMainInfo. The remaining amount is split into a whole-GB part and
 * a leftover part across two value/unit text pairs, and click listeners set on this view go to the
 * manage and flip icons.
 */
package qzyd.speed.nethelper.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.ShareMainInfo;
import qzyd.speed.nethelper.utils.FlowUtils;
import qzyd.speed.nethelper.widget.WaveLoadingView;

/**
 * 套餐余量展示视图
 */
public class WaveItemView extends LinearLayout{
    private Context context;
    private WaveLoadingView mWaveLoadingView;
    private ImageView iv_flip_above;
    private ImageView iv_manage;
    private TextView tv_flow_Pool;
    private TextView tv_used_flow;

    private TextView tv_remind_flow1;
    private TextView tv_flow_unit1;
    private LinearLayout ll_flow_second;
    private TextView tv_remind_flow2;
    private TextView tv_flow_unit2;

    public WaveItemView(Context context) {
        super(context);
        initView(context);
    }

    public WaveItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public WaveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflating with this as root attaches the wave_item children directly to this layout, which
     * is what lets the findViewById lookups below find them.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.wave_item,this);
        mWaveLoadingView = (WaveLoadingView) findViewById(R.id.waveLoadingView);
        mWaveLoadingView.setShapeType(WaveLoadingView.ShapeType.CIRCLE);
        iv_flip_above = (ImageView) findViewById(R.id.iv_flip_above);
        iv_manage = (ImageView) findViewById(R.id.iv_manage);
        tv_flow_Pool = (TextView) findViewById(R.id.tv_flow_Pool);
        tv_used_flow = (TextView) findViewById(R.id.tv_used_flow);

        tv_remind_flow1 = (TextView) findViewById(R.id.tv_remind_flow1);
        tv_flow_unit1 = (TextView) findViewById(R.id.tv_flow_unit1);
        ll_flow_second = (LinearLayout) findViewById(R.id.ll_flow_second);
        tv_remind_flow2 = (TextView) findViewById(R.id.tv_remind_flow2);
        tv_flow_unit2 = (TextView) findViewById(R.id.tv_flow_unit2);
    }

    /**
     * 设置数据
     */
    public void setData(ShareMainInfo shareMainInfo){
        tv_flow_Pool.setText(String.format(context.getString(R.string.share_flow_value,FlowUtils.getFormatFlow(shareMainInfo.total_flow_size.longValue()))));
        // Remaining share of the total as a whole percentage, truncated by the int cast: 300 of
        // 1000 gives 0.3 * 100 = 30. With a zero total the float division yields NaN or infinity,
        // which the cast turns into 0 or Integer.MAX_VALUE.
        int percent=(int)((float)shareMainInfo.remain_size/(float)shareMainInfo.total_flow_size.longValue()*100);
        long remain_flow = shareMainInfo.remain_size;

        // 1048576 is the one-GB threshold here. Below it only the first pair is used, with the
        // unit fixed to MB and the MB suffix stripped from the formatted value.
        if(remain_flow < 1048576 ){  //小于1GB,只显示MB
            ll_flow_second.setVisibility(GONE);
            tv_flow_unit1.setText("MB");
            tv_remind_flow1.setText(FlowUtils.getFormatFlow(remain_flow).replace("MB","").trim());
        }else{ // > 1GB
            // The first test always holds in this branch. The second treats a remainder under 1024
            // after the whole GBs as negligible: 2097600 = 2 * 1048576 + 448, so only the GB part
            // is shown.
            if(remain_flow>=1048576 && remain_flow%1048576 <1024){//用于控制整GB数，只显示GB的情形
                ll_flow_second.setVisibility(GONE);
                tv_flow_unit1.setText("GB");
                // Integer division followed by multiplication rounds down to whole GBs before
                // formatting, so 2097600 is formatted as 2097152.
                tv_remind_flow1.setText(FlowUtils.getFormatFlow((remain_flow/1048576)*1048576).replace("GB","").trim());
            }else{//大于1GB且有余量MB时,显示组合

                // Example 2200000: the whole part 2097152 goes to the first pair as GB, and the
                // remainder 102848 is formatted with its MB suffix stripped into the second row,
                // made visible here.
                ll_flow_second.setVisibility(VISIBLE);
                tv_flow_unit1.setText("GB");
                tv_remind_flow1.setText(FlowUtils.getFormatFlow((remain_flow/1048576)*1048576).replace("GB","").trim());

                tv_remind_flow2.setText(FlowUtils.getFormatFlow(remain_flow % 1048576).replace("MB","").trim());
            }
        }

        tv_used_flow.setText(String.format(context.getString(R.string.share_useflow_value),FlowUtils.getFormatFlow(shareMainInfo.personal_used_size.longValue())));
        // The truncated percent from above sets the wave fill level.
        mWaveLoadingView.setProgressValue(percent);
    }

    /**
     * 设置子账号管理入口按钮可见性
     */
    public void setManageButtonVisiable(int visiable){
        iv_manage.setVisibility(visiable);
    }

    /**
     * 设置可点击监听
     */
    @Override
    public void setOnClickListener(View.OnClickListener click){
        // Overrides the View method so that a listener set on this card is attached to the manage
        // and flip icons instead of the layout itself. The same listener serves both, so it can
        // tell them apart by the clicked view.
        iv_manage.setOnClickListener(click);
        iv_flip_above.setOnClickListener(click);
    }

}
