/*
 * Renders the type 001 fee-inquiry card from a CMCardTextType: a header name and value pair, a
 * title and subtitle, a text panel and a row of buttons. All binding happens in onSetUpView, which
 * the base constructor calls after onFindViewById has found the views.
 */
package com.melvera.cardtemplate.row;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.melvera.cardtemplate.R;
import com.melvera.cardtemplate.bean.CMCardBase;
import com.melvera.cardtemplate.bean.CMCardContentText;
import com.melvera.cardtemplate.bean.CMCardTextType;
import com.melvera.cardtemplate.views.CMCardRowButtonLayout;
import com.melvera.cardtemplate.views.CMCardTextPanelLinearLayout;
import com.melvera.cmallmedialib.utils.CmosLog;
import com.hyphenate.chat.EMMessage;

public class CMChatRowFeeInquiry extends CMChatBaseRow {

    TextView cm_cardTxtTitle_title;
    TextView headerName;
    TextView headerValue;
    TextView subTitle;
    public CMCardRowButtonLayout buttonLayout;
    CMCardTextPanelLinearLayout panelLinearLayout;

    public CMChatRowFeeInquiry(Context context, EMMessage message, CMCardBase cmCardBase) {
        super(context,message,cmCardBase);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.cm_row_fee_inquiry, this);
    }

    @Override
    protected void onFindViewById() {
        headerName = (TextView) findViewById(R.id.cm_cardHeader_itemName);
        headerValue = (TextView) findViewById(R.id.cm_cardHeader_itemValue);
        subTitle = (TextView) findViewById(R.id.cm_cardTxtTitle_subTitle);
        cm_cardTxtTitle_title = (TextView) findViewById(R.id.cm_cardTxtTitle_title);
        panelLinearLayout = (CMCardTextPanelLinearLayout) findViewById(R.id.cm_card_panel);
        buttonLayout = (CMCardRowButtonLayout) findViewById(R.id.cm_card_buttons);
    }

    @Override
    protected void onUpdateView() {

    }

    @Override
    protected void onSetUpView() {
        // The base field holds the bean built by CMCardMgr for type 001; with no bean or no
        // content, the method returns and the layout keeps its default text.
        CMCardTextType cmCardTextType = (CMCardTextType) cmCardBase;
        if(cmCardTextType == null || cmCardTextType.cardContent == null){
            return;
        }

        if(cmCardTextType.cardContent.cardHeader != null){
            // A colon is appended to the header name, so an itemName of "Balance" is shown as
            // "Balance:".
            String itemName = cmCardTextType.cardContent.cardHeader.itemName + ":" ;
            headerName.setText(itemName);
            headerValue.setText(cmCardTextType.cardContent.cardHeader.itemValue);
        }

        if(cmCardTextType.cardContent.cardTxtTitle != null){
            subTitle.setText(cmCardTextType.cardContent.cardTxtTitle.subTitle);
            cm_cardTxtTitle_title.setText(cmCardTextType.cardContent.cardTxtTitle.title);
            // When the title ends with 元, only that last character is set to an absolute 15 dp
            // size. For "128.5元" (length 6) the span runs from index 5 to 6, covering just 元.
            if(!TextUtils.isEmpty(cmCardTextType.cardContent.cardTxtTitle.title)
                    && cmCardTextType.cardContent.cardTxtTitle.title.endsWith("元")){
                Spannable spannable = new SpannableString(cm_cardTxtTitle_title.getText());
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(dip2px(15));
                spannable.setSpan(sizeSpan, cmCardTextType.cardContent.cardTxtTitle.title.length() -1,
                        cmCardTextType.cardContent.cardTxtTitle.title.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                cm_cardTxtTitle_title.setText(spannable);
            }
        }

        panelLinearLayout.bindView(cmCardTextType.cardContent.cardTxtPanel);

        CmosLog.w("cardtemplate","isHistory() : " + cmCardTextType.isHistory);
        // The isHistory value that CMCardMgr copied onto the bean is passed to the button layout
        // before the buttons are bound.
        buttonLayout.setClickable(cmCardTextType.isHistory);
        buttonLayout.bindView(cmCardTextType.cardContent.buttons);
    }

    @Override
    protected void onBubbleClick() {

    }

    /**
     * Converts dp to pixels with rounding: at density 2.0, 15 dp gives 15 × 2 + 0.5 = 30.5,
     * truncated to 30; at 1.5 it gives 23.
     */
    public int dip2px( float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
