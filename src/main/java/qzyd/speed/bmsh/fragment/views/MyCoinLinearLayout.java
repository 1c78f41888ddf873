/*
 * Shows a horizontal row of value cells built from a SettingRow. setData clears the row and makes
 * one cell per item, showing its value when the user is logged in and a dash placeholder
 * otherwise. setCoin (typeId 1), setPoint and setFee (both typeId 2) and setCard (typeId 3) each
 * write a new value into the first item with the matching typeId in the stored row, then call
 * setData again to redraw every cell. Tapping a cell either opens the exchange screen for open
 * type 100 or jumps through JumpClassUtil.
 */
package qzyd.speed.bmsh.fragment.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import qzyd.speed.bmsh.activities.friends.FlowExchangeActivity_;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.response.SettingItem;
import qzyd.speed.nethelper.https.response.SettingRow;
import qzyd.speed.nethelper.stat.xmlstat.UserAction;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.MainUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.Utils;

public class MyCoinLinearLayout extends LinearLayout {
    private LinearLayout ll_block_content;
    /**
     * Row last passed to setData; the setters change its items in place and redraw from it.
     */
    private SettingRow items;
    private Context mCtx;

    public MyCoinLinearLayout(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {

        mCtx = context;
        LayoutInflater.from(context).inflate(R.layout.setting_enter_my_block, this);
        ll_block_content = (LinearLayout) findViewById(R.id.ll_block_content);

    }

    public SettingRow getItems() {
        return items;
    }

    /**
     * setData must have run first: with items still null this passes null on to setData, which
     * reads its rows.
     */
    public void setCoin(String s) {
        if (items != null) {
            for (SettingItem item : items.rows) {
                if (item.typeId == 1) {
                    item.value = s;
                    break;
                }
            }
        }
        setData(items);
    }

    public void setCard(String s) {
        if (items != null) {
            for (SettingItem item : items.rows) {
                if (item.typeId == 3) {
                    item.value = s;
                    break;
                }
            }
        }
        setData(items);
    }

    public void setPoint(String s) {
        if (items != null) {
            for (SettingItem item : items.rows) {
                if (item.typeId == 2) {
                    item.value = s;
                    break;
                }
            }
        }
        setData(items);
    }

    /**
     * Writes to the same typeId 2 item as setPoint, so whichever of the two runs last sets the
     * shown value.
     */
    public void setFee(String s) {

        String showPrice;
        if (!TextUtils.isEmpty(s)) {
            // A non-empty amount is formatted by Utils.getMoneyUnit; an empty one shows a pending
            // label, with a different label when DateUtils.getNowDays() returns "01".
            showPrice = Utils.getMoneyUnit(s);
        } else {
            if (DateUtils.getNowDays().equals("01")) {
                showPrice = "1号统计中";
            } else {
                showPrice = "统计中";
            }
        }

        if (items != null) {
            for (SettingItem item : items.rows) {
                if (item.typeId == 2) {
                    item.value = showPrice;
                    break;
                }
            }
        }
        setData(items);
    }

    public void setData(final SettingRow item) {
        // Clearing first lets every setter call rebuild the row without duplicating cells.
        ll_block_content.removeAllViews();

        items = item;

        for (int i = 0; i < item.rows.size(); i++) {
            final SettingItem element;
            element = item.rows.get(i);

            // openType 50 on a non-MIUI device is skipped here, so only this item is not added.
            if (element.openType == 50) {
                if (!CommhelperUtil.isMIUI(mCtx)) {
                    continue;
                }
            }

            View view = LayoutInflater.from(mCtx).inflate(R.layout.my_icon_item, null);
            ImageView ivNew = (ImageView) view.findViewById(R.id.iv_new);
            RelativeLayout rl_coin_item = (RelativeLayout) view.findViewById(R.id.rl_coin_item);
            TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
            TextView tv_txt = (TextView) view.findViewById(R.id.tv_txt);
            ll_block_content.setOrientation(HORIZONTAL);
            // Items with isShowBlank other than 0 still get an empty cell, so the spacing stays
            // even.
            if (element.isShowBlank == 0) {
                tv_txt.setText(element.iconName);

                //是否登陆成功
                if (PhoneInfoUtils.isLoginSuccess(mCtx)) {
                    // An empty value is shown as "0".
                    tv_num.setText(TextUtils.isEmpty(element.value) ? "0" : element.value);
                    rl_coin_item.setClickable(true);
                    rl_coin_item.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Network and login are checked again at tap time, because they can
                            // change after the cell was drawn.
                            if (element.openType == 100) {
                                //没有网络
                                if (!NetUtils.isNetworkAvailable(App.context)) {
                                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                                    return;
                                } else if (!PhoneInfoUtils.isLoginSuccess(App.context) && mCtx != null) {  //判断是否已经登录
                                    MainUtils.showLoginDialog(mCtx);
                                    return;
                                }

                                UserAction.updateAction("MYFragment", "BTN_WD_JB");
                                if (!TextUtils.isEmpty(element.value)) {
                                    // The exchange screen opens only when there is a value,
                                    // receiving it trimmed as the coin extra, with request code
                                    // 107.
                                    FlowExchangeActivity_.intent(mCtx).extra("coin", element.value.trim()).startForResult(107);
                                }
                            } else {
                                new JumpClassUtil(mCtx, JumpClassUtil.MYJFCLICK, element).gotoJump();
                            }
                        }
                    });
                } else {
                    // Logged-out cells show a dash placeholder in white 18sp text and ignore taps.
                    tv_num.setText("- -");
                    tv_num.setTextSize(18);
                    tv_num.setTextColor(mCtx.getResources().getColor(R.color.white));
                    rl_coin_item.setClickable(false);
                }
            }
            // Each cell is 56dp high with weight 1, so the cells share the width equally.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, Utils.dp2px(mCtx, 56));
            params.weight = 1;

            ll_block_content.addView(view, params);

        }

    }

}
