/*
 * Draws a points-query card in a chat message. It fills a header line and a title with subtitle,
 * passes the text-panel data to CMCardTextPanelLinearLayout2, and binds action buttons that open
 * CMCardHtml5Activity with the button's URL. Views are looked up in onFindViewById and then filled
 * in onSetUpView, so that order is required. Only the views assigned in onFindViewById are ever
 * written to.
 */
package com.melvera.cardtemplate.row;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvera.cardtemplate.R;
import com.melvera.cardtemplate.bean.Buttons;
import com.melvera.cardtemplate.bean.CMCardBase;
import com.melvera.cardtemplate.bean.CMQueryIntegralBean;
import com.melvera.cardtemplate.ui.CMCardHtml5Activity;
import com.melvera.cardtemplate.views.CMCardRowButtonLayout;
import com.melvera.cardtemplate.views.CMCardTextPanelLinearLayout2;
import com.melvera.cardtemplate.views.customListview.MyLinearLayoutForListView;
import com.hyphenate.chat.EMMessage;

public class CMChatRowQueryIntegral extends CMChatBaseRow {


    private TextView mTimeTextTv;
    private TextView mTimeTv;
    private TextView mTitleTextTv;
    private TextView mTitleTv;
    private CMCardRowButtonLayout mBtnLayout;
    private MyLinearLayoutForListView mListView;
    private RelativeLayout mDetailsRl;
    private TextView mTvSubTitleTv;
    private TextView mTitleLeft;
    private TextView mTitleRight;
    private ImageView mIndicatorIv;
    private LinearLayout mIntegralDetailsLl;
    private LinearLayout mIndicatorLl;
    CMCardTextPanelLinearLayout2 panelLinearLayout;

    public CMChatRowQueryIntegral(Context context, EMMessage message, CMCardBase cmCardBase) {
        super(context, message, cmCardBase);
    }

    @Override
    protected void onInflateView() {
        // Inflates the layout into this row, so the lookups that follow search this row's own
        // children.
        inflater.inflate(R.layout.cm_row_query_integral, this);
    }

    /**
     * find view by id
     */
    @Override
    protected void onFindViewById() {
        mTimeTextTv = (TextView) findViewById(R.id.tv_time_text);
        mTimeTv = (TextView) findViewById(R.id.tv_time);
        mTitleTextTv = (TextView) findViewById(R.id.tv_title_text);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mBtnLayout = (CMCardRowButtonLayout)findViewById(R.id.cm_row_pay_buttons);
        panelLinearLayout = (CMCardTextPanelLinearLayout2)findViewById(R.id.cm_card_panel);



    }

    @Override
    protected void onUpdateView() {
    }

    /**
     * setup view such as image, text content
     */
    @Override
    protected void onSetUpView() {

        // Both the card base and its content must be present; otherwise nothing is bound.
        if (cmCardBase != null && cmCardBase.cardContent != null) {
            // The cast assumes the content is a CMQueryIntegralBean; any other type throws
            // ClassCastException.
            CMQueryIntegralBean cardContent = (CMQueryIntegralBean) cmCardBase.cardContent;
            if (cardContent.cardHeader != null) {
                // The header is optional. Its name gets a trailing colon, and its value goes in
                // the separate time view.
                mTimeTextTv.setText(cardContent.cardHeader.itemName + ":");
                mTimeTv.setText(cardContent.cardHeader.itemValue);
            }

            if (cardContent.cardTxtTitle != null) {
                // The subTitle goes in the title-text view and the title goes in the title view,
                // in that crossed order.
                mTitleTextTv.setText(cardContent.cardTxtTitle.subTitle);
                mTitleTv.setText(cardContent.cardTxtTitle.title);
            }
            // The panel is bound whether or not the header or title exist, and gets cardTxtPanel
            // exactly as stored.
            panelLinearLayout.bindView(cardContent.cardTxtPanel);

            mBtnLayout.bindView(cardContent.buttons);
            mBtnLayout.setBtnOnClickListener(new CMCardRowButtonLayout.BtnOnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only views tagged with a Buttons bean react. Its buttonUrl goes under "url"
                    // in a bundle carried by the extra "bundle".
                    if(view.getTag() != null){
                        Buttons cardButton = (Buttons) view.getTag();
                        Intent intent = new Intent(context,CMCardHtml5Activity.class);
                        Bundle bundle = new Bundle();
                        String url = cardButton.buttonUrl;
                        bundle.putString("url",url);
                        intent.putExtra("bundle",bundle);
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
