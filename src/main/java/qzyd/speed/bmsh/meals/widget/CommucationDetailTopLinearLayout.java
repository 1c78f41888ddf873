/*
 * Compound view for the top bill section: a title, three subtitles, an optional clickable value
 * link and a non-scrolling list of business rows. Setup mirrors the other bill section view: it
 * inflates the layout, finds the children, builds the list with ComTopBillAdapter over netSumInfos
 * and then attaches the click handler. updateBillInfo fills the texts from a bean, stores the bean
 * for the click handler and passes the bean's business sort list to the adapter.
 */
package qzyd.speed.bmsh.meals.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.meals.adapters.ComTopBillAdapter;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.CommucationBean;
import qzyd.speed.nethelper.https.response.NetSumInfo;
import qzyd.speed.nethelper.utils.JumpClassUtil;

/**
 * 通信账单
 */
public class CommucationDetailTopLinearLayout extends LinearLayout {
    private TextView tv_title;
    private TextView tv_value;
    private TextView tv_item_name;
    private TextView tv_item_name2;
    private TextView tv_item_name3;
    private RecyclerView recycler_view;

    private CommucationBean commucationBean;
    private Context context;

    /**
     * List given to the adapter at setup; nothing in this class writes to it afterwards.
     */
    private List<NetSumInfo> netSumInfos = new ArrayList<>();

    public CommucationDetailTopLinearLayout(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.commucation_detail_item_top, this);
        // setData and setListener rely on the views that setView finds, so this order must hold.
        setView();
        setData();
        setListener();
    }

    private void setView() {
        tv_title = findViewById(R.id.tv_title);
        tv_value = findViewById(R.id.tv_value);
        tv_item_name = findViewById(R.id.tv_item_name);
        tv_item_name2 = findViewById(R.id.tv_item_name2);
        tv_item_name3 = findViewById(R.id.tv_item_name3);
        recycler_view = findViewById(R.id.recycler_view);
    }

    private void setListener() {
        // Ignored until a non-null bean has been stored. After that, a click opens the target
        // described by the bean's title2 fields.
        tv_value.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commucationBean != null) {
                    JumpClassUtil jumpClassUtil = new JumpClassUtil(context, Integer.valueOf(commucationBean.getTitle2OpenType()), commucationBean.getTitle2Str(), commucationBean.getTitle2OpenUrl(), "", 0, "", "");
                    jumpClassUtil.gotoJump();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private ComTopBillAdapter mAdapter;

    private void setData() {
        // Vertical scrolling is disabled, so the rows do not scroll separately from this view.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recycler_view.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.item_height1));
        recycler_view.addItemDecoration(dividerItemDecoration);
        mAdapter = new ComTopBillAdapter(context, netSumInfos);
        recycler_view.setAdapter(mAdapter);
    }

    /**
     * A null bean is ignored entirely. Empty texts become empty strings, and the value link is
     * hidden when its text is empty.
     */
    public void updateBillInfo(CommucationBean commucationBean) {
        if (commucationBean != null) {
            this.commucationBean = commucationBean;
            tv_title.setText(TextUtils.isEmpty(commucationBean.getTitle1Str()) ? "" : commucationBean.getTitle1Str());
            tv_item_name.setText(TextUtils.isEmpty(commucationBean.getSubTitle1Str()) ? "" : commucationBean.getSubTitle1Str());
            tv_item_name2.setText(TextUtils.isEmpty(commucationBean.getSubTitle2Str()) ? "" : commucationBean.getSubTitle2Str());
            tv_item_name3.setText(TextUtils.isEmpty(commucationBean.getSubTitle3Str()) ? "" : commucationBean.getSubTitle3Str());
            if (TextUtils.isEmpty(commucationBean.getTitle2Str())) {
                tv_value.setVisibility(GONE);
            } else {
                tv_value.setVisibility(VISIBLE);
                tv_value.setText(commucationBean.getTitle2Str());
            }


            // Only a non-empty business sort list reaches the adapter. When the list is null or
            // empty the adapter is not called, so whatever it last showed stays.
            if (commucationBean.getNetBizSortInfo() != null && commucationBean.getNetBizSortInfo().size() > 0) {
                mAdapter.updateFareList(commucationBean.getNetBizSortInfo());
            }
        }
    }
}
