/*
 * Builds and shows a floating sub-menu above an anchor view. showMenu stores the anchor, width and
 * listener, then buildItems inflates rows and dividers into menuLayout. createPopupWindow wraps
 * that layout in a PopupWindow and hands off to positionPopup. positionPopup picks a left,
 * centered or right placement and aims the arrow at the anchor's center. It also registers a
 * global-layout listener that keeps moving the window while the anchor moves, and dismissing the
 * window removes that listener. A row click relays the resolved action to the caller's listener
 * and closes the menu.
 */
package com.chinamobile.aisms.mp.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.aisms.core.report.AdLoader;
import com.chinamobile.aisms.lib.json2view.DynamicHelper;
import com.chinamobile.aisms.sdk.MpEventListener;
import com.chinamobile.aisms.sdk.MpMenuItemClickListener;
import com.chinamobile.aisms.sdk.MpModel;
import com.chinamobile.aisms.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * mp菜单的二级popup实现逻辑
 */
public class MpMenuPopup {

    private Context context;
    private View anchorView;
    /**
     * Width comes from the caller rather than from anchorView; every placement formula adds half
     * of it to the anchor's left edge to find the anchor's center.
     */
    private int anchorWidth;
    /**
     * Replaced on every createPopupWindow; the previous window is dismissed first.
     */
    private PopupWindow popupWindow;
    /**
     * Root inflated by buildItems and installed as the window content, so it must be built before
     * createPopupWindow runs.
     */
    private LinearLayout menuLayout;
    /**
     * Pointer image inside menuLayout; positionPopup sets its left margin so it sits under the
     * anchor's center.
     */
    private ImageView arrowView;
    /**
     * Both names are read by getItemLayoutId and getDividerLayoutId at inflation time, so
     * setLayoutNames must run before showMenu to affect that menu.
     */
    private String itemLayoutName;
    private String dividerLayoutName;
    /**
     * Target for actions relayed from row clicks; it may be null, and every relay checks that
     * first.
     */
    private MpMenuItemClickListener clickListener;
    //anchorView的监听事件
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public void setLayoutNames(String itemLayout, String dividerLayout) {
        this.itemLayoutName = itemLayout;
        this.dividerLayoutName = dividerLayout;
    }

    public void showMenu(Context context, View anchorView, List<MpModel> models, int anchorWidth
            , MpMenuItemClickListener clickListener) {
        this.anchorView = anchorView;
        // The field must be set before buildItems, because getMenuLayoutId and the other id
        // lookups read this.context, not the parameter.
        this.context = context;
        this.anchorWidth = anchorWidth;
        this.clickListener = clickListener;
        // Rows are built first because createPopupWindow installs menuLayout as the window
        // content.
        buildItems(context, models);
        createPopupWindow(context);
    }

    private void createPopupWindow(Context context) {
        // A second showMenu replaces the window, and the old one is hidden so only the new menu
        // stays on screen.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(menuLayout);
        popupWindow.setOutsideTouchable(true);
        // Focusable plus outside-touchable lets an outside touch or the back key close the menu;
        // on older Android versions that needs the background drawable set below.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The animation style is resolved by name at runtime through DynamicHelper, like every id
        // in this class.
        popupWindow.setAnimationStyle(DynamicHelper.getStyleId(context, "pop_transfer_anim_style"));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //取消监听
                if (null != layoutListener && null != anchorView) {
                    // Stops the position tracking started in positionPopup once the menu is gone.
                    anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
                }
            }
        });
        positionPopup();
    }

    private void buildItems(Context context, List<MpModel> models) {
        // Inflated without a parent; each call replaces the menuLayout left by an earlier call.
        menuLayout = (LinearLayout) LayoutInflater.from(context).inflate(getMenuLayoutId(), null);
        LinearLayout linearLayout = (LinearLayout) menuLayout.findViewById(DynamicHelper.getId(context, "ll_mp_popup_menu"));
        // Centering lets the 70dp dividers sit in the middle under wider rows.
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        arrowView = (ImageView) menuLayout.findViewById(DynamicHelper.getId(context, "iv_mark"));
        // Null or empty models leave the menu with only its frame and arrow.
        if (models != null && models.size() > 0) {
            int maxWidth = 0;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            //线的参数
            LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(DisplayUtil.dip2px(context, 70f)
                    , DisplayUtil.dip2px(context, 0.5f));//调整菜单间分割线长度
            List<Integer> widthList = new ArrayList<Integer>();
            List<View> itemViewList = new ArrayList<View>();
            // Rows start at index 1, so models.get(0) never gets a row and a one-element list
            // yields an empty menu; the index is passed on as the row's tag.
            for (int i = 1; i < models.size(); i++) {
                ViewGroup viewGroup = createItemView(context, i, models.get(i));
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                viewGroup.setLayoutParams(itemParams);
                linearLayout.addView(viewGroup, params);
                // UNSPECIFIED in both directions gives each row's natural width before any width
                // is forced.
                viewGroup.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int itemWidth = viewGroup.getMeasuredWidth();
                widthList.add(itemWidth);
                itemViewList.add(viewGroup);
                if (itemWidth > maxWidth) {
                    maxWidth = itemWidth;
                }
                //最后一项之后不添加分割线
                if (i != models.size() - 1) {
                    // Dividers go only between rows: for four models, rows 1, 2 and 3 are built
                    // and dividers follow rows 1 and 2.
                    View view = createDivider(context);
                    linearLayout.addView(view, lineParam);
                }
            }
            // This second pass gives every row one width: the widest natural width, but at least
            // 80dp. At density 1, widths 60 and 90 px both become 90, and widths 50 and 60 both
            // become 80.
            for (int i = 0; i < widthList.size(); i++) {
                int itemWidth = widthList.get(i);
                View viewItem = itemViewList.get(i);

                //处理按钮大小
                if (maxWidth < DisplayUtil.dip2px(context, 80f)) {
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(DisplayUtil.dip2px(context, 80f), LinearLayout.LayoutParams.WRAP_CONTENT);
                    viewItem.setLayoutParams(params1);
                } else {
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(maxWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                    viewItem.setLayoutParams(params1);
                }
            }
        }
    }

    private int getItemLayoutId() {
        int layoutId = 0;
        // Falls back to the built-in item layout only when itemLayoutName equals the empty string;
        // any other value is looked up by name.
        if (!"".equals(itemLayoutName)) {
            layoutId = DynamicHelper.getLayoutId(context, itemLayoutName);
        } else {
            layoutId = DynamicHelper.getLayoutId(context, "sms_mp_sub_popup_item");
        }
        return layoutId;
    }

    private int getDividerLayoutId() {
        int layoutId = 0;
        // Same fallback rule as getItemLayoutId, applied to the divider layout.
        if (!"".equals(dividerLayoutName)) {
            layoutId = DynamicHelper.getLayoutId(context, dividerLayoutName);
        } else {
            layoutId = DynamicHelper.getLayoutId(context, "sms_mp_menu_popup_divider");
        }
        return layoutId;
    }

    private int getMenuLayoutId() {
        int layoutId = DynamicHelper.getLayoutId(context, "sms_mp_sub_menu_view");
        return layoutId;
    }

    private View createDivider(Context context) {
        View view = LayoutInflater.from(context).inflate(getDividerLayoutId(), null);
        return view;
    }

    private ViewGroup createItemView(Context context, int index, MpModel model) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(getItemLayoutId(), null);
        // The row layout must contain a text view with this id; only that view, not the whole row,
        // receives the click handler.
        TextView textView = (TextView) view.findViewById(DynamicHelper.getId(context, "tv_mp_sub_pop_item"));
        textView.setText(model.getName());
        textView.setTag(index);
        MenuItemClickHandler itemClickHandler = new MenuItemClickHandler(model);
        textView.setOnClickListener(itemClickHandler);
        return view;
    }

    /**
     * One handler per row, holding that row's model so the click reports the right item.
     */
    class MenuItemClickHandler implements View.OnClickListener {

        MpModel model;

        MenuItemClickHandler(MpModel model) {
            this.model = model;
        }

        @Override
        public void onClick(View view) {
            // AdLoader turns the model into one of the listener's actions. Each action is passed
            // to clickListener when one is set, and openSubMenu does nothing here.
            AdLoader.handleMpEvent(context, model, new MpEventListener() {
                @Override
                public void openSubMenu() {

                }

                @Override
                public void openUrl(String url, String s) {
                    if (clickListener != null) {
                        clickListener.openUrl(url, s);
                    }
                }

                @Override
                public void search(String key, String s) {
                    if (clickListener != null) {
                        clickListener.search(key, s);
                    }
                }

                @Override
                public void charge(String s, String p) {
                    if (clickListener != null) {
                        clickListener.charge(s, p);
                    }
                }

                @Override
                public void call(String phone) {
                    if (clickListener != null) {
                        clickListener.call(phone);
                    }
                }
            });
            // The menu closes after the event is handed off, whichever action it led to.
            dismiss();
        }
    }

    public void dismiss() {
        // Does nothing when no window exists or it is already hidden, so both close and row clicks
        // can call it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void positionPopup() {
        // Acts only on a window that exists and is hidden; a call while it is showing neither
        // moves it nor adds a second layout listener.
        if (null != popupWindow && !popupWindow.isShowing()) {
            //显示弹框
            final View contentView = popupWindow.getContentView();
            // measure(0, 0) passes UNSPECIFIED specs, which yields the popup's natural size and
            // also the arrow's measured width used below.
            contentView.measure(0, 0);
            //处理箭头位置
            int[] location = new int[2];
            Rect outRect = new Rect();
            // The global visible rect gives the anchor's on-screen left and top, copied into
            // location as x and y.
            anchorView.getGlobalVisibleRect(outRect);
            location[0] = outRect.left;
            location[1] = outRect.top;
            // This is the whole popup's measured width, used both for the clamp tests and for
            // centering.
            final int markWidth = contentView.getMeasuredWidth();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The arrow hangs below the list, and the -1dp top margin set in each branch overlaps
            // the list by 1dp.
            params.addRule(RelativeLayout.BELOW, DynamicHelper.getId(context, "ll_mp_popup_menu"));
            Log.e("contenView", markWidth + "......" + arrowView.getMeasuredWidth() + "...." + DisplayUtil.getScreenSize(context).x + "..." + anchorWidth);
            // Left case: the popup would run past the screen's left edge, so it is pinned 10dp
            // from that edge. At density 1 with popup 300, anchor left 20 and width 100, the
            // center is 70 and 150 >= 70 holds. With a 20px arrow, the margin is 70-10-10=50 and
            // the arrow's center lands at 70.
            if (markWidth / 2 >= location[0] + anchorWidth / 2) {//左边位置
                params.setMargins(location[0] + anchorWidth / 2 - DisplayUtil.dip2px(context, 10f) - arrowView.getMeasuredWidth() / 2
                        , DisplayUtil.dip2px(context, -1f),
                        0, 0);
                arrowView.setLayoutParams(params);
                // y is the anchor top minus the popup height, so the popup's bottom meets the
                // anchor's top.
                popupWindow.showAtLocation(anchorView, Gravity.START | Gravity.TOP, DisplayUtil.dip2px(context, 10f), location[1] - contentView.getMeasuredHeight());
            } else if (location[0] + anchorWidth / 2 + markWidth / 2 >= DisplayUtil.getScreenSize(context).x) {//右边位置
                // Right case: the popup is pinned 10dp from the right edge. With screen 1080,
                // popup 300, center 1000 and a 20px arrow, x=770 and the margin is
                // 300-(80-10+10)=220, which puts the arrow's center at 1000.
                params.setMargins(markWidth - (DisplayUtil.getScreenSize(context).x - (location[0] + anchorWidth / 2) - DisplayUtil.dip2px(context, 10f) + arrowView.getMeasuredWidth() / 2)
                        , DisplayUtil.dip2px(context, -1f), 0, 0);
                arrowView.setLayoutParams(params);
                popupWindow.showAtLocation(anchorView, Gravity.START | Gravity.TOP,
                        DisplayUtil.getScreenSize(context).x - DisplayUtil.dip2px(context, 10f) - markWidth, location[1] - contentView.getMeasuredHeight());
            } else {//中间位置
                // Center case: the popup is centered on the anchor. With anchor left 400, width
                // 100 and popup 300, x=400-100=300, so the popup spans 300 to 600 around center
                // 450.
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                params.setMargins(0, DisplayUtil.dip2px(context, -1f), 0, 0);
                arrowView.setLayoutParams(params);
                popupWindow.showAtLocation(anchorView, Gravity.START | Gravity.TOP,
                        location[0] - (markWidth - anchorWidth) / 2, location[1] - contentView.getMeasuredHeight());
            }
            //处理anchorView位置改变,比如滑动，此时弹框应该跟随view位置移动
            anchorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Runs on each layout pass of the anchor's tree and repeats the same three-way
                    // choice, using markWidth from show time. Only the window moves; the arrow
                    // keeps the margin set when it was shown.
                    int[] location = new int[2];
                    Rect outRect = new Rect();
                    anchorView.getGlobalVisibleRect(outRect);
                    location[0] = outRect.left;
                    location[1] = outRect.top;
                    if (markWidth / 2 >= location[0] + anchorWidth / 2) {//左边位置
                        popupWindow.update(DisplayUtil.dip2px(context, 10f), location[1] - contentView.getMeasuredHeight(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else if (location[0] + anchorWidth / 2 + markWidth / 2 >= DisplayUtil.getScreenSize(context).x) {//右边位置
                        popupWindow.update(DisplayUtil.getScreenSize(context).x - DisplayUtil.dip2px(context, 10f) - markWidth, location[1] - contentView.getMeasuredHeight(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else {//中间位置
                        popupWindow.update(location[0] - (markWidth - anchorWidth) / 2, location[1] - contentView.getMeasuredHeight(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                }
            });
        }
    }
    /**
     * Public alias for dismiss.
     */
    public void close() {
        dismiss();
    }
}
