/*
 * Confirms the purchase of one shop item. In initView it reads the id, name and detail from the
 * "shop_detail" bundle in the intent and shows the name and detail. The sure button sends an order
 * request carrying the id. Success shows a long toast and finishes, and failure shows the server's
 * error message in a short toast and also finishes. The other button just closes the screen.
 */
package qzyd.speed.bmsh.activities.forest;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.activities.manager.NetmonitorManager;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.request.ForestOrderShopRequest;
import qzyd.speed.bmsh.network.response.BaseNewResponse;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.utils.ToastUtils;

public class ForestShopBuySureActivity extends BaseActivity implements View.OnClickListener {
    private int id;
    private String name;
    private String detail;
    private Intent intent;
    private Button sure_bn;
    private Button nosure_bn;
    private Bundle shop_detail;
    private TextView detail_name_tv;
    private TextView detail_tv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_buy_sure);
        initView();
    }

    private void initView() {
        detail_name_tv = (TextView) findViewById(R.id.detail_name);
        detail_tv = (TextView) findViewById(R.id.detail);
        sure_bn = (Button) findViewById(R.id.sure_bn);
        nosure_bn = (Button) findViewById(R.id.nosure_bn);
        intent = getIntent();
        // The intent must carry a "shop_detail" bundle, because its values are read right away
        // without a null check.
        shop_detail = intent.getBundleExtra("shop_detail");
        // If the bundle has no "id", 1 is used as the shop id.
        id = shop_detail.getInt("id", 1);
        name = shop_detail.getString("name");
        detail = shop_detail.getString("detail");
        detail_name_tv.setText(name);
        detail_tv.setText(detail);
        sure_bn.setOnClickListener(this);
        nosure_bn.setOnClickListener(this);
    }

    //购买请求将id传递过去即可
    private void getData() {
        //id请求
        ForestOrderShopRequest forestOrderShopRequest = new ForestOrderShopRequest();
        // The request takes the id as a string, so an int id of 7 is sent as "7".
        forestOrderShopRequest.setShopId(id+"");
        addJob(NetmonitorManager.orderShop(forestOrderShopRequest, new RestNewCallBack<BaseNewResponse>() {
            @Override
            public void success(BaseNewResponse baseNewResponse) {
                //购买成功的话,借用土司显示
                ToastUtils.showToastLong(ForestShopBuySureActivity.this,"购买成功");
                finish();
            }

            @Override
            public void failure(RestError error) {
                //购买失败，借用土司显示,显示失败原因
                ToastUtils.showToastShort(error.msg);
                // The screen closes whether the order succeeds or fails, so a retry means opening
                // it again.
                finish();
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener and are told apart by view id; any other view id does
        // nothing.
        switch (v.getId()) {
            case R.id.sure_bn:
                //给请求接口发送id,让服务器进行计算,是否能购买货物
                getData();
                break;
            case R.id.nosure_bn:
                //直接finish()操作即可
                finish();
                break;
        }
    }
}
