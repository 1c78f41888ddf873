/*
 * Shows a summary from a Noclear_dealitem_lastmonths response: a fixed title, a progress bar
 * filled to 100, the formatted total_flow inside a string resource, and a non-scrolling list of
 * the response's items. All three constructors run initView, which inflates no_clear_flow_detail
 * into this layout and looks up the views. Callers then pass the response to
 * classificationShareContent, which fills the views.
 */
package qzyd.speed.nethelper.layout;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.MonthlyItemAdapter;
import qzyd.speed.nethelper.https.response.Noclear_dealitem_lastmonth;
import qzyd.speed.nethelper.https.response.Noclear_dealitem_lastmonths;
import qzyd.speed.nethelper.utils.FlowUtils;
import qzyd.speed.nethelper.widget.ListNoScrollView;

public class MonthRemindFlowLayout extends LinearLayout {

    private ListNoScrollView listNoScrollView;
    private MonthlyItemAdapter monthlyItemAdapter;
    private Context context;

    private TextView textMainTitle;
    private TextView main_tvFlow;
    private ProgressBar main_pb;

    public MonthRemindFlowLayout(Context context) {
        super(context);
        initView(context);
    }

    public MonthRemindFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public MonthRemindFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.no_clear_flow_detail, this);

        textMainTitle = (TextView) findViewById(R.id.tv_share_main_title);
        main_tvFlow = (TextView) findViewById(R.id.tv_title_flow);
        main_pb = (ProgressBar) findViewById(R.id.pb_flow);
        listNoScrollView = (ListNoScrollView) findViewById(R.id.lsv_flow_detail);
        // An empty BitmapDrawable replaces the list's default selector, so a pressed row shows no
        // highlight.
        listNoScrollView.setSelector(new BitmapDrawable());
    }

    public void classificationShareContent(Noclear_dealitem_lastmonths noclear_dealitem_lastmonths) {

        textMainTitle.setText("剩余总览");
        // Both primary and secondary progress are set to 100, so the bar always shows as full
        // whatever the total is.
        main_pb.setProgress(100);
        main_pb.setSecondaryProgress(100);
        // The formatted total is placed into the string resource's format argument.
        String str = context.getString(R.string.myflow_last_month_show_detal, FlowUtils.getFormatFlow(noclear_dealitem_lastmonths.total_flow));
        main_tvFlow.setText(str);
        setListDate(noclear_dealitem_lastmonths.noclear_dealitem_lastmonths);
    }

    private void setListDate(ArrayList<Noclear_dealitem_lastmonth> noclear_dealitem_lastmonths) {
        // A new adapter on each call, so the rows follow the list passed last.
        monthlyItemAdapter = new MonthlyItemAdapter(context, noclear_dealitem_lastmonths);
        listNoScrollView.setAdapter(monthlyItemAdapter);
    }
}
