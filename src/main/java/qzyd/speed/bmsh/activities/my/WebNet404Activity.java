/*
 * Shows a network-error page that asks the server for recommendations for the logged-in phone
 * number and shows the returned hint as the title. When the response has any recommendations, they
 * are listed in a horizontal RecyclerView that is set up only at that point. The caller learns the
 * outcome through the result code: RESULT_CANCELED from the navigation bar's left menu, and 1 when
 * the refresh text is tapped.
 */
package qzyd.speed.bmsh.activities.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.adapters.Net404Adapter;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.request.Net404Request;
import qzyd.speed.bmsh.network.response.Net404Response;
import qzyd.speed.bmsh.views.SpaceItemDecoration;
import qzyd.speed.bmsh.views.widget.NavBar;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;

/**
 * 网络异常页面。
 */
public class WebNet404Activity extends BaseActivity implements View.OnClickListener {


    private RecyclerView error_recommend_rv;
    private TextView refresh_tv;
    private TextView title_tv;
    private NavBar navBar;
    private Net404Adapter adapter;
    /**
     * Backing list that is reused across responses: it is cleared before each fill and then handed
     * to the adapter.
     */
    private List<Net404Response.RecommendsBean> recommendsBeen=new ArrayList<>();

    /**
     * Creates the adapter and the horizontal layout. It is called only once a non-empty
     * recommendation list arrives, so adapter stays null until then.
     */
    private void initRecommendView(){

        adapter = new Net404Adapter();
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        error_recommend_rv.setLayoutManager(linearLayoutManager);
        error_recommend_rv.addItemDecoration(new SpaceItemDecoration(this,3));
        error_recommend_rv.setAdapter(adapter);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = getIntent();
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.html_error_404);
        refresh_tv = (TextView) findViewById(R.id.refresh_tv);
        refresh_tv.setOnClickListener(this);
        error_recommend_rv = (RecyclerView) findViewById(R.id.error_recommend_rv);
        title_tv=(TextView)findViewById(R.id.title_tv);
        navBar=(NavBar)findViewById(R.id.navBar404);
        navBar.setCenterTextColor(R.color.white);
        navBar.setOnMenuClickListener(new NavBar.OnMenuClickListener() {
            @Override
            public void onLeftMenuClick(View view) {
                Intent intent = getIntent();
                // The left menu returns RESULT_CANCELED with the launching intent and closes the
                // page.
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });


        Net404Request net404Request=new Net404Request();
        // The request carries the logged-in phone number as its only field set here.
        net404Request.setPhoneNo(PhoneInfoUtils.getLoginPhoneNum(this));
        addJob(NetmonitorManager.new404(net404Request, new RestNewCallBack<Net404Response>() {
            @Override
            public void success(Net404Response net404Response) {
                // A null response leaves the page unchanged. A response with a null or empty list
                // still updates the title and clears the list, but the RecyclerView gets no
                // adapter.
                if(net404Response!=null){
                   List<Net404Response.RecommendsBean> temp= net404Response.getRecommends();
                    title_tv.setText(net404Response.getHint());
                    recommendsBeen.clear();
                    if(temp!=null && temp.size()>0){
                        initRecommendView();
                        recommendsBeen.addAll(temp);
                        adapter.replaceWith(recommendsBeen);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void failure(RestError error) {
                // On failure the error's own message is shown as a toast, and the page stays as it
                // is.
                ToastUtils.showToastShort(error.msg);
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_tv:
                Intent intent = getIntent();
                // Result code 1 equals Activity.RESULT_FIRST_USER, which lets the caller tell a
                // refresh request from RESULT_CANCELED (0).
                setResult(1, intent);
                finish();
                break;
        }
    }
}
