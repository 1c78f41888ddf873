/*
 * Shows a bar chart of monthly consumption from the list passed as the "monthConsumeInfoList"
 * intent extra, or a placeholder when the list is missing or empty. setView looks up the views
 * first. setData then picks the layout and, when there is data, hands the chart view and the list
 * to a BarChartDemo helper that draws the chart. setListener makes the nav bar's left menu close
 * the screen.
 */
package qzyd.speed.bmsh.meals;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;

import java.util.List;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.views.widget.NavBar;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.ConsumeItem;
import qzyd.speed.nethelper.widget.BarChartDemo;

/**
 * <p>消费趋势</p>
 */
public class ConsumerTrendActivity extends BaseActivity {

    private BarChart lineChart;
    private NavBar navBar;
    private LinearLayout tread_layout;
    private TextView tv_name;
    private BarChartDemo lineChartDemo;
    private List<ConsumeItem> consumeItems;
    private LinearLayout no_account_layout;
    private LinearLayout chart_layout;
    private LinearLayout account_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consumer_trend_activity);
        setView();
        setData();
        setListener();
    }

    private void setView() {
        navBar = (NavBar) findViewById(R.id.navBar);
        tread_layout = (LinearLayout) findViewById(R.id.tread_layout);
        tv_name = (TextView) findViewById(R.id.tv_name);
        no_account_layout = (LinearLayout) findViewById(R.id.no_account_layout);
        chart_layout = (LinearLayout) findViewById(R.id.chart_layout);
        lineChart = (BarChart) findViewById(R.id.lineChart);
        account_layout = (LinearLayout) findViewById(R.id.account_layout);
    }

    private void setData() {
        // A missing extra gives null, which selects the placeholder branch the same way an empty
        // list does.
        consumeItems = (List<ConsumeItem>) getIntent().getSerializableExtra("monthConsumeInfoList");
        if (consumeItems != null && consumeItems.size() > 0) {
            account_layout.setVisibility(View.VISIBLE);
            no_account_layout.setVisibility(View.GONE);
            initLineChart();
        } else {
            account_layout.setVisibility(View.GONE);
            no_account_layout.setVisibility(View.VISIBLE);
        }
    }

    private void setListener() {
        navBar.setOnMenuClickListener(new NavBar.OnMenuClickListener() {
            @Override
            public void onLeftMenuClick(View view) {
                finish();
            }
        });
    }

    private void initLineChart() {
        lineChartDemo = new BarChartDemo(this);
        // The helper must be bound to the layout's BarChart before showLineChart draws the list
        // into it.
        lineChartDemo.setBarChart(lineChart);
        lineChartDemo.showLineChart(consumeItems, "", "0");

    }
}
