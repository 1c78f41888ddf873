/*
 * Draws a payment-record card inside a chat message. It fills a header line, builds one
 * radio-button tab per entry in the bean's tab list, and shows either a list of record entries or
 * a "no record" panel for the selected tab. Tabs and tab items are matched by index, so the tab at
 * position i shows tabItems.get(i).oneTabs. The first tab is checked and filled during setup, and
 * clicking any tab rebuilds the list for that index. Card buttons and the recharge button both
 * open CMCardHtml5Activity with a "url" string in a bundle stored under the extra "bundle".
 */
package com.melvera.cardtemplate.row;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvera.cardtemplate.R;
import com.melvera.cardtemplate.bean.Buttons;
import com.melvera.cardtemplate.bean.CMCardBase;
import com.melvera.cardtemplate.bean.CMPayRecordBean;
import com.melvera.cardtemplate.ui.CMCardHtml5Activity;
import com.melvera.cardtemplate.views.CMCardRowButtonLayout;
import com.melvera.cardtemplate.views.customListview.LinearLayoutBaseAdapter;
import com.melvera.cardtemplate.views.customListview.MyLinearLayoutForListView;
import com.melvera.cmallmedialib.utils.CMScreenUtil;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Implements View.OnClickListener only for the recharge button; each tab and card button gets its
 * own anonymous listener.
 */
public class CMChatRowPayRecord extends CMChatBaseRow implements View.OnClickListener {
    private CMPayRecordBean cmPayRecordBean;
    private TextView btn_recharge;
    private RadioGroup radioGroup;
    private LinearLayout ll_list;
    private TextView txt_query;
    private TextView txt_time;
    private MyLinearLayoutForListView linearLayoutForListView;
    private TextView no_record_txt;
    private TextView subtitle_tips;
    private RelativeLayout no_record;
    /**
     * Kept as a field because the tab click listeners read it long after setup. Its index order
     * must match getTabs().
     */
    private List<CMPayRecordBean.CMPayRecordTabItems> tabItems;

    CMCardRowButtonLayout buttonLayout;

    public CMChatRowPayRecord(Context context, EMMessage message, CMCardBase cmCardBase) {
        super(context, message, cmCardBase);
    }

    @Override
    protected void onInflateView() {
        // Inflates the layout straight into this row, so every later findViewById call searches
        // this row's own children.
        inflater.inflate(R.layout.cm_row_pay_record, this);
    }


    /**
     * find view by id
     */
    @Override
    protected void onFindViewById() {
        txt_query = (TextView) findViewById(R.id.cm_row_txt_query_times_title);
        txt_time = (TextView) findViewById(R.id.cm_row_txt_query_times);
        radioGroup = (RadioGroup) findViewById(R.id.cm_row_tab_group);
        ll_list = (LinearLayout) findViewById(R.id.cm_row_pay_list_ll);
        subtitle_tips = (TextView) findViewById(R.id.cm_txt_subtitle_tips);
        linearLayoutForListView = (MyLinearLayoutForListView) findViewById(R.id.cm_row_pay_list);
        no_record = (RelativeLayout) findViewById(R.id.rel_no_record);
        no_record_txt = (TextView) findViewById(R.id.txt_no_record_tips);
        buttonLayout = (CMCardRowButtonLayout) findViewById(R.id.cm_row_pay_buttons);
        btn_recharge = (TextView) findViewById(R.id.cm_row_btn_recharge);
        // The row itself handles this click; onClick tells the recharge button apart by comparing
        // view ids.
        btn_recharge.setOnClickListener(this);
    }

    @Override
    protected void onUpdateView() {
    }

    /**
     * setup view such as image, text content
     */
    @Override
    protected void onSetUpView() {
        // With no card base, nothing is bound and the layout keeps its default content.
        if (cmCardBase != null) {
            // The cast assumes the card content is a CMPayRecordBean; any other type throws
            // ClassCastException here.
            cmPayRecordBean = (CMPayRecordBean) cmCardBase.cardContent;
            if (cmPayRecordBean == null) return;
            if (cmPayRecordBean != null && cmPayRecordBean.getCardHeader() != null) {
                // The header is optional. The label gets a trailing colon and the value goes in
                // the separate time view.
                txt_query.setText(cmPayRecordBean.getCardHeader().getItemName() + ":");
                txt_time.setText(cmPayRecordBean.getCardHeader().getItemValue());
            }

            // tabItems must be assigned before addview, because setRaidBtnAttribute reads it to
            // fill the first tab's list.
            tabItems = cmPayRecordBean.getTabItems();
            addview(radioGroup);

            buttonLayout.bindView(cmPayRecordBean.getButtons());

            // Each button's tag carries its Buttons bean. A click on a view with no tag does
            // nothing.
            buttonLayout.setBtnOnClickListener(new CMCardRowButtonLayout.BtnOnClickListener() {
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

    /**
     * Adds one RadioButton per tab, and the loop index i becomes both the button's position and
     * its view id. With more than four tabs, the group first moves into a HorizontalScrollView
     * with no scrollbar, fading edge or overscroll. For example, five tabs get a scroll wrapper
     * and four do not. removeAllViews clears every child of the group's old parent, so afterwards
     * the scroll view is that parent's only child. This path needs the radio group to already have
     * a ViewGroup parent.
     */
    public void addview(RadioGroup radiogroup) {
        // more than four tabs: wrap the group in a horizontal scroll view
        if (cmPayRecordBean.getTabs() != null && cmPayRecordBean.getTabs().size() > 4) {
            HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
            horizontalScrollView.setBackground(null);
            horizontalScrollView.setHorizontalScrollBarEnabled(false);
            horizontalScrollView.setHorizontalFadingEdgeEnabled(false);
            horizontalScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            ViewGroup parent = (ViewGroup) radiogroup.getParent();
            parent.removeAllViews();
            horizontalScrollView.addView(radiogroup);
            parent.addView(horizontalScrollView);
        }
        int i = 0;
        if (cmPayRecordBean.getTabs() != null) {
            for (final CMPayRecordBean.Tabs tabs : cmPayRecordBean.getTabs()) {
                // Buttons are inflated with a null parent, so layout params from the XML root are
                // not applied. The RadioGroup's defaults are used when the button is added.
                RadioButton button = (RadioButton) LayoutInflater.from(activity).inflate(R.layout.cm_row_radiobutton, null);
                setRaidBtnAttribute(button, tabs, i, cmPayRecordBean.getTabs().size());
                radiogroup.addView(button);
                radiogroup.setOrientation(LinearLayout.HORIZONTAL);
                radiogroup.setGravity(Gravity.CENTER_HORIZONTAL);
                i++;
            }
        }
    }

    /**
     * Picks a background from the button's position in the row. A single tab uses the one-button
     * selector, index 0 uses the left one, index size-1 uses the right one, and all others use the
     * middle one. For example, with size 3, index 0 is left, 1 is middle and 2 is right. Every
     * case uses the same color state list. The later code sets text, size, padding, the checked
     * state for index 0, and a click listener that swaps the list content.
     */
    private void setRaidBtnAttribute(final RadioButton codeBtn, final CMPayRecordBean.Tabs tabs, final int id, int size) {
        if (codeBtn != null) {
            if (size == 1) {
                codeBtn.setBackgroundResource(R.drawable.radio_group_one_selector);
                codeBtn.setTextColor(activity.getResources().getColorStateList(R.color.color_radiobutton));
            } else {
                if (id == 0) {
                    codeBtn.setBackgroundResource(R.drawable.radio_group_left_selector);
                    codeBtn.setTextColor(activity.getResources().getColorStateList(R.color.color_radiobutton));
                } else if (id == (size - 1)) {
                    codeBtn.setBackgroundResource(R.drawable.radio_group_right_selector);
                    codeBtn.setTextColor(activity.getResources().getColorStateList(R.color.color_radiobutton));
                } else {
                    codeBtn.setBackgroundResource(R.drawable.radio_group_selector);
                    codeBtn.setTextColor(activity.getResources().getColorStateList(R.color.color_radiobutton));
                }
            }


            // Hides the radio circle by giving it a transparent drawable, so only the selector
            // background shows the checked state.
            codeBtn.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            codeBtn.setTextSize(11);
            // The view id equals the tab index, so the group's checked ids run from 0 to size-1.
            codeBtn.setId(id);
            codeBtn.setText(tabs.getTabName());
            // These padding values are pixels. setTextSize(11) above is measured in scaled pixels.
            codeBtn.setPadding(20, 0, 20, 0);
            codeBtn.setGravity(Gravity.CENTER);
            // Only the first tab fills the initial content. Tabs after it change nothing until
            // they are clicked.
            if (id == 0) {


                codeBtn.setChecked(true);
                // The first tab's list appears only when tabItems exists and its first entry has
                // records. Otherwise the empty panel is shown and the tab's subTitle becomes its
                // message.
                if (tabItems != null && !tabItems.isEmpty() && tabItems.get(0).oneTabs.size() > 0) {
                    if (id < tabItems.size()) {
                        if (!TextUtils.isEmpty(tabs.subTitle))
                            subtitle_tips.setText(tabs.subTitle);
                        else
                            subtitle_tips.setText("");
                        // The list's visibility is not changed here, so it relies on the
                        // visibility it has in the layout.
                        linearLayoutForListView.setAdapter(new CustomAdapter(context, tabItems.get(0).oneTabs));
                    }
                } else {
                    ll_list.setVisibility(View.GONE);
                    linearLayoutForListView.setVisibility(View.GONE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) no_record.getLayoutParams();
                    no_record_txt.setText(tabs.subTitle);
                    // The empty panel is sized to one third of the screen height; for example, a
                    // 1920-pixel screen gives 640.
                    params.height = CMScreenUtil.getScreenHeight(context) / 3;
                    no_record.setLayoutParams(params);
                    no_record.setVisibility(View.VISIBLE);
                }
            }

            // The listener captures this tab's index and bean. A tab whose index is beyond
            // tabItems, or whose item list is empty, shows the empty panel. For example, with
            // three tabs and two items, the third tab always shows "no record".
            codeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tabItems != null && id < tabItems.size() &&tabItems.get(id).oneTabs.size() > 0) {
                        if (!TextUtils.isEmpty(tabs.subTitle))
                            subtitle_tips.setText(tabs.subTitle);
                        else
                            subtitle_tips.setText("");
                        // A new adapter is built on every click, so the entries always come from
                        // tabItems at this tab's index.
                        linearLayoutForListView.setAdapter(new CustomAdapter(context, tabItems.get(id).oneTabs));
                        linearLayoutForListView.changedIF.changed();

                        // Showing the list and hiding the panel undoes whatever state an earlier
                        // empty tab left behind.
                        ll_list.setVisibility(View.VISIBLE);
                        linearLayoutForListView.setVisibility(View.VISIBLE);
                        no_record.setVisibility(View.GONE);
                    } else {
                        ll_list.setVisibility(View.GONE);
                        linearLayoutForListView.setVisibility(View.GONE);
                        no_record.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) no_record.getLayoutParams();
                        no_record_txt.setText(tabs.subTitle);
                        params.height = CMScreenUtil.getScreenHeight(context) / 3;
                        no_record.setLayoutParams(params);
                    }

                }
            });
        }
    }

    /**
     * Handles only the recharge button's id; clicks from any other view are ignored.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (R.id.cm_row_btn_recharge == viewId) {
            Intent intent = new Intent(context, CMCardHtml5Activity.class);
            Bundle bundle = new Bundle();
            // This address is fixed in the code and does not come from the card content.
            String url = "http://survey.example/answer.html?qnrId=IxH4J8ZP71&chnl=ngqss";
            bundle.putString("url", url);
            intent.putExtra("bundle", bundle);
            context.startActivity(intent);
        }

    }

    /**
     * Builds a new item view for each position, with no view reuse. The fields map as value11 to
     * title, value12 to amount, value21 to time and value22 to content.
     */
    class CustomAdapter extends LinearLayoutBaseAdapter {

        public CustomAdapter(Context context, List<CMPayRecordBean.CMPayRecordTabItems.OneTabs> data) {
            super(context, data);
        }

        @Override
        public View getView(int position) {
            View detailItemView = getLayoutInflater().inflate(R.layout.cm_row_payrecord_detail_item, null);
            TextView title = (TextView) detailItemView.findViewById(R.id.cm_row_pay_item_title);
            TextView money = (TextView) detailItemView.findViewById(R.id.cm_row_pay_item_money);
            RelativeLayout rl_money = (RelativeLayout) detailItemView.findViewById(R.id.rl_item_money);
            TextView time = (TextView) detailItemView.findViewById(R.id.cm_row_pay_item_time);
            TextView content = (TextView) detailItemView.findViewById(R.id.cm_row_pay_item_content);
            CMPayRecordBean.CMPayRecordTabItems.OneTabs item = (CMPayRecordBean.CMPayRecordTabItems.OneTabs) getItem(position);
            title.setText(item.value11);
            // An empty amount hides its whole container. The amount text is still set below, even
            // when it is hidden.
            if (TextUtils.isEmpty(item.value12))
                rl_money.setVisibility(GONE);
            else
                rl_money.setVisibility(VISIBLE);
            money.setText(item.value12);
            time.setText(item.value21);
            content.setText(item.value22);
            return detailItemView;
        }
    }

}
