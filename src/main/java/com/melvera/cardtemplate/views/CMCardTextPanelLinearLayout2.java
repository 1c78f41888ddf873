/*
 * Renders a vertical stack of panels, each a title row followed by a container. The container
 * holds a small subTitle line and then one inflated row per sub-item, showing a title, a time and
 * an integral value. Panels whose extend is "1" collapse and expand when the title is tapped, and
 * store the state in the bean's open flag. Other panels show the container only when it has
 * sub-items.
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
import com.melvera.cardtemplate.bean.CardTxtPanel;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 标题 日期 积分
 */
public class CMCardTextPanelLinearLayout2 extends LinearLayout {

    Context mContext;

    public CMCardTextPanelLinearLayout2(Context context) {
        super(context);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public CMCardTextPanelLinearLayout2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public CMCardTextPanelLinearLayout2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
     * Views are appended without clearing, so binding again adds a second copy; null or empty
     * input adds nothing.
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
                //rTitle可为null 隐藏
                if (TextUtils.isEmpty(ctPanel.rTitle)) {
                    rLinearLayout.setVisibility(View.GONE);
                } else {
                    rLinearLayout.setVisibility(View.VISIBLE);
                    rTitle.setText(ctPanel.rTitle);
                    // Only collapsible panels take a custom right title colour, checked against
                    // the whole #RRGGBB or #AARRGGBB pattern, and they start with the closed
                    // arrow.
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

                // The container and every sub-item row share these params, so each gets a 20px
                // left and 15px top margin.
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                final LinearLayout subLinearLayout = new LinearLayout(mContext);
                params.leftMargin = 20;
                params.topMargin = 15;
                subLinearLayout.setLayoutParams(params);
                subLinearLayout.setOrientation(LinearLayout.VERTICAL);
                // With null subItems no container is added, and the panel shows only its title
                // row.
                if (ctPanel.subItems != null) {
                    //添加标题
                    LayoutInflater inflaterSub = LayoutInflater.from(mContext);

                    // The 10sp subtitle is added first so it sits above the rows and collapses
                    // with them; it is added even when the list is empty.
                    TextView sub_title = new TextView(mContext);
                    sub_title.setTextSize(10);
                    sub_title.setTextColor(mContext.getResources().getColor(R.color.cmcard_color_txt_d1));
                    sub_title.setText(ctPanel.subTitle);
                    subLinearLayout.addView(sub_title);

                    for (CMCardContentText.SubItem subItem : ctPanel.subItems) {
                        View viewSub = inflaterSub.inflate(R.layout.item_query_integral_details, null);
                        viewSub.setLayoutParams(params);
                        subLinearLayout.addView(viewSub);
                        TextView title = (TextView) viewSub.findViewById(R.id.tv_title);
                        TextView time = (TextView) viewSub.findViewById(R.id.tv_time);
                        TextView integral = (TextView) viewSub.findViewById(R.id.tv_integral);
                        // Fields map value11 to the title, value21 to the time and value12 to the
                        // integral; a null value shows as empty text.
                        title.setText(subItem.value11);
                        time.setText(subItem.value21);
                        integral.setText(subItem.value12);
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
                        // A panel that cannot collapse and has an empty list hides its container,
                        // subtitle included. A collapsible panel with an empty list can still show
                        // the subtitle alone when open.
                        subLinearLayout.setVisibility(ctPanel.subItems.size() > 0 ? View.VISIBLE : View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Rounds to the nearest pixel: 20dp at density 2.75 is 55 + 0.5, giving 55.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
