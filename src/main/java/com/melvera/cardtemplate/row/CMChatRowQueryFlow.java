/*
 * Draws a flow-query card in a chat message: a header label and value, an expandable list backed
 * by QueryFlowAdapter, and action buttons that open CMCardHtml5Activity. The list's own
 * group-click handling is turned off, so only the adapter's group-view callback opens and closes
 * groups. After each toggle, the callback reports the new state back to the adapter so its
 * indicator can follow it. onSetUpView uses views found in onFindViewById, so that method must run
 * first.
 */
package com.melvera.cardtemplate.row;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.melvera.cardtemplate.R;
import com.melvera.cardtemplate.adapter.QueryFlowAdapter;
import com.melvera.cardtemplate.bean.Buttons;
import com.melvera.cardtemplate.bean.CMCardBase;
import com.melvera.cardtemplate.bean.CMQueryFlowDetailBean;
import com.melvera.cardtemplate.ui.CMCardHtml5Activity;
import com.melvera.cardtemplate.views.CMCardRowButtonLayout;
import com.melvera.cardtemplate.views.NestedExpandaleListView;
import com.hyphenate.chat.EMMessage;

public class CMChatRowQueryFlow extends CMChatBaseRow {

    private NestedExpandaleListView mListView;
    private QueryFlowAdapter mAdapter;
    private CMCardRowButtonLayout mBtnLayout;
    private TextView mTimeTv;
    private TextView mTimeTextTv;


    public CMChatRowQueryFlow(Context context, EMMessage message, CMCardBase cmCardBase) {
        super(context, message, cmCardBase);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.cm_row_query_flow, this);
    }

    /**
     * find view by id
     */
    @Override
    protected void onFindViewById() {

        mTimeTextTv = (TextView) findViewById(R.id.tv_time_text);
        mTimeTv = (TextView) findViewById(R.id.tv_time);
        mListView = (NestedExpandaleListView) findViewById(R.id.expand_list);
        mBtnLayout = (CMCardRowButtonLayout)findViewById(R.id.cm_row_pay_buttons);
    }

    @Override
    protected void onUpdateView() {
    }

    /**
     * setup view such as image, text content
     */
    @Override
    protected void onSetUpView() {

        // Each setup creates a new adapter, so any earlier expansion indicators are dropped.
        mAdapter=new QueryFlowAdapter( context);
        mListView.setAdapter(mAdapter);
        // Removes the built-in group arrow; the adapter tracks the indicator state instead.
        mListView.setGroupIndicator(null);
        // group clicks are consumed; expanding is driven by the adapter's group view callback
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener(){

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                // Returning true consumes the group click, so the list's default
                // expand-or-collapse on a group tap never runs.
                return true;
            }});

        mAdapter.setOnGroupViewClickListener(new QueryFlowAdapter.OnGroupViewClickListener() {

            @Override
            public void OnGroupViewClick(int groupPosition) {
                // Reads the current state, flips it, then passes the new state to the adapter. For
                // example, if collapsed group 2 is tapped, it expands and setIndicatorState(2,
                // true) is called.
                boolean nowState = mListView.isGroupExpanded(groupPosition);
                if (nowState) {
                    mListView.collapseGroup(groupPosition);
                } else {
                    mListView.expandGroup(groupPosition);
                }
                mAdapter.setIndicatorState(groupPosition, !nowState);
            }
        });
        // Unlike the content, cmCardBase is not null-checked here, so it must be set before setup.
        CMQueryFlowDetailBean cardContent = (CMQueryFlowDetailBean) cmCardBase.cardContent;
        // Data and buttons are bound only when the header exists. Without a header, the list stays
        // empty and no buttons are bound.
        if (cardContent!=null&&cardContent.cardHeader!=null) {
            mTimeTextTv.setText(cardContent.cardHeader.itemName + ":");
            mTimeTv.setText(cardContent.cardHeader.itemValue);

            mAdapter.setData(cardContent.cardRemain);
            mBtnLayout.bindView(cardContent.buttons);
            // A button's tag holds its Buttons bean, and its buttonUrl is sent under "url". Views
            // with no tag are ignored.
            mBtnLayout.setBtnOnClickListener(new CMCardRowButtonLayout.BtnOnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getTag() != null) {
                        Buttons cardButton = (Buttons) view.getTag();
                        Intent intent = new Intent(context, CMCardHtml5Activity.class);
                        Bundle bundle = new Bundle();
                        String url = cardButton.buttonUrl;
                        bundle.putString("url", url);
                        intent.putExtra("bundle", bundle);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * on bubble clicked
     */
    @Override
    protected void onBubbleClick() {
    }

}
