/*
 * Edits the nightly auto-disconnect settings. onCreate wires the back button and title, shows the
 * stored start and end times from SPNightBreak, and restores the on/off toggle. Toggling saves the
 * flag through SPNightBreak and shows or hides the time row. Tapping the row opens a two-time
 * picker dialog that is given both time TextViews. Because the toggle listener is attached before
 * setChecked, restoring the saved state also fires it whenever the state changes, and that writes
 * the same value back.
 */
package qzyd.speed.nethelper;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.text.DecimalFormat;

import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.dialog.DialogTwoTimePicker;
import qzyd.speed.nethelper.sharepreferences.SPNightBreak;

/**
 * 功能：夜间智能断网设置
 */
public class SetOfNightBreakActivity extends BaseActivity {

    /**
     * 智能断网设置按钮
     */
    private ToggleButton tbNightBreak;
    /**
     * set_break_time显示
     */
    private RelativeLayout rlSetTime;
    /**
     * 断网开始显示
     */
    private TextView tvTime_start;
    /**
     * 断网结束显示
     */
    private TextView tvTime_stop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_of_night_break_activity);
        setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleNameByString("夜间智能断网");
        setRightButtonGone();
        rlSetTime = (RelativeLayout) findViewById(R.id.rl_set_break_time);

        tvTime_start = (TextView) findViewById(R.id.tv_break_time_strat);
        tvTime_stop = (TextView) findViewById(R.id.tv_break_time_stop);
        tbNightBreak = (ToggleButton) findViewById(R.id.tb_night_break);
        tbNightBreak.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                stateFloatview(isChecked);
                SPNightBreak.setNightView(isChecked);
            }
        });
        rlSetTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity keeps no copy of the chosen times. It hands both TextViews to the
                // dialog and does not reread SPNightBreak after onCreate.
                DialogTwoTimePicker twoPickerDialog = new DialogTwoTimePicker(SetOfNightBreakActivity.this, R.style.CustomDialog1, tvTime_start, tvTime_stop);
                twoPickerDialog.setCanceledOnTouchOutside(false);
                twoPickerDialog.show();
            }
        });
        // The "00" pattern pads each part to two digits, so hour 7 and minute 5 show as 07:05.
        DecimalFormat df = new DecimalFormat("00");
        tvTime_start.setText("断网开始时间：" + df.format(SPNightBreak.getNightBreakHour()) + ":" + df.format(SPNightBreak.getNightBreakMinute()));
        tvTime_stop.setText("断网结束时间：" + df.format(SPNightBreak.getNightOpenHour()) + ":" + df.format(SPNightBreak.getNightOpenMinute()));
        tbNightBreak.setChecked(SPNightBreak.getNightView());
        // This call is needed because setChecked only notifies the listener when the checked state
        // changes. It keeps the row's visibility matching the saved flag even when no callback
        // fires.
        stateFloatview(SPNightBreak.getNightView());
    }

    /**
     * 功能：控件状态
     */
    private void stateFloatview(boolean flag) {
        if (flag) {
            rlSetTime.setVisibility(View.VISIBLE);
        } else {
            rlSetTime.setVisibility(View.GONE);
        }
    }

}
