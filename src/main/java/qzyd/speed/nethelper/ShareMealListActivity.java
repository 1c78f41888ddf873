/*
 * Lists flow packages that can be shared, grouped by area. A cached copy of the last successful
 * "can share" response is rendered at once, then the server is queried again. Each successful
 * answer replaces both the cache and the display, while failures leave whatever is shown. Each
 * area becomes one BestNetProductsView with its packages sorted, trimmed to the view's showNum and
 * labelled with a formatted order count.
 */
package qzyd.speed.nethelper;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.beans.UserFlowPackageRecommendInfo;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.Get_CanShareFlow_Response;
import qzyd.speed.nethelper.https.response.Recommend_Package_Datas;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.MyComparableRecommend;
import qzyd.speed.nethelper.utils.TextStytleUtil;
import qzyd.speed.nethelper.widget.BestNetProductsView;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;

public class ShareMealListActivity extends BaseActivity {
    private LinearLayout productContainer;
    private Get_CanShareFlow_Response canShareFlowResponse;

    private LoadingProgressDialog loadingProgressDialog;

    /**
     * Static handle to the live instance, cleared in onDestroy.
     */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_mael_list);
        activity = this;
        initTitle();
        initView();
        loadingProgressDialog = new LoadingProgressDialog(this);
        loadRecommend();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points here, so a newer instance that already replaced it keeps
        // its reference.
        if (activity == this) {
            activity = null;
        }
    }

    private void loadRecommend() {

        String canShareFlow = ShareManager.getValueWithDefValue(this, Constant.RECOMMEND_FLOW_SHARE, "");
        // With no cached data the progress dialog is shown; with a cache the old list appears at
        // once and the network refresh runs without a dialog.
        if (TextUtils.isEmpty(canShareFlow)) {
            loadingProgressDialog.show();
            queryCanShareFlow();
        } else {
            canShareFlowResponse = JSONObject.parseObject(canShareFlow, Get_CanShareFlow_Response.class);
            loadProductData(canShareFlowResponse.area_items);
            queryCanShareFlow();
        }
    }

    private void initView() {
        productContainer = (LinearLayout) findViewById(R.id.productContainer);
    }

    private void initTitle() {
        setRightButtonGone();
        setTitleNameByString("可共享的流量套餐");
        this.setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadProductData(List<Recommend_Package_Datas> datas) {

        // Clears the container first so a cached render followed by a fresh one does not duplicate
        // areas.
        productContainer.removeAllViews();
        for (Recommend_Package_Datas pg : datas) {
            // Order status is set up before the package list is bound to the view.
            pg.initProductOrderStatus();
            View view = LayoutInflater.from(this).inflate(R.layout.item_recommend_bestnetview_new, null);
            BestNetProductsView item = (BestNetProductsView) view.findViewById(R.id.bestNetProductsView_item);
            item.setShareOrder(true);
            item.noCheck();
            item.setListDataNewProduct(pg.getArea_datas());
            item.notifyDataSetChanged(pg.getArea_datas());
            if (pg.getArea_datas().size() > 0) {
                MyComparableRecommend recommend = new MyComparableRecommend();
                // The area list is sorted in place, then only the first item.showNum entries are
                // shown.
                Collections.sort(pg.getArea_datas(), recommend);
                item.notifyDataSetChanged(getListSize(pg.getArea_datas(), item.showNum));
            }
            item.setMoreVisibility(pg.getArea_datas());
            // Order counts below 100 get no count text.
            if (pg.orderCount >= 100) {
                item.setOrderCountText(getOrderCountText(pg.orderCount));
            }
            item.setMoreClickListener(pg.getArea_datas(), item);
            item.setTabName(pg.getArea_name(), pg.getArea_descirption());
            productContainer.addView(view);
        }
    }

    /**
     * 截取列表的前size项
     */

    private ArrayList<UserFlowPackageRecommendInfo> getListSize(ArrayList<UserFlowPackageRecommendInfo> mBestBaseProducts, int size) {
        // Returns a new list of the first size items when the input is longer, otherwise the same
        // list; for example size 3 over 5 items yields items 0 to 2.
        ArrayList<UserFlowPackageRecommendInfo> mBestBaseProds = new ArrayList<>();
        if (mBestBaseProducts.size() > size) {
            for (int i = 0; i < size; i++) {
                mBestBaseProds.add(mBestBaseProducts.get(i));
            }
            return mBestBaseProds;
        }
        return mBestBaseProducts;
    }


    /**
     * 获取订单数字符串
     */
    private SpannableStringBuilder getOrderCountText(int oderCnt) {
        String showOrderCnt;
        String showText;

        // Counts above 10000 show in units of 10000 with one decimal, rounded half up: 12345
        // becomes "1.2万", while exactly 10000 goes to the plain branch.
        if (oderCnt > 10000) {
            BigDecimal num = new BigDecimal(oderCnt);
            BigDecimal divNum = new BigDecimal(10000);
            // Division by 10000 always terminates, so BigDecimal.divide without a MathContext
            // cannot fail here.
            showOrderCnt = num.divide(divNum).setScale(1, BigDecimal.ROUND_HALF_UP).toString();
            // A trailing zero means a whole number, so ".0" is cut: 20000 gives "2.0", then "2万".
            if (showOrderCnt.endsWith("0")) {
                showOrderCnt = showOrderCnt.substring(0, showOrderCnt.length() - 2);
            }
            showOrderCnt = showOrderCnt + "万";
            showText = String.format(getResources().getString(R.string.flow_package_order_count_big), showOrderCnt);

        } else {
            showOrderCnt = "" + oderCnt;
            showText = String.format(getResources().getString(R.string.flow_package_order_count), showOrderCnt);
        }
        // The count part of the text is styled with t_black_dark.
        return TextStytleUtil.setTextStytle(showText, showOrderCnt, R.color.t_black_dark);
    }


    /**
     * 查询可共享流量
     */
    private void queryCanShareFlow() {

        NetmonitorManager.CanShareFlow(new RestCallBackLLms<Get_CanShareFlow_Response>() {

            @Override
            public void success(Get_CanShareFlow_Response get_canShareFlow_response) {
                loadingProgressDialog.dismiss();
                // The field takes every response, but only successful ones are cached and
                // rendered.
                canShareFlowResponse = get_canShareFlow_response;
                if (canShareFlowResponse.isSuccess()) {
                    ShareManager.setValue(Constant.RECOMMEND_FLOW_SHARE, JSON.toJSONString(canShareFlowResponse));
                    loadProductData(canShareFlowResponse.area_items);
                }

            }

            @Override
            public void failure(RestError restError) {
                loadingProgressDialog.dismiss();
            }
        });
    }

}
