/*
 * Compound view for one bill section: a title, two subtitles, an optional clickable value link and
 * a non-scrolling list of usage rows. The constructor inflates the layout into this view, finds
 * the child views, wires the list to an adapter built over the shared netSumInfos list and
 * attaches the value click handler. updateBillInfo then copies a bean's texts into the views,
 * keeps the bean for the click handler and chooses which rows the adapter shows.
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

import qzyd.speed.bmsh.meals.adapters.CommunicationBillAdapter;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.CommucationBean;
import qzyd.speed.nethelper.https.response.NetSumInfo;
import qzyd.speed.nethelper.utils.JumpClassUtil;

/**
 * 通信账单
 */
public class CommucationDetailLinearLayou extends LinearLayout {
    private TextView tv_title;
    private TextView tv_value;
    private TextView tv_item_name;
    private TextView tv_item_name2;
    private RecyclerView recycler_view;

    /**
     * Bean from the latest non-null update; the value click handler reads it.
     */
    private CommucationBean commucationBean;
    private Context context;

    /**
     * Row buffer given to the adapter at setup; each update clears it and refills it.
     */
    private List<NetSumInfo> netSumInfos = new ArrayList<>();

    public CommucationDetailLinearLayou(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.commucation_detail_item, this);
        // Order matters: setData and setListener use the fields that setView assigns.
        setView();
        setData();
        setListener();
    }

    private void setView() {
        tv_title = findViewById(R.id.tv_title);
        tv_value = findViewById(R.id.tv_value);
        tv_item_name = findViewById(R.id.tv_item_name);
        tv_item_name2 = findViewById(R.id.tv_item_name2);
        recycler_view = findViewById(R.id.recycler_view);
    }

    private void setListener() {
        // Clicks before any non-null update do nothing. After that, the jump uses the stored
        // bean's open type, text and URL.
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

    private CommunicationBillAdapter mAdapter;

    private void setData() {
        // Vertical scrolling is turned off, so the list does not scroll on its own inside this
        // view.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recycler_view.setLayoutManager(linearLayoutManager);
        // Rows are separated by the item_height1 drawable instead of the default divider.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.item_height1));
        recycler_view.addItemDecoration(dividerItemDecoration);
        mAdapter = new CommunicationBillAdapter(context, netSumInfos);
        recycler_view.setAdapter(mAdapter);
    }

    /**
     * A null bean changes only the cleared buffer; the views and the stored bean keep their old
     * values. Empty texts are shown as empty strings, and the value link is hidden when its text
     * is empty.
     */
    public void updateBillInfo(CommucationBean commucationBean) {
        // Clearing first stops repeated updates from appending to the rows of earlier calls.
        netSumInfos.clear();
        if (commucationBean != null) {
            this.commucationBean = commucationBean;
            tv_title.setText(TextUtils.isEmpty(commucationBean.getTitle1Str()) ? "" : commucationBean.getTitle1Str());
            tv_item_name.setText(TextUtils.isEmpty(commucationBean.getSubTitle1Str()) ? "" : commucationBean.getSubTitle1Str());
            tv_item_name2.setText(TextUtils.isEmpty(commucationBean.getSubTitle2Str()) ? "" : commucationBean.getSubTitle2Str());
            if (TextUtils.isEmpty(commucationBean.getTitle2Str())) {
                tv_value.setVisibility(GONE);
            } else {
                tv_value.setVisibility(VISIBLE);
                tv_value.setText(commucationBean.getTitle2Str());
            }

            // Net and out rows take priority. If either list has items, both are merged with the
            // net rows first; for example, 2 net rows and 3 out rows give 5 rows. Comm rows are
            // shown only when both of those lists are null or empty. If all three are empty, the
            // adapter is not updated.
            if ((commucationBean.getNetSumInfo() != null && commucationBean.getNetSumInfo().size() > 0) || (commucationBean.getOutSumInfo() != null && commucationBean.getOutSumInfo().size() > 0)) {
                if (commucationBean.getNetSumInfo() != null && commucationBean.getNetSumInfo().size() > 0) {
                    netSumInfos.addAll(commucationBean.getNetSumInfo());
                }
                if (commucationBean.getOutSumInfo() != null && commucationBean.getOutSumInfo().size() > 0) {
                    netSumInfos.addAll(commucationBean.getOutSumInfo());
                }
                if (netSumInfos != null && netSumInfos.size() > 0) {
                    mAdapter.updateFareList(netSumInfos);
                }
            } else if (commucationBean.getCommSumInfo() != null && commucationBean.getCommSumInfo().size() > 0) {
                mAdapter.updateFareList(commucationBean.getCommSumInfo());
            }
        }
    }
}
