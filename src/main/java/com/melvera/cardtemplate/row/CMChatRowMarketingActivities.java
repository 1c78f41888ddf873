/*
 * Renders the type 003 sales card: title, content and a cover image from the Sales entry of a
 * CMCardSalesBean. A tap opens the sale URL in CMCardHtml5Activity, and a long press shows a popup
 * whose share action builds a ShareBean and passes it to the share listener that CMCardMgr
 * attaches. The long-press handler is set up in onFindViewById, and the data it shares is captured
 * later in onSetUpView.
 */
package com.melvera.cardtemplate.row;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvera.cardtemplate.R;
import com.melvera.cardtemplate.bean.CMCardBase;
import com.melvera.cardtemplate.bean.CMCardSalesBean;
import com.melvera.cardtemplate.bean.ShareBean;
import com.melvera.cardtemplate.ui.CMCardHtml5Activity;
import com.melvera.cardtemplate.views.PopupWinView;
import com.melvera.cmallmedialib.utils.glide.CMGlide;
import com.melvera.cmallmedialib.utils.glide.request.CMRequestOptions;
import com.hyphenate.chat.EMMessage;

public class CMChatRowMarketingActivities extends CMChatBaseRow{

    private TextView title_txt;
    private TextView content_txt;
    private ImageView imageView;

    /**
     * Set in onSetUpView; it stays null when the content or its sales entry is missing, in which
     * case the share action only dismisses the popup.
     */
    private CMCardSalesBean.Sales salesBean;
    public CMChatRowMarketingActivities(Context context, EMMessage message, CMCardBase cmCardBase) {
        super(context,message,cmCardBase);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.cm_row_marketing_activites, this);
    }

    @Override
    protected void onFindViewById() {
        this.bubbleLayout = findViewById(R.id.bubble);
        title_txt = (TextView) findViewById(R.id.cm_row_txt_marketing_title);
        content_txt = (TextView) findViewById(R.id.cm_row_txt_marketing_content);
        imageView = (ImageView) findViewById(R.id.cm_row_txt_marketing_cover);
        // The popup and its share callback are created anew on each long press.
        bubbleLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final PopupWinView popupWinView = new PopupWinView(context);
                popupWinView.setOnPopClickEvent(new PopupWinView.PopClickEvent() {
                    @Override
                    public void onShareClick() {
                        // Both the sales data and an outside listener are needed; the popup is
                        // dismissed either way.
                        if (salesBean != null && onShareListener != null) {
                            ShareBean shareBean = new ShareBean();
                            shareBean.title = salesBean.title;
                            shareBean.content = salesBean.content;
                            shareBean.url = salesBean.saleUrl;
                            shareBean.imgUrl = salesBean.img;
                            onShareListener.share(shareBean);
                        }
                        popupWinView.dismiss();
                    }
                });
                popupWinView.show(bubbleLayout);
                // Returning true consumes the long press, so the tap handler does not also fire.
                return true;
            }
        });
    }

    @Override
    protected void onUpdateView() {

    }

    @Override
    protected void onSetUpView() {

        if(cmCardBase != null){
            // CMCardMgr parses type 003 as CMCardBase of CMCardSalesBean, which is what makes this
            // cast hold.
            CMCardSalesBean cmCardSalesBean = (CMCardSalesBean) cmCardBase.cardContent;
            if(cmCardSalesBean == null || cmCardSalesBean.sales == null){
                return;
            }
            salesBean = ((CMCardSalesBean) cmCardBase.cardContent).sales;
            title_txt.setText(cmCardSalesBean.sales.title);
            content_txt.setText(cmCardSalesBean.sales.content);
            // The image is requested at 90 by 120 pixels, center-cropped, with the same default
            // drawable shown while loading and on error.
            CMRequestOptions options = CMRequestOptions.overrideOf(90,120).placeholder(R.drawable.mp_default_image).error(R.drawable.mp_default_image)
                    .centerCrop();
            CMGlide.with(this).load(cmCardSalesBean.sales.img).apply(options).into(imageView);
        }

    }

    @Override
    protected void onBubbleClick() {
        // The page opens only when the sales entry has a non-empty saleUrl; otherwise a tap does
        // nothing.
        if(cmCardBase != null && cmCardBase.cardContent != null && ((CMCardSalesBean) cmCardBase.cardContent).sales != null
                && !TextUtils.isEmpty(((CMCardSalesBean) cmCardBase.cardContent).sales.saleUrl)){
            Intent intent = new Intent(context, CMCardHtml5Activity.class);
            Bundle bundle = new Bundle();
            // The URL travels inside a Bundle stored under the extra "bundle" with key "url", so
            // the receiving activity must read it in that nesting.
            bundle.putString("url",((CMCardSalesBean) cmCardBase.cardContent).sales.saleUrl);
            intent.putExtra("bundle",bundle);
            context.startActivity(intent);
        }
    }
}
