/*
 * Builds a dialog for one business hall that lets the user either reserve a visit at a chosen time
 * or take a queue number, and reports the choice to an ICallBackListener. The constructor inflates
 * the layout and parses the hall's morning and afternoon opening windows into HHmmss integers.
 * setBLInfo then chooses between the reservation and queue-number views from is_vip_appointe and
 * type. Picking a time goes through a wheel picker bounded by those opening hours, and the
 * accepted time is kept in orderShow as yyyyMMddHHmmss. The request button reads orderShow and the
 * checked tab to choose the callback code.
 */
package qzyd.speed.nethelper.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.icu.util.Calendar;
import android.os.Build;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Date;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.BusinessHallInfo;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.location.BusinessHallLocationActivity;
import qzyd.speed.nethelper.utils.DateTurnUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;

public class DialogWaitConfirm implements View.OnClickListener {
    /**
     * Receives the outcome of the request button; while it is null, goYuyue does nothing at all.
     */
    ICallBackListener callBackListener;
    private View vipImg;
    private View closeImg;
    private TextView blName;
    private TextView blAddress;
    private TextView blPhoneNum;
    private LinearLayout yuyue_time_ll;
    private TextView yuyue_time_show;
    private TextView offer_appointeoffer_time_tv;
    private Button btnRequestWait;
    private Dialog dialog;
    private View view;
    /**
     * Chosen reservation time as yyyyMMddHHmmss. It stays null until a picker accepts a time, and
     * it is the value goYuyue sends with APPOINTE_OFFER.
     */
    private String orderShow;
    /**
     * Date and time parts that seed the platform date and time pickers. mMonth is 0-based when
     * setYuYueView sets it, but 1-based after onDateSet.
     */
    int mYear;
    int mMonth;
    int mDay;
    int mHour;
    int mMinte;
    int mSecond;
    private Context mContext;
    private TimePickerBuilder timePickerBuilder;
    /**
     * setConfirm_btn writes default opening hours into this object when its morning start is
     * empty, so the caller's instance is changed.
     */
    BusinessHallInfo clickMarkerInfo;
    public DialogWaitConfirm(Context context,BusinessHallInfo clickMarkerInfo) {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_wait_confirm, null);
        dialog = new Dialog(context, R.style.dialog_layout);
        mContext=context;
        this.clickMarkerInfo=clickMarkerInfo;
        yuyue_time_ll= (LinearLayout) view.findViewById(R.id.yuyue_time_ll);
        yuyue_time_show= (TextView) view.findViewById(R.id.yuyue_time_show);
        offer_appointeoffer_time_tv= (TextView) view.findViewById(R.id.offer_appointeoffer_time_tv);
        vipImg = view.findViewById(R.id.vipImg);
        closeImg = view.findViewById(R.id.closeImg);
        blName = (TextView) view.findViewById(R.id.blName);
        blAddress = (TextView) view.findViewById(R.id.blAddress);
        blPhoneNum = (TextView) view.findViewById(R.id.blPhoneNum);
        btnRequestWait = (Button) view.findViewById(R.id.btnRequestWait);
        tab_ll= (RadioGroup) view.findViewById(R.id.tab_ll);
        yuyue_tab= (RadioButton) view.findViewById(R.id.yuyue_tab);
        quhao_tab= (RadioButton) view.findViewById(R.id.quhao_tab);
        // The layout's initial checked tab picks the number label before setBLInfo switches views.
        if(yuyue_tab.isChecked()){
            offer_appointeoffer_time_tv.setText("预约号码：");
        }else {
            offer_appointeoffer_time_tv.setText("取号号码：");
        }
        closeImg.setOnClickListener(this);
        btnRequestWait.setOnClickListener(this);
        if(!TextUtils.isEmpty(orderShow))
            yuyue_time_show.setText(DateTurnUtils.oldStringToNewString(orderShow,"yyyyMMddHHmmss","MM-dd HH:mm"));
        // Has to run in the constructor, because onTimeSelect compares picked times against the
        // parsed opening-hour integers.
        setConfirm_btn();
    }

    /**
     * Callback codes are APPOINTE_OFFER to reserve (with a yyyyMMddHHmmss time or null) and OFFER
     * to take a queue number. Nothing happens without a listener, or for a hall that supports
     * neither.
     */
    private void goYuyue(BusinessHallInfo clickMarkerInfo) {
        if(callBackListener!=null){
            if(clickMarkerInfo.is_vip_appointe==1&&clickMarkerInfo.type==1) {//支持vip和取号 的网点
                // With both services offered, the checked tab decides. Reserving with no time
                // picked opens the picker instead of sending, so the user presses the button again
                // after choosing.
                if (yuyue_tab.isChecked()) {
                    if (TextUtils.isEmpty(orderShow)) {
                        setTimePicker2();
                    } else {
                        callBackListener.doWork(BusinessHallLocationActivity.APPOINTE_OFFER, orderShow);
                        dismiss();
                    }
                } else if (quhao_tab.isChecked()) {
                    callBackListener.doWork(BusinessHallLocationActivity.OFFER, null);
                    dismiss();
                }
            }else if(clickMarkerInfo.is_vip_appointe==1&&clickMarkerInfo.type==0){//支持vip不支持取号 的网点
                // Reservation-only halls send orderShow as it stands, which is null if no time was
                // picked.
                callBackListener.doWork(BusinessHallLocationActivity.APPOINTE_OFFER, orderShow);
                dismiss();
            }else if(clickMarkerInfo.is_vip_appointe==0&&clickMarkerInfo.type==1){//不支持vip支持取号 的网点
                callBackListener.doWork(BusinessHallLocationActivity.OFFER, null);
                dismiss();
            }
        }
    }

    public void  setCallBackListener(ICallBackListener callBackListener){
        this.callBackListener=callBackListener;
    }

    /**
     * Shows the reservation view first and swaps views whenever the user changes tab; startlevel
     * is captured for the queue view's label.
     */
    private void setTab(int startlevel,String serverNowTimeStr ) {
        setYuYueView(serverNowTimeStr);
        tab_ll.setVisibility(View.VISIBLE);
        tab_ll.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId){
                    case R.id.yuyue_tab:
                        setYuYueView(serverNowTimeStr);
                        break;
                    case R.id.quhao_tab:
                        setQuhao(startlevel);
                        break;
                }
            }
        });
    }

    /**
     * Hides the time row. A startlevel above 5 gets the VIP image and the dedicated-seat label, so
     * 6 shows VIP while 5 shows the plain take-number label.
     */
    private void setQuhao(int startlevel) {
        offer_appointeoffer_time_tv.setText("取号号码：");
        yuyue_time_ll.setVisibility(View.GONE);
        if(startlevel>5) {
            btnRequestWait.setText("专享坐席排号");
            vipImg.setVisibility(View.VISIBLE);
        }else{
            btnRequestWait.setText("立即取号");
            vipImg.setVisibility(View.GONE);
        }
    }

    private void setYuYueView(String serverNowTimeStr) {
        offer_appointeoffer_time_tv.setText("预约号码：");
        yuyue_time_ll.setVisibility(View.VISIBLE);
        btnRequestWait.setText("立即预约");
        // Today's date from the device clock, kept for the platform date picker; the ICU Calendar
        // counts months from 0.
        Calendar ca=Calendar.getInstance();
        mYear=ca.get(Calendar.YEAR);
        mMonth=ca.get(Calendar.MONTH);//从0开始，10为11月
        mDay=ca.get(Calendar.DAY_OF_MONTH);//天
        // Tapping the time row opens the opening-hours picker through onClick.
        yuyue_time_show.setOnClickListener(this);
        btnRequestWait.setText("立即预约");
    }

    /**
     * Opening windows as HHmmss integers, e.g. "080000" becomes 80000 and "200000" becomes 200000,
     * so plain integer comparison orders times of day.
     */
    int moringbeintInt;
    int moringEndInt;
    int launchBeginInt;
    int launchEndInt;
    private void setConfirm_btn() {
        // The defaults 08:00–12:00 and 14:00–20:00 apply only when the morning start is empty, and
        // then all four values are overwritten.
        if (TextUtils.isEmpty(clickMarkerInfo.moring_begin_time)) {
            clickMarkerInfo.moring_begin_time = "080000";
            clickMarkerInfo.moring_end_time = "120000";
            clickMarkerInfo.launch_begin_time = "140000";
            clickMarkerInfo.launch_end_time = "200000";
        }
        moringbeintInt = Integer.parseInt(clickMarkerInfo.moring_begin_time);
        moringEndInt = Integer.parseInt(clickMarkerInfo.moring_end_time);
        launchBeginInt = Integer.parseInt(clickMarkerInfo.launch_begin_time);
        launchEndInt = Integer.parseInt(clickMarkerInfo.launch_end_time);
    }
    /**
     * Shows a year-to-minute wheel picker. Its range starts at the later of nowTime and today's
     * morning opening, and ends at the afternoon closing time appoint_days after nowTime.
     */
    private void setTimePicker2() {
        java.util.Calendar starCalendar1=DateTurnUtils.showDateToCalendar(clickMarkerInfo.nowTime, "yyyyMMddHHmmss");
        int yearInt=starCalendar1.get(java.util.Calendar.YEAR);
        String yearStr=""+yearInt;

        int monthInt=starCalendar1.get(java.util.Calendar.MONTH)+1;
        String monthStr=null;
        // Zero-pads month and day so the pieces join as yyyyMMdd, e.g. month 3 and day 7 give
        // "0307".
        if(monthInt<10){
            monthStr="0"+monthInt;
        }else {
            monthStr=""+monthInt;
        }

        int dayInt=starCalendar1.get(java.util.Calendar.DAY_OF_MONTH);
        String dayStr=null;
        if(dayInt<10){
            dayStr="0"+dayInt;
        }else {
            dayStr=""+dayInt;
        }

        // Today's date from nowTime followed by the morning start time gives the opening moment of
        // that day.
        String startMon=yearStr+monthStr+dayStr+clickMarkerInfo.moring_begin_time;

        Date date1 = DateTurnUtils.stringToDate(startMon, "yyyyMMddHHmmss");
        java.util.Calendar starCalendar2=java.util.Calendar.getInstance();
        starCalendar2.setTime(date1);
        java.util.Calendar  starCalendar=null;
        // Takes now if opening has already passed, otherwise the opening time. With opening at
        // 08:00, a nowTime of 09:30 starts the range at 09:30, while 07:00 starts it at 08:00.
        if(starCalendar1.after(starCalendar2)){
            starCalendar=starCalendar1;
        }else {
            starCalendar=starCalendar2;
        }

        // Adds appoint_days whole days in milliseconds, e.g. 2 days adds 172,800,000. Only the
        // resulting date is kept below.
        long endTime=DateTurnUtils.showDateToTimeInMillis(clickMarkerInfo.nowTime, "yyyyMMddHHmmss")+clickMarkerInfo.appoint_days*24*60*60*1000;
        java.util.Calendar endCalendar1=java.util.Calendar.getInstance();
        endCalendar1.setTimeInMillis(endTime);

        int yearIntEnd=endCalendar1.get(java.util.Calendar.YEAR);
        String yearStrEnd=""+yearIntEnd;

        int monthIntEnd=endCalendar1.get(java.util.Calendar.MONTH)+1;
        String monthStrEnd=null;
        if(monthIntEnd<10){
            monthStrEnd="0"+monthIntEnd;
        }else {
            monthStrEnd=""+monthIntEnd;
        }

        int dayIntEnd=endCalendar1.get(java.util.Calendar.DAY_OF_MONTH);
        String dayStrEnd=null;
        if(dayIntEnd<10){
            dayStrEnd="0"+dayIntEnd;
        }else {
            dayStrEnd=""+dayIntEnd;
        }
        // The upper bound is the afternoon closing time on that last day.
        String endLaunch=yearStrEnd+monthStrEnd+dayStrEnd+clickMarkerInfo.launch_end_time;

        Date date2 = DateTurnUtils.stringToDate(endLaunch, "yyyyMMddHHmmss");
        java.util.Calendar endCalendar2=java.util.Calendar.getInstance();
        endCalendar2.setTime(date2);

        timePickerBuilder=new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Only the time of day is checked, against two inclusive windows. With the
                // defaults, 12:30 gives 123000, which is above 120000 and below 140000, so a toast
                // asks again and orderShow keeps its previous value.
                String show=DateTurnUtils.dateToShowString(date,"HHmmss");
                int showInt=Integer.parseInt(show);
                if(showInt>=moringbeintInt&&showInt<=moringEndInt||showInt>=launchBeginInt&&showInt<=launchEndInt) {
                    //在营业时间段返回选的时间
                    yuyue_time_show.setText(DateTurnUtils.dateToShowString(date,"MM-dd HH:mm"));
                    orderShow=DateTurnUtils.dateToShowString(date,"yyyyMMddHHmmss");
                }else {
                    ToastUtils.showToastError("非营业时间，请重新选择");
                }
            }
        });

        // Seconds column hidden; the empty sixth label matches it.
        timePickerBuilder.setType(new boolean[]{true, true, true, true, true,false});
        timePickerBuilder.setDate(starCalendar);
        timePickerBuilder.setLabel("年","月","日","时","分","");
        timePickerBuilder.isCyclic(false);
        timePickerBuilder.isDialog(true);
        // The same calendar serves as both the initial selection and the lower bound.
        timePickerBuilder.setRangDate(starCalendar, endCalendar2);
        TimePickerView timePickerView = timePickerBuilder.build();
        // Runs after build() because it restyles the dialog the builder created, which exists
        // because of isDialog(true).
        setTimePickerForDialog(timePickerView);

        timePickerView.show();

    }

    /**
     * Docks the picker at full width along the bottom edge with a slide animation. A picker that
     * has no dialog is left as built.
     */
    private void setTimePickerForDialog(TimePickerView timePickerView) {
        Dialog mDialog = timePickerView.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            timePickerView.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }

    }


    /**
     * Two-step flow: a platform date picker limited to nowTime through three days later
     * (3*24*60*60*1000 = 259,200,000 ms), then a time picker through setTimeDialog.
     */
    private void setTimePicker() {

        final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener(){
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth){
                mYear = year;
                mMonth = month+1;
                mDay = dayOfMonth;
                // The month arrives 0-based, so one is added before it is stored and formatted.
                setTimeDialog(year, month+1, dayOfMonth);
                Log.d("日期",year+":"+month+":"+dayOfMonth);
            }
        };

        DatePickerDialog dialog  = new DatePickerDialog(mContext, dateSetListener, mYear, mMonth, mDay);

        DatePicker datePicker = dialog.getDatePicker();
        long threDayMill = 3*24*60*60*1000;
        datePicker.setMaxDate(DateTurnUtils.showDateToTimeInMillis(clickMarkerInfo.nowTime,"yyyyMMddHHmmss")+threDayMill);
        datePicker.setMinDate(DateTurnUtils.showDateToTimeInMillis(clickMarkerInfo.nowTime,"yyyyMMddHHmmss"));


        dialog.show();
    }




    /**
     * Fills the name, the address and the logged-in phone number, then picks the layout. Both
     * services get tabs, reservation only gets the time row, and queue only gets the take-number
     * view; any other combination keeps the layout's defaults.
     */
    public void setBLInfo(BusinessHallInfo clickMarkerInfo,int startlevel){
        blName.setText(clickMarkerInfo.name);
        blAddress.setText(clickMarkerInfo.address);
        blPhoneNum.setText(PhoneInfoUtils.getLoginPhoneNum(mContext));
        if(clickMarkerInfo.is_vip_appointe==1&&clickMarkerInfo.type==1) {//支持vip和取号 的网点
           setTab(startlevel,clickMarkerInfo.serverNowTimeStr);
        }else if(clickMarkerInfo.is_vip_appointe==1&&clickMarkerInfo.type==0){//支持vip不支持取号 的网点
            setYuYueView(clickMarkerInfo.serverNowTimeStr);
        }else if(clickMarkerInfo.is_vip_appointe==0&&clickMarkerInfo.type==1){//不支持vip支持取号 的网点
         setQuhao(startlevel);
        }
    }


    /**
     * Reports code 0 with null data on every dismissal, including those goYuyue triggers after its
     * own callback, so the listener is called twice then.
     */
    public   void setOnDismiss(final ICallBackListener iCallBackListener) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                iCallBackListener.doWork(0,null);

            }
        });
    }


    /**
     * Turns the dialog into an overlay window, using the overlay type that API 26 and later
     * require. This needs the overlay permission and must run before show().
     */
    public void setSysAlert(){
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        else
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

    }

    public void setCancelableOnTouchOutside(boolean flag){
       dialog.setCanceledOnTouchOutside(flag);
    }

    /**
     * The content view is attached here rather than in the constructor; width fills the screen and
     * height wraps the content.
     */
    public void show(){
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }


    /**
     * Does nothing when the dialog is not showing.
     */
    public void dismiss(){
        if(dialog!=null&&dialog.isShowing())
            dialog.dismiss();

    }
    public boolean isShowing(){
       return dialog!=null?dialog.isShowing():false;
    }

    public void setCancelable(boolean flag){
        dialog.setCancelable(flag);
    }


    /**
     * The time row only gets this listener from setYuYueView, so that case fires only after the
     * reservation view has been shown.
     */
    @Override
    public void onClick(View v) {
         switch (v.getId()){
             case R.id.closeImg:
                 dismiss();
                 break;
             case R.id.yuyue_time_show:
                 setTimePicker2();
                break;
             case R.id.btnRequestWait:
                 goYuyue(clickMarkerInfo);
                 break;

         }
    }

    /**
     * Seeds the picker with the device's current time in 24-hour mode. Month 3, day 7 at 9:05
     * shows "03-07 09:05" and sets orderShow to the year followed by "0307090500", with seconds
     * always "00".
     */
    private void setTimeDialog(final int year , final int month , final int day){
        Calendar ca=Calendar.getInstance();
        mHour = ca.get(Calendar.HOUR_OF_DAY);
        mMinte = ca.get(Calendar.MINUTE);
        mSecond = ca.get(Calendar.SECOND);
        TimePickerDialog.OnTimeSetListener t = new TimePickerDialog.OnTimeSetListener(){
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String show = String.format("%02d-%02d %02d:%02d", month, day, hourOfDay, minute);
                yuyue_time_show.setText(show);
                orderShow = String.format(year+"%02d%02d%02d%02d00", month, day, hourOfDay, minute);
                Log.d("日期时间",orderShow);
            }
        };

        TimePickerDialog dialog = new TimePickerDialog(mContext ,t,
                                mHour,mMinte,true);
        dialog.show();
    }
    /**
     * Tab group made visible only by setTab; its checked button decides goYuyue's branch for halls
     * offering both services.
     */
    RadioGroup tab_ll;
    RadioButton yuyue_tab;
    RadioButton quhao_tab;
}
