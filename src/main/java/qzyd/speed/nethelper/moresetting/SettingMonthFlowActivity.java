/*
 * Shows and edits the monthly traffic warning settings: a percentage threshold on a seek bar, plus
 * two check boxes for the alert window and the notification. onCreate loads the cached user flow
 * response. initView then fills each control from SPAppBase and wires listeners that write back to
 * it. The label follows the thumb live, but the threshold is saved only when a drag ends. At that
 * moment the warning dialog may open if current usage already exceeds the new threshold.
 */
package qzyd.speed.nethelper.moresetting;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.constant.RankTask;
import qzyd.speed.nethelper.dialog.DialogFlowWarn;
import qzyd.speed.nethelper.https.response.User_Flows_Response;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.sharepreferences.SPAppBase;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.MainUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

/**
 * 设置
 *
 */
public class SettingMonthFlowActivity extends BaseActivity {

    private TextView tvContent;

    private TextView tv_value;

    private SeekBar seekbar;

    private CheckBox cb_alert_window;
    private CheckBox cb_alert_notice;

    /**
     * Flow plan read once in onCreate and not refreshed while the page is open; when it is null
     * the immediate warning check is skipped.
     */
    private User_Flows_Response response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_month_flow_activity);
        response = MainUtils.getLocationUserFlowResponse(SettingMonthFlowActivity.this,
                false);
        initView();
    }

    private void initView() {
        setTitleNameById(R.string.title_set_month_flow);
        setRightButtonGone();
        setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent.setText(getString(R.string.hint_set_month_flow));

        tv_value = (TextView) findViewById(R.id.tv_value);
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        tv_value.setText(SPAppBase.getMonitorWarnMonth() + "%");
        // The max is set before the progress because setProgress clamps to the current max, so the
        // stored percentage is shown within 0..100.
        seekbar.setMax(100);
        seekbar.setProgress(SPAppBase.getMonitorWarnMonth());
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A value of 0 turns the monthly warning off and resets the threshold to 80%
                if (seekBar.getProgress() == 0) {
                    SPAppBase.setMonitorWarnMonthSwitch(false);
                    SPAppBase.setMonitorWarnMonth(80);
                } else {
                    SPAppBase.setMonitorWarnMonth(seekBar.getProgress());
                    // Only a non-zero threshold also records today's day; the zero branch above
                    // leaves that day as it was.
                    SPAppBase.setMonitorWarnMonthLastDay(DateUtils.getNowDay());
                    long tempMoth = RankTask.getSumOfChartListMx(RankTask.getChartList());
                    // The conditions short-circuit left to right, so the null and zero checks run
                    // before the ratio is computed. tempMoth is divided by 1024 in whole-number
                    // arithmetic and d_value is added. Example: tempMoth 512000 gives 500; with
                    // d_value 0 and sum_flow 1000 the ratio is 500*100.0/1000 = 50, which exceeds
                    // a threshold of 40.
                    if ((SPAppBase.getMonitorWarnMonthSwitch())
                            && (response != null)
                            && (response.gprs_item.sum_flow != 0L)
                            && (((tempMoth / 1024L + NetTrafficService.d_value) * 100.0D)
                                    / response.gprs_item.sum_flow > SPAppBase.getMonitorWarnMonth())
                            && PhoneInfoUtils.isLoginSuccess(SettingMonthFlowActivity.this)) {
                        DialogFlowWarn.showRemind(SettingMonthFlowActivity.this);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // During a drag only the label changes; nothing is persisted until
                // onStopTrackingTouch.
                tv_value.setText(String.valueOf(progress) + "%");
            }
        });
        cb_alert_window = (CheckBox) findViewById(R.id.cb_alert_window);
        cb_alert_notice = (CheckBox) findViewById(R.id.cb_alert_notice);
        // Both boxes are set from the stored flags before their listeners are attached, so this
        // initial setChecked writes nothing back.
        cb_alert_window.setChecked(SPAppBase.getMonitorWarnMonthAlert());
        cb_alert_notice.setChecked(SPAppBase.getMonitorWarnMonthNotice());

        // Each toggle is written to SPAppBase at once, with no server call or confirmation.
        cb_alert_window.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPAppBase.setMonitorWarnMonthAlert(isChecked);
            }
        });
        cb_alert_notice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPAppBase.setMonitorWarnMonthNocice(isChecked);
            }
        });

    }

}
