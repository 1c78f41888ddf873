/*
 * Lets the user set two clock times, a break time and an open time, each as an hour field and a
 * minute field with plus and minus buttons. The four values start from SPNightBreak, are shown two
 * digits wide, and each field only accepts input within its range. Every button click first reads
 * all four fields back into the int fields, so typed edits and button steps share one state.
 * Confirming saves the values to SPNightBreak and rewrites the caller's two labels, unless the two
 * times are equal.
 */
package qzyd.speed.nethelper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.sharepreferences.SPNightBreak;
import qzyd.speed.nethelper.utils.ToastUtils;

/**
 * 断网时间和联网时间对话框
 */

public class DialogTwoTimePicker extends Dialog implements View.OnClickListener {

    Context mContext;
    private LinearLayout ll_btns;
    private LinearLayout ll_btn_right;
    private LinearLayout ll_btn_left;
    private Button sureBtn;
    private Button cancelBtn;
    private EditText hourDisplayBreak;
    private Button hourPlusBreak;
    private Button hourMinusBreak;
    private Button minPlusBreak;
    private Button minMinusBreak;
    private EditText minDisplayBreak;

    private EditText hourDisplayOpen;
    private Button hourPlusOpen;
    private Button hourMinusOpen;
    private Button minPlusOpen;
    private Button minMinusOpen;
    private EditText minDisplayOpen;
    /**
     * Labels owned by the caller; the dialog only writes their text, on a successful confirm.
     */
    private TextView tvTime_start;
    private TextView tvTime_stop;

    /**
     * Created in onCreate and used by every display update; it must exist before initData runs.
     */
    DecimalFormat df;
    // 小时范围0-23，分钟范围0-59
    private int hour_break_num;
    private int minute_break_num;
    private int hour_open_num;
    private int minute_open_num;

    /**
     * Only stores references; no view is looked up until onCreate.
     */
    public DialogTwoTimePicker(Context context, int theme, TextView tvTime_start, TextView tvTime_stop) {
        super(context, theme);
        this.mContext = context;
        this.tvTime_start = tvTime_start;
        this.tvTime_stop = tvTime_stop;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because initializeReference finds every view by id in it.
        setContentView(R.layout.dialog_twotimepicker);
        // 定义格式化,显示整数位为两位
        df = new DecimalFormat("00");
        initializeReference();
    }

    private void initializeReference() {
        // The three button containers are forced visible, so both the cancel and confirm buttons
        // always show.
        ll_btns = (LinearLayout) findViewById(R.id.ll_btns);
        ll_btns.setVisibility(View.VISIBLE);
        ll_btn_right = (LinearLayout) findViewById(R.id.ll_btn_right);
        ll_btn_right.setVisibility(View.VISIBLE);
        ll_btn_left = (LinearLayout) findViewById(R.id.ll_btn_left);
        ll_btn_left.setVisibility(View.VISIBLE);

        sureBtn = (Button) findViewById(R.id.btn_right);
        sureBtn.setText(R.string.sure);
        cancelBtn = (Button) findViewById(R.id.btn_left);
        cancelBtn.setText(R.string.cenal);

        hourDisplayBreak = (EditText) findViewById(R.id.hour_display);
        hourPlusBreak = (Button) findViewById(R.id.hour_plus);
        hourMinusBreak = (Button) findViewById(R.id.hour_minus);
        minPlusBreak = (Button) findViewById(R.id.min_plus);
        minMinusBreak = (Button) findViewById(R.id.min_minus);
        minDisplayBreak = (EditText) findViewById(R.id.min_display);

        hourDisplayOpen = (EditText) findViewById(R.id.hour_display_2);
        hourPlusOpen = (Button) findViewById(R.id.hour_plus_2);
        hourMinusOpen = (Button) findViewById(R.id.hour_minus_2);
        minPlusOpen = (Button) findViewById(R.id.min_plus_2);
        minMinusOpen = (Button) findViewById(R.id.min_minus_2);
        minDisplayOpen = (EditText) findViewById(R.id.min_display_2);

        // Order matters: listeners are attached, then initData fills the fields using df, then the
        // range filters are added for later edits.
        addListener();
        initData();
        initFilterNumericDigit();
    }

    private void addListener() {
        sureBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        minPlusBreak.setOnClickListener(this);
        hourPlusBreak.setOnClickListener(this);
        hourMinusBreak.setOnClickListener(this);
        minMinusBreak.setOnClickListener(this);

        minPlusOpen.setOnClickListener(this);
        hourPlusOpen.setOnClickListener(this);
        hourMinusOpen.setOnClickListener(this);
        minMinusOpen.setOnClickListener(this);

    }

    private void initData() {
        // The four stored values become the starting state; they are not range-checked here.
        hour_break_num = SPNightBreak.getNightBreakHour();
        minute_break_num = SPNightBreak.getNightBreakMinute();

        hour_open_num = SPNightBreak.getNightOpenHour();
        minute_open_num = SPNightBreak.getNightOpenMinute();

        // Each value is padded to two digits, e.g. 7 is shown as "07" and 0 as "00".
        hourDisplayBreak.setText(df.format(hour_break_num));
        minDisplayBreak.setText(df.format(minute_break_num));

        hourDisplayOpen.setText(df.format(hour_open_num));
        minDisplayOpen.setText(df.format(minute_open_num));
    }


    //    限制过滤数字框的时间范围
    private void initFilterNumericDigit() {
        try {
            // Hour fields accept 0 to 23 and minute fields 0 to 59; anything that would leave the
            // field outside that range is dropped.
            hourDisplayBreak.setFilters(new InputFilter[]{new InputFilterMinMax(0, 23)});
            minDisplayBreak.setFilters(new InputFilter[]{new InputFilterMinMax(0, 59)});

            hourDisplayOpen.setFilters(new InputFilter[]{new InputFilterMinMax(0, 23)});
            minDisplayOpen.setFilters(new InputFilter[]{new InputFilterMinMax(0, 59)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_left:
                dismiss();
                break;

            case R.id.btn_right:
                // Typed values are read back first, so a time entered by keyboard is what gets
                // compared and saved.
                judgeNotEmpty();
                // Equal times, e.g. 23:00 and 23:00, are refused with a toast and nothing is
                // saved, but the dialog still closes below.
                if (hour_break_num == hour_open_num && minute_break_num == minute_open_num) {
                    ToastUtils.showToastLong(mContext, "断网时间和联网时间不能一样");
                } else {

                    // Persisted only on this path, so cancel or a refused confirm leaves the
                    // stored times unchanged.
                    SPNightBreak.setNightBreakHour(hour_break_num);
                    SPNightBreak.setNightBreakMinute(minute_break_num);
                    SPNightBreak.setNightOpenHour(hour_open_num);
                    SPNightBreak.setNightOpenMinute(minute_open_num);

                    // The labels use the same two-digit format, e.g. "23:05".
                    tvTime_start.setText("断网开始时间：" + df.format(hour_break_num) + ":" + df.format(minute_break_num));
                    tvTime_stop.setText("断网结束时间：" + df.format(hour_open_num) + ":" + df.format(minute_open_num));
                }

                dismiss();

                break;
            case R.id.hour_minus:
                // Focus moves to the field being stepped, and judgeNotEmpty syncs every field so
                // the step starts from the displayed value.
                hourDisplayBreak.requestFocus();
                judgeNotEmpty();
                hour_break_num -= 1;
                // Stepping down wraps: 0 becomes -1 and then 23.
                if (hour_break_num == -1) {
                    hour_break_num = 23;
                }
                hourDisplayBreak.setText(df.format(hour_break_num));
                break;

            case R.id.hour_plus:
                hourDisplayBreak.requestFocus();
                judgeNotEmpty();
                hour_break_num += 1;
                // Stepping up wraps: 23 becomes 24 and then 0.
                if (hour_break_num == 24) {
                    hour_break_num = 0;
                }
                hourDisplayBreak.setText(df.format(hour_break_num));
                break;
            case R.id.min_minus:
                minDisplayBreak.requestFocus();
                judgeNotEmpty();
                minute_break_num -= 1;
                // Minutes wrap the same way: 0 steps down to 59.
                if (minute_break_num == -1) {
                    minute_break_num = 59;
                }
                minDisplayBreak.setText(df.format(minute_break_num));
                break;
            case R.id.min_plus:
                minDisplayBreak.requestFocus();
                judgeNotEmpty();
                minute_break_num += 1;
                // 59 steps up to 60 and is reset to 0.
                if (minute_break_num == 60) {
                    minute_break_num = 0;
                }
                minDisplayBreak.setText(df.format(minute_break_num));
                break;
            // The open-time buttons repeat the break-time pattern on the second pair of fields.
            case R.id.hour_minus_2:
                hourDisplayOpen.requestFocus();
                judgeNotEmpty();
                hour_open_num -= 1;
                if (hour_open_num == -1) {
                    hour_open_num = 23;
                }
                hourDisplayOpen.setText(df.format(hour_open_num));
                break;

            case R.id.hour_plus_2:
                hourDisplayOpen.requestFocus();
                judgeNotEmpty();
                hour_open_num += 1;
                if (hour_open_num == 24) {
                    hour_open_num = 0;
                }
                hourDisplayOpen.setText(df.format(hour_open_num));
                break;
            case R.id.min_minus_2:
                minDisplayOpen.requestFocus();
                judgeNotEmpty();
                minute_open_num -= 1;
                if (minute_open_num == -1) {
                    minute_open_num = 59;
                }
                minDisplayOpen.setText(df.format(minute_open_num));
                break;

            case R.id.min_plus_2:
                minDisplayOpen.requestFocus();
                judgeNotEmpty();
                minute_open_num += 1;
                if (minute_open_num == 60) {
                    minute_open_num = 0;
                }
                minDisplayOpen.setText(df.format(minute_open_num));
                break;


            default:
                break;
        }
    }

    /**
     * Overwrites all four values from the fields' text on each call, not just the one being
     * stepped; an empty field counts as 0.
     */
    private void judgeNotEmpty() {
        if (TextUtils.isEmpty(hourDisplayBreak.getText().toString()))
            hour_break_num = 0;
        else
            hour_break_num = Integer.valueOf(hourDisplayBreak.getText().toString());


        if (TextUtils.isEmpty(minDisplayBreak.getText().toString()))
            minute_break_num = 0;
        else
            minute_break_num = Integer.valueOf(minDisplayBreak.getText().toString());

        if (TextUtils.isEmpty(hourDisplayOpen.getText().toString()))
            hour_open_num = 0;
        else
            hour_open_num = Integer.valueOf(hourDisplayOpen.getText().toString());


        if (TextUtils.isEmpty(minDisplayOpen.getText().toString()))
            minute_open_num = 0;
        else
            minute_open_num = Integer.valueOf(minDisplayOpen.getText().toString());
    }

    /**
     * 输入过滤器
     * 限制EditText输入数值的范围
     */
    class InputFilterMinMax implements InputFilter {

        private int min;
        private int max;

        /**
         * Bounds are inclusive on both ends.
         */
        public InputFilterMinMax(int min, int max) {
            this.min = min;
            this.max = max;
        }

        /**
         * Parses the bounds with Integer.parseInt, so non-numeric strings throw here.
         */
        public InputFilterMinMax(String min, String max) {
            this.min = Integer.parseInt(min);
            this.max = Integer.parseInt(max);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // By the InputFilter contract, returning "" replaces the edit with nothing, which
            // rejects it; null keeps the edit as typed.
            String result = "";
            try {
                int input = 0;
                // The text the field would hold after the edit is checked. Example for 0–23:
                // dest "2" plus typed "5" gives 25 and is dropped, while "1" gives 21 and is kept.
                input = Integer.parseInt(dest.subSequence(0, dstart).toString()
                        + source.subSequence(start, end) + dest.subSequence(dend, dest.length()));
                if (isInRange(min, max, input)) {
                    result = null;
                }
            } catch (NumberFormatException nfe) {
            }
            return result;
        }

        /**
         * @param min   0
         * @param max   23/59
         * @param value 要过滤的数值
         * @return true 合法输入；false 非法输入
         */
        private boolean isInRange(int min, int max, int value) {
            boolean result = true;
            // For 0–23: 12 passes, while 24 and -1 fail.
            if (max > min) {
                if (value < min || value > max)
                    result = false;
            } else {
                // When max is not above min the bounds are treated as swapped, e.g. (23, 0) still
                // accepts 0 to 23.
                if (value < max || value > min)
                    result = false;
            }
            return result;
        }

    }


}
