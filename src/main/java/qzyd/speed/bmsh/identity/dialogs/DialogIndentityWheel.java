/*
 * Shows a dialog anchored to the bottom of the screen with three wheels for year, month and day.
 * It reports the picked values as the labelled strings shown on the wheels, such as "2024年", "02月"
 * and "29日", to an OnWheelChangeListener. The constructor fills the year and month labels, moves
 * each wheel to today's date and builds the day list through getStrings, which reads the current
 * year and month fields. Scrolling the year or month wheel updates its field and rebuilds the day
 * list so its length fits that month; scrolling the day wheel only updates day. Tapping a wheel
 * item or the confirm button passes the three fields to the listener and closes the dialog, while
 * cancel only closes it.
 */
package qzyd.speed.bmsh.identity.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.utils.DateUtils;

/**
 * 描述   年月日滚轮选择弹窗 <br>
 */
public class DialogIndentityWheel implements OnWheelChangedListener, View.OnClickListener {


    /**
     * Receives the chosen year, month and day as the same labelled strings shown on the wheels,
     * with the 年/月/日 suffix included.
     */
    public interface OnWheelChangeListener {
        void ScollChange(String year,String month,String day);
    }

    private int pCurrent = 0;
    /**
     * START_YEAR is the year shown at index 0 of the year wheel, so a year's wheel index is that
     * year minus 1949.
     */
    private int START_YEAR = 1949, END_YEAR = 2030;
    /**
     * These fields hold the labels under the wheels; getStrings reads year and month and writes
     * day, so year and month must be set before it runs.
     */
    private String year = "";
    private String month = "";
    private String day = "";

    private TextView tv_cancl;
    private TextView tv_sure;
    private WheelView id_year;
    private WheelView id_month;
    private WheelView id_day;
    private ArrayWheelAdapter arrayWheelAdapterYear;
    private ArrayWheelAdapter arrayWheelAdapterMonth;
    private ArrayWheelAdapter arrayWheelAdapterDay;
    private Context mContext;
    private View view;
    private Dialog dialog;
    private OnWheelChangeListener onWheelChangeListener;

    /**
     * The constructor fills indices 0 to 199 of these year labels, covering 1949 to 2148.
     */
    String mYear[] = new String[200 + 1];
    String mMonth[] = new String[12];
    /**
     * getStrings replaces this with a fresh array of 28, 29, 30 or 31 day labels for the current
     * month.
     */
    String mDay[];

    // 判断大小月及是否闰年,用来确定"日"的数据
    private String[] months_big = { "01月", "03月", "05月", "07月", "08月", "10月", "12月" };
    private String[] months_little = { "04月", "06月", "09月", "11月" };
    /**
     * getStrings matches month labels against these lists, so a label must use the zero-padded
     * "MM月" form built in the constructor: "01月" matches but "1月" would not.
     */
    List<String> list_big = Arrays.asList(months_big);
    List<String> list_little = Arrays.asList(months_little);


    public DialogIndentityWheel(Context context) {
        mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_identity_wheel, null);
        dialog = new Dialog(context, R.style.dialog_layout_buttom);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        tv_cancl = (TextView) view.findViewById(R.id.tv_cancl);
        tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        id_year = (WheelView) view.findViewById(R.id.id_year);
        id_month = (WheelView)view.findViewById(R.id.id_month);
        id_day = (WheelView)view.findViewById(R.id.id_day);

        // Index i gets the year 1949 + i; for example, i = 75 gives "2024年".
        for (int i = 0; i < 200; i++) {
            mYear[i] = i + START_YEAR + "年";
        }
        for (int i = 0; i < 12; i++) {
            String currMonth;
            // Pads months to two digits: i = 8 gives "09月" and i = 9 gives "10月".
            if (i < 9) {
                currMonth = "0" + (i + 1);
            } else {
                currMonth = "" + (i + 1);
            }
            mMonth[i] = currMonth + "月";
        }
        arrayWheelAdapterYear = new ArrayWheelAdapter<String>(context, mYear);
        arrayWheelAdapterMonth = new ArrayWheelAdapter<String>(context, mMonth);

        arrayWheelAdapterYear.setItemResource(R.layout.item_wheel);
        arrayWheelAdapterYear.setItemTextResource(R.id.tv_wheel);
        id_year.setViewAdapter(arrayWheelAdapterYear);
        // Selects today's year, so 2024 selects index 75. The change listeners are added further
        // down, so this call and the next ones don't update the fields, and each value is copied
        // by hand from its wheel.
        id_year.setCurrentItem(DateUtils.getNowYear() - START_YEAR);
        year = mYear[id_year.getCurrentItem()];

        arrayWheelAdapterMonth.setItemResource(R.layout.item_wheel);
        arrayWheelAdapterMonth.setItemTextResource(R.id.tv_wheel);
        id_month.setViewAdapter(arrayWheelAdapterMonth);
        id_month.setCurrentItem(DateUtils.getNowMonth()-1);
        month = mMonth[id_month.getCurrentItem()];

        // Year and month are already set at this point, so the day list matches the current month
        // before today's day is selected.
        getStrings(context);

        id_day.setCurrentItem(DateUtils.getNowDay()-1);
        day = mDay[id_day.getCurrentItem()];

        //滚动的监听
        id_year.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The field is updated before getStrings runs so the leap-year check sees the
                // newly selected year.
                year = mYear[wheel.getCurrentItem()];
                getStrings(context);
            }
        });
        id_month.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // A new month can change the day count, for example from 31 for "01月" to 28 or 29
                // for "02月".
                month = mMonth[wheel.getCurrentItem()];
                getStrings(context);
            }
        });
        id_day.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                day = mDay[wheel.getCurrentItem()];
            }
        });

        tv_cancl.setOnClickListener(this);
        tv_sure.setOnClickListener(this);

        //点击某个滚轮
        id_year.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                // The tapped item becomes the value only when a listener is set, and the dialog
                // closes either way.
                if (onWheelChangeListener != null) {
                    year = mYear[itemIndex];
                    onWheelChangeListener.ScollChange(year,month,day);
                }
                dismiss();
            }
        });

        id_month.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                if (onWheelChangeListener != null) {
                    month = mMonth[itemIndex];
                    onWheelChangeListener.ScollChange(year,month,day);
                }
                dismiss();
            }
        });

        id_day.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                if (onWheelChangeListener != null) {
                    day = mDay[itemIndex];
                    onWheelChangeListener.ScollChange(year,month,day);
                }

                dismiss();
            }
        });

    }

    /**
     * 初始化日期数据
     * @param context
     */
    private void getStrings(final Context context) {
        // The month picks the day count: a month in list_big gets 31 days, one in list_little gets
        // 30, and any other month is treated by the leap-year rule.
        if(list_big.contains(String.valueOf(month))){
            mDay = new String[31];
            for(int j=0;j<=30;j++){
                String currDay;
                // j is zero-based, so j < 9 pads days 1 to 9; j = 0 gives "01日".
                if (j < 9) {
                    currDay = "0" + (j + 1);
                } else {
                    currDay = "" + (j + 1);
                }
                mDay[j] = currDay + "日";
            }
            arrayWheelAdapterDay = new ArrayWheelAdapter<String>(context, mDay);
        }else if(list_little.contains(String.valueOf(month))){
            mDay = new String[30];
            for(int j=0;j<30;j++){
                String currDay;
                if (j < 9) {
                    currDay = "0" + (j + 1);
                } else {
                    currDay = "" + (j + 1);
                }
                mDay[j] = currDay + "日";
            }
            arrayWheelAdapterDay = new ArrayWheelAdapter<String>(context, mDay);
        }else {
            // Gregorian leap year: divisible by 4 and not by 100, or divisible by 400. "2024年"
            // gives 29 days, "1900年" gives 28 and "2000年" gives 29.
            if(((Integer.valueOf(year.replace("年",""))%4==0&&Integer.valueOf(year.replace("年",""))%100!=0)||Integer.valueOf(year.replace("年",""))%400==0)){
                mDay = new String[29];
                for(int j=0;j<29;j++){
                    String currDay;
                    if (j < 9) {
                        currDay = "0" + (j + 1);
                    } else {
                        currDay = "" + (j + 1);
                    }
                    mDay[j] = currDay + "日";
                }
                arrayWheelAdapterDay = new ArrayWheelAdapter<String>(context, mDay);
            }else{
                mDay = new String[28];
                for(int j=0;j<28;j++){
                    String currDay;
                    if (j < 9) {
                        currDay = "0" + (j + 1);
                    } else {
                        currDay = "" + (j + 1);
                    }
                    mDay[j] = currDay + "日";
                }
                arrayWheelAdapterDay = new ArrayWheelAdapter<String>(context, mDay);
            }
        }

        arrayWheelAdapterDay.setItemResource(R.layout.item_wheel);
        arrayWheelAdapterDay.setItemTextResource(R.id.tv_wheel);
        id_day.setViewAdapter(arrayWheelAdapterDay);
        // Keeps the day index inside the new list. Day 31 (index 30) becomes index 29, "30日", when
        // the month changes to "04月" with 30 entries.
        if (id_day.getCurrentItem() >= mDay.length) {
            id_day.setCurrentItem(mDay.length - 1);
        }
        // Day is read again because a shorter list may have moved the selection.
        day = mDay[id_day.getCurrentItem()];

    }

    /**
     * 替换年份滚轮的数据
     * @param tags
     * @param telFields
     */
    public void setNewWheelData(String[] tags, String[] telFields) {
        // Replaces the year labels, so the year listeners' lookups by index read from tags from
        // now on; the selected index is not changed here.
        mYear = tags;
        arrayWheelAdapterYear = new ArrayWheelAdapter<String>(mContext, tags);
        arrayWheelAdapterYear.setItemResource(R.layout.item_wheel);
        arrayWheelAdapterYear.setItemTextResource(R.id.tv_wheel);
        id_year.setViewAdapter(arrayWheelAdapterYear);
    }

    public void setCancelableOnTouchOutside(boolean isCancel) {
        dialog.setCanceledOnTouchOutside(isCancel);
    }

    public void show() {
        // The content view and the full-width, wrap-height layout are applied on each show, on top
        // of the bottom gravity set in the constructor.
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }


    public void setCancelable(boolean isCancel) {
        dialog.setCancelable(isCancel);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Records the year wheel's index in pCurrent when this listener is notified for the year
        // wheel, and ignores the other wheels.
        if (wheel == id_year) {
            pCurrent = id_year.getCurrentItem();
        }
    }

    public void setOnWheelChangeListener(OnWheelChangeListener onWheelChangeListener) {
        this.onWheelChangeListener = onWheelChangeListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancl:
                dismiss();
                break;
            case R.id.tv_sure:
                // Confirm hands over the current fields, which the scroll listeners keep in step
                // with the wheels.
                if (onWheelChangeListener != null) {
                    onWheelChangeListener.ScollChange(year,month,day);
                }
                dismiss();
                break;
        }
    }


    /**
     * Takes an index rather than a year: it counts from 1949 unless setNewWheelData has replaced
     * the labels.
     */
    public void setCurrentItem(int currentIndex) {

        id_year.setCurrentItem(currentIndex);
    }
}
