/*
 * Lists shop items for the user. The "grade" intent extra, defaulting to 0, is read in onCreate;
 * each onResume requests the shop info. When the returned shop list has entries, a
 * ShopDetailAdapter is created from the whole response, the grade and the ListView, then attached
 * to the list. The back image closes the screen.
 */
package qzyd.speed.bmsh.activities.forest;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.List;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.activities.manager.NetmonitorManager;
import qzyd.speed.bmsh.adapters.forest.ShopDetailAdapter;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.response.ForestMyShopInfo;
import qzyd.speed.bmsh.network.response.ForestMyShopInfoResponse;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.utils.LogUtils;

public class ForestShopActivity extends BaseActivity {
    /**
     * Static and empty until onCreate stores the runtime class name in it.
     */
    public static String TAG = "";
    private int grade;
    private ListView shop_detail_list;
    private String details;
    private ImageView back_iv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forest_shop);
        TAG = getClass().getName();
        // If the caller passes no "grade" extra, 0 is used and forwarded to the adapter.
        grade = getIntent().getIntExtra("grade", 0);
        LogUtils.d("grade", "" + grade);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume replaces the adapter each time, so the list reflects the
        // server's state after returning from another screen.
        getData();
    }

    private void getData() {
        addJob(NetmonitorManager.getMyShopInfo(new RestNewCallBack<ForestMyShopInfoResponse>() {
            @Override
            public void success(ForestMyShopInfoResponse myForestInfoResponse) {
                setImage(myForestInfoResponse);

            }

            // Failures are ignored, so whatever adapter was set before stays in place.
            @Override
            public void failure(RestError error) {

            }
        }));
    }

    private void setImage(ForestMyShopInfoResponse forestMyShopInfoResponse) {
        List<ForestMyShopInfo> forestMyShopInfos = forestMyShopInfoResponse.getShopList();
        // A null or empty shop list leaves the current adapter untouched, so an empty response
        // does not clear items that are already shown.
        if (forestMyShopInfos != null && forestMyShopInfos.size() > 0) {
            // The adapter receives the full response rather than only the list, and also gets the
            // ListView itself.
            ShopDetailAdapter shopDetailAdapter = new ShopDetailAdapter(ForestShopActivity.this, forestMyShopInfoResponse, grade,shop_detail_list);
            shop_detail_list.setAdapter(shopDetailAdapter);
        }

    }

    private void initView() {
        shop_detail_list = (ListView) findViewById(R.id.shop_list);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}
