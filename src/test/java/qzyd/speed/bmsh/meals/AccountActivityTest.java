package qzyd.speed.bmsh.meals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;

import java.util.List;

import qzyd.speed.bmsh.meals.adapters.NewOtherHistoryBillAdapter;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.AccountNewBean;
import qzyd.speed.nethelper.beans.AccountSecondList;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bill detail (entry 21): the month tabs are the server's (the month in progress first, which has no bill
 * yet); turning to last month shows that bill's items and its total as the server computed them
 * (13800000001: 58.00 + 3.20 + 5.00 = 66.20); its tiles open that month's data use and the trend of the server's
 * monthly totals.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    @Before
    public void start() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13800000001");
    }

    @After
    public void stop() {
        LocalServers.stop();
    }

    @Test
    public void lastMonthsBillShowsItsItemsAndTotal() throws Exception {
        final Activity account = ScreensLogin.openEntry(21, "账单查询");
        assertEquals(AccountActivity.class, account.getClass());
        ScreensLogin.waitForText(account, "该月账单暂未生成");
        final RadioGroup months = (RadioGroup) account.findViewById(R.id.before_rgChannel);
        assertTrue(months.getChildCount() >= 2);

        // a month tab is its text alone (no circle to crowd it out of its tenth of the screen); the checked one
        // has its own colour
        RadioButton last = (RadioButton) months.getChildAt(1);
        assertNull(last.getButtonDrawable());
        ScreensLogin.tap(last);
        assertTrue(last.isChecked());
        assertTrue(last.getCurrentTextColor() != ((RadioButton) months.getChildAt(0)).getCurrentTextColor());
        ScreensLogin.waitForText(account, last.getText() + "消费");
        List<String> shown = ScreensLogin.texts(account.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList(
                "套餐及固定费", "58.00", "语音通信费", "3.20", "增值业务费", "5.00", "当月支出", "66.20")));

        // the page's tiles (server page config 67): "通信量明细" opens that month's data use
        ScreensLogin.waitForText(account, "通信量明细");
        tile(account.getWindow().getDecorView(), "通信量明细").performClick();
        Intent detail = shadowOf(account).getNextStartedActivity();
        assertEquals(CommunicationDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity usage = Robolectric.buildActivity(CommunicationDetailActivity.class, detail).setup().get();
        List<String> used = ScreensLogin.texts(usage.getWindow().getDecorView());
        // 13800000001 last month: 9123456 KB of 10485760 KB
        assertTrue(used.toString(), used.containsAll(java.util.Arrays.asList(
                last.getText() + "通信量使用明细", "4G飞享套餐58元", "8910MB", "/10240MB")));

        // "消费走势" opens the trend of the server's monthly totals
        tile(account.getWindow().getDecorView(), "消费走势").performClick();
        Intent open = shadowOf(account).getNextStartedActivity();
        assertEquals(ConsumerTrendActivity.class.getName(), open.getComponent().getClassName());
        Activity trend = Robolectric.buildActivity(ConsumerTrendActivity.class, open).setup().get();
        BarChart chart = (BarChart) trend.findViewById(R.id.lineChart);
        BarDataSet bars = chart.getData().getDataSetByIndex(0);
        assertEquals(3, bars.getEntryCount());
        float sum = 0;
        for (int i = 0; i < bars.getEntryCount(); i++) {
            sum += bars.getEntryForIndex(i).getY();
        }
        // 66.20 + 68.00 + 58.00
        assertEquals(192.2f, sum, 0.01f);
    }

    /** a bill part without details shows none, not the details of the part bound before it */
    @Test
    public void billPartWithoutDetailsShowsNoOtherDetails() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AccountNewBean withDetails = new AccountNewBean();
        withDetails.setByrzmxList(java.util.Arrays.asList(new AccountSecondList()));
        NewOtherHistoryBillAdapter adapter = new NewOtherHistoryBillAdapter(host,
                java.util.Arrays.asList(withDetails, new AccountNewBean()));
        android.widget.FrameLayout parent = new android.widget.FrameLayout(host);
        adapter.onBindViewHolder(adapter.onCreateViewHolder(parent, 0), 0);
        RecyclerView.ViewHolder second = adapter.onCreateViewHolder(parent, 1);
        adapter.onBindViewHolder(second, 1);
        assertNull(((ExpandableListView) second.itemView.findViewById(R.id.el_bill_info)).getExpandableListAdapter());
    }

    /** the clickable tile whose name is text */
    private static View tile(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (View) root.getParent();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = tile(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
