/*
 * Warns that the monthly data-usage threshold has been passed and, if the user agrees, offers
 * top-up packages to order. showRemind opens the warning, and its action button calls
 * loadRecommend, which reuses the recommendation response cached in ShareManager when it was
 * fetched today and otherwise requests a fresh one and caches it with today's date.
 * dealRecommendDate filters the packages into the static recommendFlowRefuel list, and showCombo
 * builds its items from that list. The list is state shared by all callers and is replaced on each
 * load.
 */
package qzyd.speed.nethelper.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.BestProductDetailActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.UserFlowPackageRecommendInfo;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.UserFlowPackageRecommendResponse;
import qzyd.speed.nethelper.recommendBussiness.RecommendBussinessMainActivity;
import qzyd.speed.nethelper.sharepreferences.SPAppBase;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

public class DialogFlowWarn {
    /**
     * Filled only by dealRecommendDate; showCombo and its item clicks read it by index, so it must
     * not change while that dialog is open.
     */
    private static ArrayList<UserFlowPackageRecommendInfo> recommendFlowRefuel = new ArrayList<UserFlowPackageRecommendInfo>();


    public static void showRemind(final Context mContext) {
        ComDialog dialog = new ComDialog(mContext);
        dialog.setShowBtn();
        dialog.setTitleText(mContext.getString(R.string.app_name));
        // From API 26 TYPE_APPLICATION_OVERLAY replaces TYPE_SYSTEM_ALERT. Either way the dialog
        // is an overlay window, since the context need not be an Activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        String remindMsg = mContext.getString(R.string.notify_moder_beyond);
        // The stored threshold gets a percent sign appended before it is formatted in, so a value
        // of 80 shows as "80%".
        remindMsg = String.format(remindMsg, SPAppBase.getMonitorWarnMonth() + "%");
        dialog.setMessage(remindMsg);
        dialog.setPositiveButton("以后再说");
        dialog.setPositiveOnClick(new ComDialog.OnClickListener() {
            @Override
            public void onClick(ComDialog dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("办理加油包");
        // The "办理加油包" label goes on the negative button, but its action is wired through the
        // right-button listener, which closes the warning before loading packages.
        dialog.setBtnRightOnClick(new ComDialog.OnClickListener() {
            @Override
            public void onClick(ComDialog dialog, int which) {
                dialog.dismiss();
                loadRecommend(mContext);
            }
        });
        dialog.show();
    }

    private static void loadRecommend(final Context mContext) {
        String userFlow = ShareManager.getValueWithDefValue(mContext, Constant.RECOMMEND_FLOW, "0");
        String oldDate = ShareManager.getValueWithDefValue(mContext, "appthree_best_fresh_today", "");
        // A fresh request is made when the saved date is not today or the cache still holds the
        // default "0"; on any other day, even a full cache is fetched again.
        if (!DateUtils.getNowDays().equals(oldDate) || userFlow.equals("0")) {
            NetmonitorManager.getUserFlowPackageRecommend(PhoneInfoUtils.getLoginPhoneNum(App.context), new RestCallBackLLms<UserFlowPackageRecommendResponse>() {
                @Override
                public void success(UserFlowPackageRecommendResponse response) {
                    if (response.isSuccess()) {
                        // A successful response without a package list caches nothing and shows
                        // nothing, so the next tap requests again.
                        if (response.tclist != null) {
                            String recommendFlow = JSONObject.toJSONString(response);
                            ShareManager.setValue(mContext, Constant.RECOMMEND_FLOW, recommendFlow);
                            ShareManager.setValue(mContext, "appthree_best_fresh_today", DateUtils.getNowDays());
                            dealRecommendDate(response, mContext);
                        }
                    } else {
                        // Return codes 2004 and 2005 are singled out but lead to no action, as do
                        // all other failures reported in the response.
                        if (response.returnCode.equals("2004")) {
                        } else if (response.returnCode.equals("2005")) {
                        }
                    }
                }

                @Override
                public void failure(RestError error) {
                    Toast.makeText(mContext, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // The cached string is the JSON that fastjson wrote in the success branch, so it
            // parses back into the same response type.
            UserFlowPackageRecommendResponse response = JSONObject.parseObject(userFlow, UserFlowPackageRecommendResponse.class);
            dealRecommendDate(response, mContext);
        }

    }


    /**
     * Called with an empty recommendFlowRefuel, it shows the dialog with no items and only the
     * "更多套餐" button.
     */
    public static void showCombo(final Context mContext) {

        final ComDialog dialog = new ComDialog(mContext);
        dialog.setShowBtn();
        dialog.setTitleText("推荐套餐");
        List<String> items = new ArrayList<String>();
        // Items are added in list order, so the position clicked below indexes the same entry in
        // recommendFlowRefuel.
        for (int i = 0; i < recommendFlowRefuel.size(); i++) {
            items.add(recommendFlowRefuel.get(i).tcname);
        }
        dialog.setItems(items, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent2Order = new Intent();
                intent2Order.setClass(mContext, BestProductDetailActivity.class);
                intent2Order.putExtra("user_order_product", (Serializable) recommendFlowRefuel.get(position));
                intent2Order.putExtra("is_order_product", true);
                // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
                // Activity, such as the one used with the overlay warning.
                intent2Order.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                mContext.startActivity(intent2Order);
                dialog.dismiss();
            }
        });

        dialog.setBtnMiddle("更多套餐");
        dialog.setBtnMiddleOnClick(new ComDialog.OnClickListener() {
            @Override
            public void onClick(ComDialog cDialog, int which) {
                dialog.dismiss();
                Intent intentToSetting = new Intent(mContext, RecommendBussinessMainActivity.class);
                intentToSetting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intentToSetting);
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private static void dealRecommendDate(UserFlowPackageRecommendResponse response, Context mContext) {
        recommendFlowRefuel.clear();
        List<UserFlowPackageRecommendInfo> Tclist = response.tclist;
        for (int i = 0; i < Tclist.size(); i++) {
            // Only packages with tcdealtype 200 are kept; if none match, no dialog is shown.
            if (Tclist.get(i).tcdealtype == 200) {
                recommendFlowRefuel.add(Tclist.get(i));
            }
        }
        if (recommendFlowRefuel != null && recommendFlowRefuel.size() > 0) {
            showCombo(mContext);
        }
    }
}
