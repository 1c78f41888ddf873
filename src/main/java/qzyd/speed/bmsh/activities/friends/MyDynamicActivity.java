/*
 * Shows the user's activity feed as a paged list grouped by date. Each load asks for page mPage,
 * and a success advances the page and merges the new items into date groups in mLocalList. The
 * whole grouped list then goes to the adapter. Pulling up at the end loads the next page, pulling
 * down does nothing, and pulling is turned off once the server marks the last page. The list or
 * the empty layout shows depending on whether any groups exist.
 */
package qzyd.speed.bmsh.activities.friends;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.activities.manager.NetmonitorManager;
import qzyd.speed.bmsh.adapters.DynamicsAdapter;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.request.QueryUserDynamicListRequest;
import qzyd.speed.bmsh.network.response.LocalQueryUserDynamicList;
import qzyd.speed.bmsh.network.response.QueryUserDynamicList;
import qzyd.speed.bmsh.network.response.QueryUserDynamicListResponse;
import qzyd.speed.bmsh.views.widget.NavBar;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.utils.ToastUtils;

/**
 * 我的动态
 */

@EActivity(R.layout.my_dynamics_activity)
public class MyDynamicActivity extends BaseActivity {
    @ViewById(R.id.navBar)
    NavBar mNavBar;
    @ViewById(R.id.refresh_listview)
    PullToRefreshListView mListView;
    @ViewById(R.id.no_layout)
    LinearLayout mNoLayout;

    private DynamicsAdapter mAdapter;
    /**
     * Next page to request, starting at 1; it only advances on success, so a failed page is asked
     * for again on the next pull.
     */
    private int  mPage = 1;
    /**
     * Date groups built up across all loaded pages and handed whole to the adapter on each
     * success.
     */
    private List<LocalQueryUserDynamicList> mLocalList = new ArrayList<>();

    @AfterViews
    void initView(){
        // Only pulling from the end is enabled, so the list can load more pages but never refresh
        // from the top.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        initPullToRefresh();
        initAdapter();
        setData();
        setListener();
    }

    private void initAdapter() {
        mAdapter = new DynamicsAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    private void setListener() {
        mNavBar.setOnMenuClickListener(new NavBar.OnMenuClickListener() {
            @Override
            public void onLeftMenuClick(View v) {
                finish();
            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                setData();
            }
        });
    }

    private void initPullToRefresh(){
        // Configures only the end loading layout; the transparent drawable leaves no loading icon
        // shown.
        ILoadingLayout endLoading  = mListView.getLoadingLayoutProxy( false, true);
        endLoading.setLoadingDrawable( getResources ().getDrawable(android.R.color.transparent));
        endLoading.setPullLabel("上拉加载更多");
        endLoading.setRefreshingLabel("拼命加载中...");
        endLoading.setReleaseLabel("释放即可加载更多");
    }

    private void setData() {
        showProgress();
        QueryUserDynamicListRequest mQueryUserDynamicList = new QueryUserDynamicListRequest();
        mQueryUserDynamicList.setPageNo(mPage);
        addJob(NetmonitorManager.getUserDynamic(mQueryUserDynamicList, new RestNewCallBack<QueryUserDynamicListResponse>() {
            @Override
            public void success(QueryUserDynamicListResponse queryUserDynamicListResponse) {
                // The page counter moves forward before the response is even parsed.
                mPage++;
                closeProgress();
                mListView.onRefreshComplete();
                QueryUserDynamicList temp =  queryUserDynamicListResponse.getUserDynamicList();
                setQueryData(temp);
                // Visibility comes from the accumulated groups, so a page with no items still
                // leaves earlier groups on screen.
                setDataVisiable();
                mAdapter.updateDynamicList(mLocalList);
                // Pulling stays on when the list is null or not marked as the last page.
                if (temp != null && temp.isIsLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }

            @Override
            public void failure(RestError error) {
                closeProgress();
                setDataVisiable();
                ToastUtils.showToastShort(error.msg);
                // The refresh state is ended on failure too, so the user can pull again.
                mListView.onRefreshComplete();
            }
        }));
    }

    private void setDataVisiable() {
        if (mLocalList != null && mLocalList.size()>0) {
            mListView.setVisibility(View.VISIBLE);
            mNoLayout.setVisibility(View.GONE);
        }else {
            mListView.setVisibility(View.GONE);
            mNoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Example: with group A already held, new items dated A, A, B add two entries to A and a new
     * group B at the end, so groups keep the order their dates were first seen.
     */
    private void setQueryData(QueryUserDynamicList temp) {
        if (temp != null) {
            List<QueryUserDynamicList.ListBean> beanList = temp.getList();

            if (beanList != null && beanList.size() > 0) {
              for (QueryUserDynamicList.ListBean bean:beanList){
                int pos = localDyn(mLocalList,bean);
                  if (pos != -1) {
                    List<QueryUserDynamicList.ListBean> listBean = mLocalList.get(pos).getList();
                    listBean.add(bean);
                  }else {
                        LocalQueryUserDynamicList local = new LocalQueryUserDynamicList();
                        local.setDate(bean.getDate());
                        List<QueryUserDynamicList.ListBean> beanList1 = new ArrayList<>();
                        beanList1.add(bean);
                        local.setList(beanList1);
                        mLocalList.add(local);
                  }
              }

            }
        }
    }

    /**
     * Linear search by date string; returns the first matching group index, or -1 when the list is
     * empty or no date matches.
     */
    private int localDyn(List<LocalQueryUserDynamicList> beanList, QueryUserDynamicList.ListBean bean) {
        if (beanList != null && beanList.size()>0) {
            for (int i=0;i<beanList.size() ;i++) {
                if (beanList.get(i).getDate().equals(bean.getDate())) {
                    return i;
                }
            }
        }

        return -1;
    }
}
