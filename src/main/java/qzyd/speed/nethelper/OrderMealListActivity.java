/*
 * Lists recommended flow packages grouped into areas. onCreate publishes the instance in the
 * static activity field so other screens can finish it, reads the title, actionType and
 * complete_on_h5 extras, and requests the list for actionType. A successful response is cached as
 * JSON under RECOMMEND_FLOW_SHARE, and each area item is inflated into a BestNetProductsView added
 * to productContainer. Each area's packages are sorted, trimmed to the view's showNum and, when
 * the area's order count reaches 100, labelled with that count.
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
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.MyComparableRecommend;
import qzyd.speed.nethelper.utils.TextStytleUtil;
import qzyd.speed.nethelper.widget.BestNetProductsView;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;

public class OrderMealListActivity extends BaseActivity {


    private LinearLayout productContainer;
    private String title;
    private Get_CanShareFlow_Response canShareFlowResponse;
    private int actionType;
    /**
     * Static handle other screens use to finish this list; onDestroy clears it only while it still
     * points at this instance, so a newer instance's handle is not wiped.
     */
    public static Activity activity;

    private LoadingProgressDialog loadingProgressDialog;
    /**
     * Taken from the intent extra, 0 when absent, and handed unchanged to every product view.
     */
    private int complete_on_h5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_mael_list);
        activity = this;
        title = getIntent().getStringExtra("title");
        actionType = getIntent().getIntExtra("actionType", 0);
        complete_on_h5 = getIntent().getIntExtra("complete_on_h5", 0);
        initTitle();
        initView();
        // The dialog has to exist before loadRecommend, which shows it immediately.
        loadingProgressDialog = new LoadingProgressDialog(OrderMealListActivity.this);
        loadRecommend();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activity == this) {
            activity = null;
        }
    }

    private void loadRecommend() {
        loadingProgressDialog.show();
        NetmonitorManager.ActivityFlowList(actionType, new RestCallBackLLms<Get_CanShareFlow_Response>() {

            @Override
            public void success(Get_CanShareFlow_Response recommendResponse) {
                loadingProgressDialog.dismiss();
                canShareFlowResponse = recommendResponse;
                // A failed business result or a network failure leaves the container empty, with
                // no message.
                if (canShareFlowResponse.isSuccess()) {
                    ShareManager.setValue(Constant.RECOMMEND_FLOW_SHARE, JSON.toJSONString(canShareFlowResponse));
                    if (!CommhelperUtil.isEmpty(canShareFlowResponse.area_items)) {
                        loadProductData(canShareFlowResponse.area_items);
                    }
                }
            }

            @Override
            public void failure(RestError error) {
                loadingProgressDialog.dismiss();

            }
        });
    }


    private void initView() {
        productContainer = (LinearLayout) findViewById(R.id.productContainer);
    }

    private void initTitle() {
        setRightButtonGone();
        if (TextUtils.isEmpty(title)) {
            setTitleNameByString("4G两周年，感恩大回馈");
        } else {
            setTitleNameByString(title);
        }
        setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                OrderMealListActivity.this.finish();
            }
        });
    }


    private void loadProductData(List<Recommend_Package_Datas> areaItems) {
        // Clearing first keeps a repeated load from stacking a second copy of the areas.
        productContainer.removeAllViews();
        for (int i = 0; i < areaItems.size(); i++) {
            areaItems.get(i).initProductOrderStatus();

            View view = LayoutInflater.from(this).inflate(
                    R.layout.item_recommend_bestnetview_new, null);
            BestNetProductsView item = (BestNetProductsView) view.findViewById(R.id.bestNetProductsView_item);
            item.noCheck();
            item.setListDataNewProduct(areaItems.get(i).getArea_datas());
            item.notifyDataSetChanged(areaItems.get(i).getArea_datas());
            item.setComplete_on_h5(complete_on_h5);
            // The last area hides its separator line.
            if (i == areaItems.size() - 1) {
                item.setLineGone();
            }
            // The first notifyDataSetChanged shows the whole list; a non-empty list is then sorted
            // in place and redisplayed trimmed to showNum, while the more button and its listener
            // still get the full sorted list.
            if (areaItems.get(i).getArea_datas().size() > 0) {
                MyComparableRecommend rec = new MyComparableRecommend();
                Collections.sort(areaItems.get(i).getArea_datas(), rec);
                item.notifyDataSetChanged(getListSize(areaItems.get(i).getArea_datas(), item.showNum));
            }
            item.setMoreVisibility(areaItems.get(i).getArea_datas());
            // Counts below 100 get no label.
            if (areaItems.get(i).orderCount >= 100) {
                item.setOrderCountText(getOrderCountText(areaItems.get(i).orderCount));
            }
            item.setMoreClickListener(areaItems.get(i).getArea_datas(), item);
            item.setTabName(areaItems.get(i).getArea_name(), areaItems.get(i).getArea_descirption());
            productContainer.addView(view);
        }
    }


    /**
     * Returns a new list holding the first size items when the list is longer, otherwise the same
     * list object; with size 3, five items give a new three-item list and two items return the
     * original.
     */
    private ArrayList<UserFlowPackageRecommendInfo> getListSize(ArrayList<UserFlowPackageRecommendInfo> list, int size) {
        ArrayList<UserFlowPackageRecommendInfo> mBestBaseProducts = new ArrayList<>();

        if (list.size() > size) {
            for (int i = 0; i < size; i++) {
                mBestBaseProducts.add(list.get(i));
            }
            list = mBestBaseProducts;
        }
        return list;
    }

    /**
     * Counts above 10000 are shown in units of ten thousand with one decimal rounded half up plus
     * "万": 12345 gives 1.2345, then "1.2万". Exactly 10000 is not above the limit, so it shows as
     * "10000" with the plain format. Division by 10000 always terminates, so the unscaled divide
     * cannot throw.
     */
    private SpannableStringBuilder getOrderCountText(int count) {
        String value;
        String text;
        if (count > 10000) {
            BigDecimal num = new BigDecimal(count);
            BigDecimal divNum = new BigDecimal(10000);
            value = num.divide(divNum).setScale(1, BigDecimal.ROUND_HALF_UP).toString();
            // After setScale(1) a trailing "0" means the decimal is zero, and cutting two
            // characters drops ".0": 20000 gives "2.0", then "2", then "2万".
            if (value.endsWith("0")) {
                value = value.substring(0, value.length() - 2);
            }
            value += "万";
            text = String.format(getResources().getString(R.string.flow_package_order_count_big), value);
        } else {
            value = "" + count;
            text = String.format(getResources().getString(R.string.flow_package_order_count), value);
        }
        return TextStytleUtil.setTextStytle(text, value, R.color.t_black_dark);
    }

}
