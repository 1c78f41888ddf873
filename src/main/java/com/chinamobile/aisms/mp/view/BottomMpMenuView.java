/*
 * Bottom menu bar that lays out up to three menu buttons side by side, one for each non-empty menu
 * list. Each button is labelled with the list's first model and shows an arrow when the list has
 * more entries. Layout is posted so it runs once the view has a width. A later update either
 * rebuilds all children, when there are none or menuCountChanged is set, or rebinds the text and
 * arrow on existing children in place. A click maps the child's integer tag 0, 1 or 2 back to its
 * list and passes the first model to AdLoader. AdLoader's callbacks then open a sub-menu popup or
 * forward the action to the registered MpMenuItemClickListener.
 */
package com.chinamobile.aisms.mp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.aisms.core.bi.BiEventFactory;
import com.chinamobile.aisms.core.report.AdLoader;
import com.chinamobile.aisms.core.report.StatsReporter;
import com.chinamobile.aisms.lib.json2view.DynamicHelper;
import com.chinamobile.aisms.sdk.MpEventListener;
import com.chinamobile.aisms.sdk.MpMenuItemClickListener;
import com.chinamobile.aisms.sdk.MpModel;
import com.chinamobile.aisms.util.DisplayUtil;

import java.util.List;

public class BottomMpMenuView extends RelativeLayout implements View.OnClickListener {

    /**
     * Index 0 is the button's own model; any further entries are shown through the sub-menu popup.
     */
    private List<MpModel> firstMenus;//菜单集合，第一级
    private List<MpModel> secondMenus;
    private List<MpModel> thirdMenus;

    /**
     * Counts the non-null, non-empty lists, 0 to 3, and divides the view width to give itemWidth.
     */
    private int groupCount;//有效项的个数
    private int itemWidth;

    private MpMenuPopup subMenuView;

    MpMenuItemClickListener listener;
    /**
     * Item ids are handed out from 1 upward so that RIGHT_OF and ALIGN rules can refer to earlier
     * items. The counter is reset to 1 on each rebuild.
     */
    private int nextViewId = 1;

    private String itemLayoutName = "";
    private String dividerLayoutName = "";
    private String subMenuPort = "";
    private String subMenuSign = "";

    /**
     * True while a posted rebuild is pending. Any updateMenus call in that window is dropped
     * completely, including its new lists.
     */
    private boolean isRebuilding = false;

    /**
     * Is not cleared after a rebuild, so every update tears down and recreates the children until
     * setMenuCountChange(false) is called.
     */
    private boolean menuCountChanged;

    //菜单控件可视化事件回调
    private OnMenuVisibleListener menuVisibleListener;

    public void updateMenus(final List<MpModel> firstMenus, final List<MpModel> secondMenus, final List<MpModel> thirdMenus) {
        if (!this.isRebuilding) {
            this.firstMenus = firstMenus;
            this.secondMenus = secondMenus;
            this.thirdMenus = thirdMenus;

            rebuildMenus(firstMenus, secondMenus, thirdMenus);
        }
    }

    private void rebuildMenus(final List<MpModel> firstMenus, final List<MpModel> secondMenus, final List<MpModel> thirdMenus){
        this.isRebuilding = true;

        // Posting defers the work to the UI thread's queue, so getWidth() usually returns the
        // laid-out width instead of 0.
        post(new Runnable() {
            @Override
            public void run() {
                // Rebinding in place assumes the existing item children are in the same order as
                // the non-empty lists and match them in number.
                if(getChildCount() == 0 || menuCountChanged) {
                    if(menuCountChanged) {
                        removeAllViews();
                    }

                    nextViewId = 1;
                    groupCount = 0;

                    countGroup(firstMenus);
                    countGroup(secondMenus);
                    countGroup(thirdMenus);

                    // With a width of 1080 px, three lists give 360 px per item and two lists give
                    // 540 px.
                    itemWidth = groupCount == 0 ? 0 : getWidth() / groupCount;

                    addItemView(0, itemWidth, firstMenus);
                    addItemView(1, itemWidth, secondMenus);
                    addItemView(2, itemWidth, thirdMenus);

                    // Dividers are added after the items, so items stay at child indexes 0 to n-1,
                    // which bindExistingItem relies on.
                    addDividers();

                    if (getChildCount() == 0) {
                        setVisibility(GONE);
                    } else {
                        setVisibility(VISIBLE);
                    }
                } else {
                    // A one-element array acts as a shared cursor across the three calls: each
                    // non-empty list takes the next child, and an empty list consumes none.
                    int[] index = {0};

                    bindExistingItem(0, index, firstMenus);
                    bindExistingItem(1, index, secondMenus);
                    bindExistingItem(2, index, thirdMenus);
                }

                isRebuilding = false;
            }
        });

    }

    /**
     * The child at childIndex must be an item inflated from the item layout, or the findViewById
     * lookups return null.
     */
    private void bindExistingItem(int bindTag, int[] childIndex, List<MpModel> list) {
        if(list == null || list.size() <= 0) {
            return;
        }

        MpModel menuModel = list.get(0);
        View v = getChildAt(childIndex[0]);

        TextView tvItem = (TextView) v.findViewById(DynamicHelper.getId(getContext(), "tv_mp_menu_item"));
        tvItem.setText(menuModel.getName());

        ImageView ivArrow = (ImageView) v.findViewById(DynamicHelper.getId(getContext(), "iv_arrow"));
        ivArrow.setVisibility(list.size() > 1 ? VISIBLE : GONE);

        v.setOnClickListener(BottomMpMenuView.this);
        // The tag is refreshed so that onClick routes this child to the list now at its position.
        v.setTag(bindTag);

        childIndex[0]++;
    }

    public void setLayoutConfig(String itemLayoutName, String dividerLayoutName, String subMenuPort, String subMenuSign){
        this.itemLayoutName = itemLayoutName;
        this.dividerLayoutName = dividerLayoutName;
        this.subMenuPort = subMenuPort;
        this.subMenuSign = subMenuSign;
    }

    /**
     * 获取自定义item的资源id
     */
    private int getMpItemResource(){
        // An empty name selects the built-in "sms_mp_menu_item" layout.
        if (!"".equals(itemLayoutName)) {
            return  DynamicHelper.getLayoutId(getContext(), itemLayoutName);
        } else {
            return DynamicHelper.getLayoutId(getContext(), "sms_mp_menu_item");
        }
    }

    /**
     * 获取自定义分隔线的资源id
     */
    private int getMpDividerResource(){
        if (!"".equals(dividerLayoutName)) {
            return  DynamicHelper.getLayoutId(getContext(), dividerLayoutName);
        } else {
            return DynamicHelper.getLayoutId(getContext(), "sms_mp_menu_horizontal_divider");
        }
    }

    /**
     * 添加一个菜单项
     */
    private void addItemView(int bindTag, int w, List<MpModel> menuModels){
        if(menuModels == null || menuModels.size() <= 0) {
            return;
        }
        final MpModel menuModel = menuModels.get(0);

        LinearLayout v = (LinearLayout)
                LayoutInflater.from(getContext()).inflate(getMpItemResource(), null);

        TextView tvItem = (TextView) v.findViewById(DynamicHelper.getId(getContext(), "tv_mp_menu_item"));
        ImageView ivArrow = (ImageView) v.findViewById(DynamicHelper.getId(getContext(), "iv_arrow"));

        //有子菜单
        if(menuModels.size() > 1) {
            ivArrow.setVisibility(VISIBLE);
        } else {
            ivArrow.setVisibility(GONE);
        }

        tvItem.setText(menuModel.getName());

        int viewId = nextViewId++;
        v.setId(viewId);

        LayoutParams layoutParams = new LayoutParams(w, LayoutParams.MATCH_PARENT);
        // The first item has no rule, so it sits at the left edge; each later item is placed to
        // the right of the current last child.
        if (getChildCount() != 0) {
            layoutParams.addRule(RIGHT_OF, getChildAt(getChildCount() - 1).getId());
        }
        addView(v, layoutParams);
        v.setOnClickListener(this);
        v.setTag(bindTag);
    }

    /**
     * 增加分隔线
     */
    private void addDividers() {
        //如果有 2 个 menu item，则需要 1 个分割线
        if (getChildCount() > 1) {
            // n items get n-1 dividers, each 0.5dp wide and aligned to the top, bottom and right
            // edge of item i. With 3 items, dividers sit on the right edges of items 0 and 1.
            int lastIndex = getChildCount() - 2;
            for (int i = 0; i <= lastIndex; i++) {
                View divider = LayoutInflater.from(getContext()).inflate(getMpDividerResource(), null);
                LayoutParams layoutParams = new LayoutParams(DisplayUtil.dip2px(getContext(), 0.5f), LayoutParams.WRAP_CONTENT);

                // lastIndex is fixed before the loop, so the appended dividers are never picked up
                // as anchors.
                int id = getChildAt(i).getId();
                layoutParams.addRule(ALIGN_TOP, id);
                layoutParams.addRule(ALIGN_BOTTOM, id);
                layoutParams.addRule(ALIGN_RIGHT, id);
                addView(divider, layoutParams);
            }
        }
    }

    private void countGroup(List<MpModel> menuModels) {
        if(menuModels != null && menuModels.size() > 0) {
            groupCount++;
        }
    }




    public BottomMpMenuView(Context context) {
        this(context, null);
    }

    public BottomMpMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomMpMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
    }

    @Override
    public void onClick(View v) {
        // Tags that are not an Integer from 0 to 2 are ignored.
        Object tag = v.getTag();
        if(tag != null && tag instanceof Integer) {
            switch ((Integer) tag) {
                case 0:
                    openMenuItem(v, firstMenus);
                    break;
                case 1:
                    openMenuItem(v, secondMenus);
                    break;
                case 2:
                    openMenuItem(v, thirdMenus);
                    break;
                default:
                    break;
            }
        }
    }

    private void openMenuItem(final View v, final List<MpModel> menuModels) {
        if(menuModels != null && menuModels.size() > 0) {
            final MpModel menuModel = menuModels.get(0);

            AdLoader.handleMenuClick(v.getContext(), menuModel, new MpEventListener() {
                @Override
                public void openSubMenu() {
                    // The popup is created once and reused, with its layout names refreshed before
                    // each show.
                    if (subMenuView == null) {
                        subMenuView = new MpMenuPopup();
                    }

                    subMenuView.setLayoutNames(subMenuPort, subMenuSign);
                    subMenuView.showMenu(getContext(), v, menuModels, itemWidth, listener);

                    // Each time the popup opens, every sub-entry from index 1 onward gets a BI
                    // record and a stats event marked "2".
                    if (menuModels.size() > 1) {
                        for (int i = 1; i < menuModels.size(); i++) {
                            StatsReporter.getInstance().writeBiRecord(v.getContext(), BiEventFactory.create(menuModels.get(i), "2"));
                            StatsReporter.getInstance().onEvent(v.getContext(), StatsReporter.mp_show_ok_KEY, BiEventFactory.create(menuModels.get(i), "2").getEventValue());
                        }
                    }
                }

                @Override
                public void openUrl(String url, String btnName) {
                    // Actions are silently dropped when no click listener has been set.
                    if (listener != null) {
                        listener.openUrl(url, btnName);
                    }
                }

                @Override
                public void search(String content, String btnName) {
                    if (listener != null) {
                        listener.search(content, btnName);
                    }
                }

                @Override
                public void charge(String content, String btnName) {
                    if (listener != null) {
                        listener.charge(content, btnName);
                    }
                }

                @Override
                public void call(String number) {
                    if (listener != null) {
                        listener.call(number);
                    }
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Closes any open sub-menu popup so it does not outlive the detached bar.
        if (subMenuView != null) {
            subMenuView.close();
        }
    }

    public void setOnclickMpMenuListener(MpMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void setMenuCountChange(boolean menuCountChanged){
        this.menuCountChanged = menuCountChanged;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Fires every time the window becomes visible, not just the first time.
        if(visibility == VISIBLE && menuVisibleListener != null){
            menuVisibleListener.onVisible();
        }
    }

    public void setOnMenuVisibleListener(OnMenuVisibleListener listener){
        this.menuVisibleListener = listener;
    }

    /**
     * 菜单控件可见时的回调
     */
    public interface OnMenuVisibleListener{
        void onVisible();
    }
}
