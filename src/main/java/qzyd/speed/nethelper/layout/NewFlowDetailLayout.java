/*
 * Builds a package detail panel: a description that can be expanded or collapsed, an
 * ExpandableListView of package groups that stays fully open, a name and monthly price line, and a
 * list of sale offers with checkboxes. setData and setGroupName fill the fixed parts. setSaleInfo
 * rebuilds the offer rows and wires their checkboxes so that the set selectSaleId and the field
 * selectSaleInfo track what is chosen, and the supplied ICallBackListener hears each change.
 * getSelectSaleId and getSelectSaleInfo read that selection back, so they only reflect rows built
 * by the latest setSaleInfo call.
 */
package qzyd.speed.nethelper.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.PackAgeInfoAdapter;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.https.response.PackageParent;
import qzyd.speed.nethelper.https.response.PackageSaleInfo;
import qzyd.speed.nethelper.utils.TextStytleUtil;
import qzyd.speed.nethelper.utils.Utils;

public class NewFlowDetailLayout extends LinearLayout implements View.OnClickListener {

    private Context context;
    private PackAgeInfoAdapter packAgeInfoAdapter;
    private ExpandableListView el_package_detail;
    private TextView tv_package_detail, tv_title_custom, tv_meal_name, tv_postage;
    private ImageView iv_showMore;
    /**
     * True means the next tap on the arrow expands the description; false means the next tap
     * collapses it again.
     */
    private boolean flag = true;
    private LinearLayout saleLayout;
    /**
     * IDs of the checked offers, taken from flowProductDetailsSaleCaseId; being a set, an ID
     * shared by two offers is held once and unchecking either offer removes it.
     */
    private HashSet<Long> selectSaleId = new HashSet<>();
    /**
     * Offer checked most recently, or null once every checkbox is cleared; in multi-select mode it
     * still holds only the latest pick.
     */
    private PackageSaleInfo selectSaleInfo;
    private ICallBackListener callBackSelect = null;
    /**
     * views and cbs run parallel to the saleInfos list given to setSaleInfo, so index i in each
     * belongs to offer i.
     */
    private ArrayList<View> views;
    private ArrayList<CheckBox> cbs;

    public NewFlowDetailLayout(Context context) {
        super(context);
        initView(context);
    }

    public NewFlowDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewFlowDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.new_flow_detail, this);
        el_package_detail = (ExpandableListView) findViewById(R.id.el_package_detail);
        tv_package_detail = (TextView) this.findViewById(R.id.tv_package_detail);
        tv_title_custom = (TextView) this.findViewById(R.id.tv_title_custom);
        tv_meal_name = (TextView) this.findViewById(R.id.tv_meal_name);
        tv_postage = (TextView) this.findViewById(R.id.tv_postage);
        iv_showMore = (ImageView) this.findViewById(R.id.iv_showMore);
        iv_showMore.setOnClickListener(this);

        // A null indicator removes the default expand arrow from the group headers.
        el_package_detail.setGroupIndicator(null);
        // Returning true consumes every group click, so the groups that setData expands cannot be
        // collapsed by the user.
        el_package_detail.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        saleLayout = (LinearLayout) this.findViewById(R.id.saleLayout);
    }

    /**
     * Copies the set into a new list on each call. The order follows HashSet iteration, not the
     * order of checking, and an empty list means nothing is selected.
     */
    public ArrayList<Long> getSelectSaleId() {
        ArrayList<Long> selects = new ArrayList<Long>();
        for (Long saleId : selectSaleId) {
            selects.add(saleId);
        }
        return selects;
    }

    /**
     * Removes any earlier offer rows and clears the selection before building new ones. An
     * isMultiple above 0 allows several offers at once; otherwise checking one unchecks the rest.
     * Each call also replaces the callback that every row reports to.
     */
    public void setSaleInfo(final List<PackageSaleInfo> saleInfos, int isMultiple, final ICallBackListener callBack) {
        saleLayout.removeAllViews();
        selectSaleId.clear();
        callBackSelect = callBack;
        saleLayout.setVisibility(VISIBLE);
        cbs = new ArrayList<>();
        views = new ArrayList<>();
        for (int i = 0; i < saleInfos.size(); i++) {
            final View view = LayoutInflater.from(context).inflate(R.layout.package_sale_item, null, false);
            final TextView saleName = (TextView) view.findViewById(R.id.saleName);
            final TextView saleDesc = (TextView) view.findViewById(R.id.saleDesc);
            final View saleDescLayout = view.findViewById(R.id.saleDescLayout);
            final CheckBox saleSelect = (CheckBox) view.findViewById(R.id.saleSelect);
            // The tag holds the row position, so the checkbox listener can find its own offer in
            // saleInfos.
            saleSelect.setTag(i);
            final ImageView iv_showMore = (ImageView) view.findViewById(R.id.iv_showMore);

            final ImageView saleImg = (ImageView) view.findViewById(R.id.saleImg);
            ImageLoader.loadImage(saleInfos.get(i).iconUrl, saleImg);
            cbs.add(saleSelect);
            views.add(view);
            saleName.setText(saleInfos.get(i).value);
            saleDesc.setText(saleInfos.get(i).desc);
            // A canChoose of 0 greys the name; the loop below hides the checkbox for any value
            // other than 1.
            if (saleInfos.get(i).canChoose == 0) {
                saleName.setTextColor(Utils.getColor(R.color.c_gray));
            }
            // Tapping the row toggles its description and flips the arrow, independently of the
            // checkbox.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (saleDescLayout.getVisibility() == VISIBLE) {
                        saleDescLayout.setVisibility(GONE);
                        iv_showMore.setImageResource(R.drawable.arrow_blue_down);
                    } else {
                        saleDescLayout.setVisibility(VISIBLE);
                        iv_showMore.setImageResource(R.drawable.arrow_blue_up);
                    }
                }
            });
            // Shows a divider under every row but the last: with 3 offers, rows 0 and 1 get one
            // and row 2 does not.
            if (saleInfos.size() > 1 && saleInfos.size() > i + 1) {
                view.findViewById(R.id.belowLine).setVisibility(VISIBLE);
            }
            saleLayout.addView(view);
        }
        boolean isMuilt = isMultiple > 0 ? true : false;

        // Position of the first offer that can be chosen, or -1 when none can.
        int deafultSelect = -1;
        for (int i = 0; i < cbs.size(); i++) {
            final CheckBox cb = cbs.get(i);
            if (saleInfos.get(i).canChoose == 1) {
                if (deafultSelect == -1) {
                    deafultSelect = i;
                }
                final boolean multiSelect = isMuilt;
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        Integer tag = (Integer) cb.getTag();
                        if (isChecked) {
                            // The new ID goes in before the other boxes are unchecked. Their
                            // listeners run inside setChecked(false), so they never see an empty
                            // set and never send doWork(2, null) during a switch. Example,
                            // single-select with row 0 checked: checking row 2 adds row 2's ID,
                            // then unchecking row 0 removes only row 0's ID, leaving just row 2's
                            // ID.
                            selectSaleId.add(saleInfos.get(tag).flowProductDetailsSaleCaseId);
                            for (int index = 0; index < cbs.size(); index++) {
                                // tag is an Integer and is unboxed here for the comparison with
                                // index.
                                if (tag == index) {
                                    selectSaleInfo = saleInfos.get(index);
                                    selectSaleId.add(saleInfos.get(index).flowProductDetailsSaleCaseId);
                                    if (callBackSelect != null) {
                                        // Code 1 reports the offer that was just checked.
                                        callBackSelect.doWork(1, selectSaleInfo);
                                    }
                                } else if (!multiSelect) {
                                    selectSaleId.remove(saleInfos.get(index).flowProductDetailsSaleCaseId);
                                    cbs.get(index).setChecked(false);
                                }
                            }
                        } else {
                            selectSaleId.remove(saleInfos.get(tag).flowProductDetailsSaleCaseId);
                            // Code 2 with null is sent only when the last checked offer is
                            // cleared. In multi-select, unchecking one of two selected offers
                            // sends nothing, and selectSaleInfo keeps the latest pick.
                            if (selectSaleId.isEmpty()) {
                                selectSaleInfo = null;
                                if (callBackSelect != null) {
                                    callBackSelect.doWork(2, null);
                                }
                            }
                        }
                    }
                });
            } else {
                cb.setVisibility(GONE);
            }
        }
        // The first choosable offer is checked after the listeners are attached, so its ID is
        // recorded and the callback receives doWork(1, ...) at once; its description row is opened
        // too.
        if (deafultSelect >= 0) {
            cbs.get(deafultSelect).setChecked(true);
            View view = views.get(deafultSelect);
            view.findViewById(R.id.saleDescLayout).setVisibility(VISIBLE);
            ((ImageView) view.findViewById(R.id.iv_showMore)).setImageResource(R.drawable.arrow_blue_up);
        }

    }

    /**
     * Creates a new adapter on every call and then expands each group it reports.
     */
    public void setData(List<PackageParent> list, String detail, String title) {
        tv_package_detail.setText(detail);
        tv_title_custom.setText(title);
        packAgeInfoAdapter = new PackAgeInfoAdapter(context, list);

        el_package_detail.setAdapter(packAgeInfoAdapter);
        for (int i = 0; i < packAgeInfoAdapter.getGroupCount(); i++) {
            el_package_detail.expandGroup(i);
        }
    }

    public void setGroupName(String name, String price) {
        tv_meal_name.setText(name);
        // The price is followed by a per-month suffix that TextStytleUtil styles with
        // R.color.text_gray.
        tv_postage.setText(TextStytleUtil.setTextStytle(price, "/月", R.color.text_gray));
    }

    public PackageSaleInfo getSelectSaleInfo() {
        return selectSaleInfo;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry; with AT_MOST the
        // layout can take its full content height, so the expanded list is not limited by a height
        // from a scrolling parent.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_showMore:
                // Expanding removes the ellipsis and passes false to setSingleLine, so the text
                // can use as many lines as it needs.
                if (flag) {
                    flag = false;
                    iv_showMore.setImageResource(R.drawable.arrow_blue_up);
                    tv_package_detail.setEllipsize(null);
                    tv_package_detail.setSingleLine(flag);
                } else {
                    // Collapsing returns the text to three lines that end in an ellipsis.
                    flag = true;
                    tv_package_detail.setEllipsize(TextUtils.TruncateAt.END);
                    tv_package_detail.setLines(3);
                    iv_showMore.setImageResource(R.drawable.arrow_blue_down);
                }
                break;
        }
    }
}
