/*
 * Builds the data for a monthly usage bar chart and shows it as the single page of a ViewPager.
 * The constructor first runs getChart, which turns the LastestGprsInfo list into labels and
 * values, plus a WLAN time/flow set when the list is non-empty. It then runs systemTimeBoolean,
 * which reads strYearDate set by getChart and may close the hosting Activity. instantiateItem
 * picks the chart mode from monthstate and isShowWlan. Page indicators go into the RadioGroup only
 * when WLAN data exists, and bar taps are forwarded to an optional DoListener.
 */
package qzyd.speed.nethelper.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.LastestGprsInfo;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.ChartView;

public class MonthChartPagerAdapter extends PagerAdapter
{
    private String[] strFlow;
    private String[] strDate;
    private String[][] strFlows;
    private String[] strDates;
    private boolean isShowWlan = false;
    private Context context;
    private DisplayMetrics dm;
    private long flowmontSum;
    private String strYearDate;
    private int monthstate;
    private DoListener doListener;

    public MonthChartPagerAdapter(Context context, DisplayMetrics dm, List<LastestGprsInfo> chartList, long flowmontSum,
            RadioGroup viewLayout, int monthstate)
    {
        // flowmontSum must be assigned before getChart, which turns it into the final,
        // current-month bar.
        this.flowmontSum = flowmontSum;
        this.monthstate = monthstate;
        this.dm = dm;
        this.context = context;
        // getChart must run before systemTimeBoolean, because it sets strYearDate; the context is
        // later cast to Activity there.
        getChart(0, chartList);
        systemTimeBoolean();

        if (viewLayout == null)
        {
            return;
        }

        // isShowWlan is true only when getChart received a non-empty list, so an empty list gets
        // no indicator buttons.
        if (isShowWlan)
        {
            viewAdd(viewLayout);
        }

    }

    /**
     * Parses strYearDate as yyyyMM and formats the month after it: for "201905", Calendar month
     * index 5 is June, giving "201906". If that differs from DateUtils.sumMonth(0), it shows a
     * long toast and finishes the Activity. A null strYearDate (empty list) throws inside the try,
     * so it is only logged and no check happens.
     */
    private void systemTimeBoolean()
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        int strY = 0;
        int strM = 0;
        try
        {
            strY = Integer.parseInt(strYearDate.substring(0, 4));
            strM = Integer.parseInt(strYearDate.substring(4));
            // Calendar months are zero-based, so passing strM selects the following month; with
            // the default lenient Calendar, month 12 rolls over to January of the next year.
            calendar.set(strY, strM + 1 - 1, 1);

            Date curDate = new Date(calendar.getTimeInMillis());
            String reMonth = formatter.format(curDate);

            String mMonth = DateUtils.sumMonth(0);

            if (!mMonth.equals(reMonth))
            {
                ToastUtils.showToastLong(context, "系统日期有误，请检查");
                ((Activity) context).finish();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount()
    {
        // Only one page exists, so instantiateItem is called with position 0.
        return 1;
    }

    @Override
    public void destroyItem(View collection, int position, Object view)
    {
        ((ViewPager) collection).removeView((View) view);
    }

    @Override
    public void finishUpdate(View collection)
    {

    }

    @Override
    public Object instantiateItem(View collection, int position)
    {
         /*把柱状图作为view轮播*/
        ChartView chartView = new ChartView(context);
        if (position == 0)
        {
            // monthstate 0 draws the usage bars (mode 2); monthstate 1 draws WLAN data (mode 3)
            // only when it exists; any other case leaves the ChartView without data.
            if (monthstate == 0)
            {
                chartView.setMode(2);
                chartView.SetInfo(strFlow, strDate, dm);
                // Preselects the last label, which getChart always fills with the current month.
                chartView.setXPosition(strDate[strDate.length - 1]);
                chartView.setDayFlowSelectionListener(new ChartView.DayFlowSelectionListener()
                {
                    @Override
                    public void onClick(int position)
                    {
                        if (doListener != null)
                        {
                            doListener.getPosition(position);
                        }
                    }
                });
            }
            else if (monthstate == 1 && isShowWlan)
            {
                chartView.setMode(3);
                chartView.SetInfo(strFlows, strDates, dm);
            }
        }
        else if (position == 1)
        {
            chartView.setMode(3);
            chartView.SetInfo(strFlows, strDates, dm);
        }
        ((ViewPager) collection).addView(chartView, 0);

        return chartView;
    }

    /**
     * For a list of n cycles, builds n+1 bars: one per cycle plus one for the current month.
     * Example: three cycles 201903 to 201905 give labels 3月, 4月, 5月 and then the current month.
     * The last bar's value is flowmontSum / 1024 with integer division, so 5000 becomes "4".
     */
    private void getChart(int position, List<LastestGprsInfo> chartList)
    {
        int i = 0;
        if (chartList != null && chartList.size() > 0)
        {
            strFlow = new String[chartList.size() + 1];
            strDate = new String[chartList.size() + 1];

            for (i = 0; i < chartList.size(); i++)
            {
                strFlow[i] = chartList.get(i).getGprs_Tolused();
                // substring(4) takes the month part of yyyyMM, and parseInt drops a leading zero,
                // so "05" becomes 5.
                strDate[i] = Integer.parseInt(chartList.get(i).getCycle_month().substring(4)) + "月";
            }

            strFlow[chartList.size()] = flowmontSum / 1024 + "";
            strDate[chartList.size()] = DateUtils.getNowMonth() + "月";
            strYearDate = chartList.get(chartList.size() - 1).getCycle_month();

            strFlows = new String[chartList.size()][2];
            strDates = new String[chartList.size()];

            for (i = 0; i < chartList.size(); i++)
            {
                // WLAN time is passed through getFromatWlanFromDouble (divided by 60), while the
                // WLAN flow string is used as is.
                strFlows[i][0] = getFromatWlanFromDouble(Double.parseDouble(chartList.get(i).getWlanTime_Tolused()));
                strFlows[i][1] = chartList.get(i).getWlanFlow_Tolused();
                strDates[i] = Integer.parseInt(chartList.get(i).getCycle_month().substring(4)) + "月";
            }

            isShowWlan = true;
        }
        else
        {
            // Without data, it draws six zero bars for the six preceding months, from
            // sumMonthM(-6) to sumMonthM(-1), plus the current-month bar. isShowWlan stays false.
            strFlow = new String[7];
            strDate = new String[7];
            for (i = 0; i < 6; i++)
            {
                strFlow[i] = "0";
                strDate[i] = Integer.parseInt(DateUtils.sumMonthM(i - 6)) + "月";
            }
            strFlow[6] = flowmontSum / 1024 + "";
            strDate[6] = DateUtils.getNowMonth() + "月";
        }
    }


    /**
     * Returns "0" for zero or negative input; otherwise divides by 60 to one decimal with rounding
     * mode 4 (ROUND_HALF_UP). Example: 125 gives 2.083, which becomes "2.1". A result that rounds
     * to 0, such as 2 / 60, prints as "0" rather than "0.0".
     */
    public String getFromatWlanFromDouble(double wlan)
    {
        String s;
        if (wlan <= 0)
        {
            s = "0";
        }
        else
        {
            BigDecimal temp = new BigDecimal(wlan);
            BigDecimal MBdivide = new BigDecimal(60);

            BigDecimal trafficMB = temp.divide(MBdivide, 1, 4);

            s = (trafficMB.floatValue() == 0 ? 0 : trafficMB.floatValue()) + "";
        }

        return s;

    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader)
    {
    }

    @Override
    public Parcelable saveState()
    {
        return null;
    }

    @Override
    public void startUpdate(View arg0)
    {
    }

    /**
     * Clears the group and inflates one RadioButton per page, using the page index as its id.
     */
    public void viewAdd(RadioGroup viewLayout)
    {
        RadioButton imageview;

        LayoutInflater layoutinflator = LayoutInflater.from(context);

        try
        {
            viewLayout.removeAllViews();
        }
        catch (Exception e)
        {
        }

        for (int i = 0; i < getCount(); i++)
        {
            imageview = (RadioButton) layoutinflator.inflate(R.layout.linearimage_sign, null);
            imageview.setId(i);
            viewLayout.addView(imageview);
        }
    }

    @Override
    public int getItemPosition(Object object)
    {
        // POSITION_NONE makes the ViewPager rebuild the page on every notifyDataSetChanged instead
        // of keeping the old chart.
        return PagerAdapter.POSITION_NONE;
    }

    public void setDoListener(DoListener doListener)
    {
        this.doListener = doListener;
    }

    public interface DoListener
    {
        void getPosition(int position);
    }
}
