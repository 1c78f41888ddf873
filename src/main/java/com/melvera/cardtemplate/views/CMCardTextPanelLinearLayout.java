/*
 * Builds a vertical stack of text panels, one per CardTxtPanel, each made of an inflated title row
 * and a nested container of sub-item rows. Each sub-item is drawn in a justified two-value style
 * or a centred single-value style, chosen by its itemStyle. A panel whose extend is "1" can
 * collapse: tapping its title toggles the container and writes the state back into the bean's open
 * field. So binding the same beans again restores what the user last saw. Other panels show their
 * rows when there are any and hide the container otherwise.
 */
package com.melvera.cardtemplate.views;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvera.cardtemplate.R;
import com.melvera.cardtemplate.bean.CMCardContentText;
import com.melvera.cardtemplate.bean.CMCardTextType;
import com.melvera.cardtemplate.bean.CardTxtPanel;

import java.util.List;
import java.util.regex.Pattern;

public class CMCardTextPanelLinearLayout extends LinearLayout {

    Context mContext;

    public CMCardTextPanelLinearLayout(Context context) {
        super(context);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public CMCardTextPanelLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public CMCardTextPanelLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Keeps the list passed to bindView; the title click handlers change the open flags of these
     * same beans.
     */
    List<CardTxtPanel> cardTxtPanels;

    /**
     * Views are appended, not replaced, so a second call adds a second copy; null or empty input
     * adds nothing.
     */
    public void bindView(final List<CardTxtPanel> cardTxtPanel) {
        cardTxtPanels = cardTxtPanel;
        if (cardTxtPanels != null && cardTxtPanels.size() > 0) {
            for (final CardTxtPanel ctPanel : cardTxtPanels) {
                LayoutParams paramsTitle = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                paramsTitle.topMargin = 15;
                LayoutInflater inflater = LayoutInflater.from(mContext);
                final View viewTitle = inflater.inflate(R.layout.cm_card_fee_inquiry_cardtxtpanel_title, null);
                viewTitle.setLayoutParams(paramsTitle);

                final TextView lTitle = (TextView) viewTitle.findViewById(R.id.cm_cardTxtPanel_lTitle);
                LinearLayout rLinearLayout = (LinearLayout) viewTitle.findViewById(R.id.cm_cardTxtPanel_rTitle_layout);
                final TextView rTitle = (TextView) viewTitle.findViewById(R.id.cm_cardTxtPanel_rTitle);
                final ImageView imgSwitch = (ImageView) viewTitle.findViewById(R.id.cm_row_flow_btn_switch);

                lTitle.setText(ctPanel.lTitle);
                //rTitle可为null
                if (TextUtils.isEmpty(ctPanel.rTitle)) {
                    rLinearLayout.setVisibility(View.GONE);
                } else {
                    rLinearLayout.setVisibility(View.VISIBLE);
                    rTitle.setText(ctPanel.rTitle);
                    // Only collapsible panels take a custom right title colour and start with the
                    // closed arrow. The colour must be a full #RRGGBB or #AARRGGBB string, or the
                    // layout's default stays.
                    if (TextUtils.equals(ctPanel.extend, "1")) {
                        if (!TextUtils.isEmpty(ctPanel.rTitleColor)) {
                            String reg = "#[a-f0-9A-F]{6}|#[a-f0-9A-F]{8}";
                            if (Pattern.matches(reg, ctPanel.rTitleColor)) {
                                rTitle.setTextColor(Color.parseColor(ctPanel.rTitleColor));
                            }
                        }
                        imgSwitch.setImageDrawable((getResources().getDrawable(R.drawable.cm_chat_arrow_close)));
                    }
                }
                addView(viewTitle);

                // The same params object is later given to every sub-item row, so each row also
                // gets the 20px left and 15px top margins.
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                final LinearLayout subLinearLayout = new LinearLayout(mContext);
                params.leftMargin = 20;
                params.topMargin = 15;
                subLinearLayout.setLayoutParams(params);
                subLinearLayout.setOrientation(LinearLayout.VERTICAL);
                //subItems可以为null
                if (ctPanel.subItems != null) {
                    LayoutInflater inflaterSub = LayoutInflater.from(mContext);
                    for (CMCardContentText.SubItem subItem : ctPanel.subItems) {
                        if (TextUtils.equals(subItem.itemStyle, CMCardTextType.STYLE_JUSTIFY)) {
                            //对齐样式
                            View viewSub = inflaterSub.inflate(R.layout.cm_card_fee_inquiry_item_justify, null);
                            viewSub.setLayoutParams(params);
                            TextView view1 = (TextView) viewSub.findViewById(R.id.cm_cardTxtPanel_subItems_value1);
                            TextView view2 = (TextView) viewSub.findViewById(R.id.cm_cardTxtPanel_subItems_value2);

                            view1.setText(subItem.value11);
                            view2.setText(subItem.value12);
                            //value12 为空时单行显示，超出省略
                            if ("".equals(subItem.value12) || subItem.value12 == null) {
                                view1.setSingleLine(true);
                                view1.setEllipsize(TextUtils.TruncateAt.END);
                            }
                            viewSub.setLayoutParams(params);
                            subLinearLayout.addView(viewSub);
                        } else {
                            //中心样式
                            View viewSub = inflaterSub.inflate(R.layout.cm_card_fee_inquiry_item_central, null);
                            viewSub.setLayoutParams(params);
                            TextView view1 = (TextView) viewSub.findViewById(R.id.cm_cardTxtPanel_subItems_value1);

                            // The centred row shows value11, falling back to value12 when value11
                            // is null or empty.
                            if (!TextUtils.isEmpty(subItem.value11)) {
                                view1.setText(subItem.value11);
                            } else {
                                view1.setText(subItem.value12);
                            }
                            // With no second value the single text may wrap across up to 100
                            // lines.
                            if ("".equals(subItem.value12) || subItem.value12 == null) {
                                view1.setMaxLines(100);
                            }
                            subLinearLayout.addView(viewSub);
                        }
                    }
                    addView(subLinearLayout);

                    if (TextUtils.equals(ctPanel.extend, "1")) {
                        //3.可展开
                        if (ctPanel.open) {
                            subLinearLayout.setVisibility(View.VISIBLE);
                            imgSwitch.setImageDrawable(getResources().getDrawable(R.drawable.cm_chat_arrow_open));
                        } else {
                            subLinearLayout.setVisibility(View.GONE);
                        }

                        viewTitle.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // isShown is also false when an ancestor is hidden, and in that
                                // case a tap takes the expand branch.
                                if (subLinearLayout.isShown()) {
                                    //展开显示，点击折叠
                                    ctPanel.open = false;
                                    subLinearLayout.setVisibility(View.GONE);
                                    imgSwitch.setImageDrawable(getResources().getDrawable(R.drawable.cm_chat_arrow_close));
                                } else {
                                    //当前处于折叠状态,点击展开
                                    ctPanel.open = true;
                                    subLinearLayout.setVisibility(View.VISIBLE);
                                    imgSwitch.setImageDrawable(getResources().getDrawable(R.drawable.cm_chat_arrow_open));
                                }
                            }
                        });
                    } else {
                        //2.不可展开 占满一行，不可点击
                        if (ctPanel.subItems.size() > 0) {
                            subLinearLayout.setVisibility(View.VISIBLE);
                            viewTitle.setClickable(false);
                        } else {
                            //1.全隐藏
                            subLinearLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Rounds to the nearest pixel: 10dp at density 1.5 is 15 + 0.5, giving 15.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
