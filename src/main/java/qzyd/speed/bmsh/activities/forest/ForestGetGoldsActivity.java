/*
 * Shows a paged ranking of users by gold count in a pull-up-to-load list, with a header row of
 * recommended friends found from the phone's contact numbers. onCreate reads the login number and
 * the contact numbers, adds the header, then starts two independent network jobs: one fills the
 * horizontal recommendation list, the other loads ranking page 1. Each pull-up appends the next
 * page to the shared rankingList, which the adapter draws and which also yields the user's own
 * entry, myRankingItem. Tapping a row opens the user's own forest or a friend's screen for a
 * result, and onActivityResult patches rankingList from what that screen sends back.
 */
package qzyd.speed.bmsh.activities.forest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.activities.manager.FlowForestManager;
import qzyd.speed.bmsh.adapters.AddFriendAdapter;
import qzyd.speed.bmsh.adapters.core.CommonAdapter;
import qzyd.speed.nethelper.beans.BMSHUser;
import qzyd.speed.nethelper.beans.ContactNameAndNumber;
import qzyd.speed.bmsh.bussiness.BMSHUserBussiness;
import qzyd.speed.nethelper.bussiness.TrafficUserBussiness;
import qzyd.speed.bmsh.manager.FriendManager;
import qzyd.speed.bmsh.model.FlowForestRankings;
import qzyd.speed.bmsh.model.FriendModel;
import qzyd.speed.bmsh.model.FriendsModel;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.requestNew.FriendManager.ContentResponse;
import qzyd.speed.bmsh.utils.FriendPhoneUtils;
import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.bmsh.utils.RemindStatusComparator;
import qzyd.speed.bmsh.views.SpaceItemDecoration;
import qzyd.speed.bmsh.views.widget.NavBar;
import qzyd.speed.bmsh.views.widget.ParentsScroll;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.stat.xmlstat.UserAction;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;

public class ForestGetGoldsActivity extends BaseActivity {
    /**
     * Intent extra keys under which the friend screen returns the updated friend item and the
     * user's own item; both are read in onActivityResult.
     */
    public static final String FRIEND_RANKING_INFO = "friend_ranking_info";
    public static final String MY_RANKING_INFO = "my_ranking_info";
    private String TAG = "";
    /**
     * Result codes the friend screen sends back for request code 202: 101 removes a friend's row,
     * 102 updates hand flags and gold counts.
     */
    public static final int ResultCode_Del_Friend_Success = 101;
    public static final int ResultCode_Get_Golds_Success = 102;
    public static final int RequestCode = 202;
    private ParentsScroll mScrollView;
    private LinearLayout mCoinLayout, mRankLayout;
    private NavBar navBar;
    private RecyclerView recommendFriendRecyclerView;
    private PullToRefreshListView mListView;
    private List<FlowForestRankings.RankingsPageInfo.RankingItem> rankingList = new ArrayList<>();
    /**
     * Next ranking page to request; it starts at 1, rises by one after each successful load and
     * does not move on failure, so a later pull asks for the same page again.
     */
    private int pageNo = 1;
    private AddFriendAdapter addFriendAdapter;
    private RankingAdapter rankingAdapter;
    private List<String> address = new ArrayList<>();
    private List<FriendsModel> friendsModels = new ArrayList<>();
    private String mPhone;
    private List<ContactNameAndNumber> mNumber = new ArrayList<>();
    private RemindStatusComparator remindStatusComparator = new RemindStatusComparator();
    /**
     * Index in rankingList of the login user's entry, searched after each page load; it keeps its
     * previous value, 0 at first, when no entry matches.
     */
    private int myRank = 0;
    /**
     * The login user's ranking item, handed to the friend screen on each row tap and replaced when
     * a returned result carries new gold counts.
     */
    private FlowForestRankings.RankingsPageInfo.RankingItem myRankingItem;
    private boolean hasGetGoldsSuccess = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forestget_golds);
        TAG = this.getClass().getName();
        navBar = (NavBar) findViewById(R.id.navBar);
        mListView = (PullToRefreshListView) findViewById(R.id.rank_lv);
        mPhone = PhoneInfoUtils.getLoginPhoneNum(this);
        // These contact numbers are sent to the server for recommendations; getNoBMSH sends
        // nothing when the list is null or empty.
        address = FriendPhoneUtils.uploadContactNumber(this);
        initNavBar();
        // addHead has to run before getNoBMSH and initRankingView: it sets the header views those
        // steps use, and it adds the header before the list gets its adapter, which older Android
        // versions require.
        addHead();
        getNoBMSH();
        initRankingView();
    }

    private void addHead() {
        // The header sits inside a ListView, so it needs AbsListView.LayoutParams; inflating with
        // attachToRoot false keeps it from being attached to the pull-to-refresh wrapper itself.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        View headerView = getLayoutInflater().inflate(R.layout.forest_head_item, mListView, false);
        headerView.setLayoutParams(layoutParams);
        // The header goes on the inner ListView from getRefreshableView; ListView then offsets
        // positions past the header, so the adapter still sees its data starting at index 0.
        ListView lv = mListView.getRefreshableView();
        lv.addHeaderView(headerView);
        recommendFriendRecyclerView = (RecyclerView) headerView.findViewById(R.id.rv_recommend_friend);
        mCoinLayout = (LinearLayout) headerView.findViewById(R.id.coin_layout);
        mRankLayout = (LinearLayout) headerView.findViewById(R.id.rank_layout);
    }

    private void initNavBar() {
        navBar.setOnMenuClickListener(new NavBar.OnMenuClickListener() {
            @Override
            public void onLeftMenuClick(View view) {
                super.onLeftMenuClick(view);
                finish();
            }
        });
    }

    private void initRecommendFriendView() {
        // Builds a new adapter and layout manager and adds a spacing decoration each time it runs;
        // here it runs once, on the first non-empty recommendation reply.
        addFriendAdapter = new AddFriendAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendFriendRecyclerView.setLayoutManager(linearLayoutManager);
        recommendFriendRecyclerView.addItemDecoration(new SpaceItemDecoration(getActivity(), 13));
        recommendFriendRecyclerView.setAdapter(addFriendAdapter);
    }

    private void getNoBMSH() {
        showProgress();
        // With no contact numbers nothing is requested and only the progress indicator is closed.
        if (address != null && address.size() > 0) {
            //获取推荐好友列表
            addJob(FriendManager.getLastMonthMaxFlowUsedfriendUsers(mPhone, address, new RestNewCallBack<ContentResponse<FriendModel>>() {
                @Override
                public void success(ContentResponse<FriendModel> listContentEntity) {
                    closeProgress();
                    List<FriendsModel> temp = listContentEntity.getContent().getData();
                    // The old list is cleared before the reply is checked, so an empty reply
                    // leaves friendsModels empty while the recommendation row and the coin layout
                    // stay untouched.
                    friendsModels.clear();
                    if (temp != null && temp.size() > 0) {
                        initRecommendFriendView();
                        friendsModels.addAll(temp);
                        // setRecycleInit runs only after the list is filled, so on this path it
                        // shows the coin layout; on an empty reply the layout keeps the visibility
                        // its XML gives it.
                        setRecycleInit();
                        addFriendAdapter.replaceWith(friendsModels);
                        addFriendAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void failure(RestError error) {
                    closeProgress();
                    ToastUtils.showToastShort(error.msg);
                }
            }));
        } else {
            closeProgress();
        }
    }

    private void setRecycleInit() {
        if (friendsModels != null && friendsModels.size() > 0) {
            mCoinLayout.setVisibility(View.VISIBLE);
        } else {
            mCoinLayout.setVisibility(View.GONE);
        }
    }

    private void initRankingView() {
        //pull Listview
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ILoadingLayout endLoading = mListView.getLoadingLayoutProxy(false, true);
        endLoading.setLoadingDrawable(getResources().getDrawable(android.R.color.white));
        endLoading.setPullLabel("上拉加载更多");
        endLoading.setRefreshingLabel("拼命加载中...");
        endLoading.setReleaseLabel("释放即可加载更多");
        // The adapter is created once and given rankingList, the same list that later pages are
        // appended to.
        if (rankingAdapter == null) {
            rankingAdapter = new RankingAdapter(getActivity(), rankingList);
        }
        mListView.setAdapter(rankingAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                updateRankingListDate();
            }
        });
        // Page 1 loads right away; later pages come only from pull-ups.
        updateRankingListDate();
    }

    private void updateRankingListDate() {
        addJob(FlowForestManager.getRanking(this, pageNo, new RestNewCallBack<FlowForestRankings>() {
            @Override
            public void success(FlowForestRankings contentEntity) {
                FlowForestRankings rankingsInfo = contentEntity;
                List<FlowForestRankings.RankingsPageInfo.RankingItem> list = rankingsInfo.getRankings().getList();
                if (list != null && list.size() > 0) {
                    // Only page 1 replaces the existing rows; later pages append. An empty page
                    // leaves the rows and myRankingItem unchanged but still advances pageNo.
                    if (pageNo == 1)
                        rankingList.clear();
                    LogUtils.d("myRank", "" + myRank);
                    rankingList.addAll(list);
                    // Scans every loaded row, not just the new page, so myRank becomes the index
                    // of the first row with the login number across all pages so far; with 20 rows
                    // per page and the user as the 5th row of page 2, it becomes 24 once page 2
                    // loads.
                    for (int i = 0; i < rankingList.size(); i++) {
                        String phoneNo = rankingList.get(i).getPhoneNo();
                        if (phoneNo.equals(PhoneInfoUtils.getLoginPhoneNum(ForestGetGoldsActivity.this))) {
                            myRank = i;
                            break;
                        }
                    }
                    myRankingItem = rankingList.get(myRank);
                    rankingAdapter.updateRank(rankingList);
                }
                // The pull animation ends whether or not rows came back; when the server marks the
                // last page, the mode becomes DISABLED so no further pull starts a load.
                mListView.onRefreshComplete();
                if (rankingsInfo.getRankings().isIsLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                // 次数加一
                pageNo++;
            }

            @Override
            public void failure(RestError error) {
                ToastUtils.showToastShort(error.msg);
                mListView.onRefreshComplete();
            }
        }));
    }

    // 需要推荐的好友列表
    private List<ContactNameAndNumber> getRecommendFriendList() {
        // 手机通讯录
        List<ContactNameAndNumber> allFjContact = TrafficUserBussiness.getContactNameAndNumber(this, false, false);
        // 数据库已有BMSH用户
        HashMap<String, BMSHUser> bmshUserMap = BMSHUserBussiness.getBMSHMap();

        // 已有未提醒双方都是好友的用户
        List<ContactNameAndNumber> cotactWaitAccept = new ArrayList<ContactNameAndNumber>();
        String loginPhone = PhoneInfoUtils.getLoginPhoneNum(this);
        // Keeps contacts whose number is a key in the local BMSH user map with type 1, 5 or 7,
        // leaving out the login number itself; each kept contact gets its BMSHUser attached, so
        // the contact objects are changed in place.
        for (ContactNameAndNumber orginUser : allFjContact) {
            if (bmshUserMap.containsKey(orginUser.getNumber())) {
                switch (bmshUserMap.get(orginUser.getNumber()).type) {
                    case 1:
                    case 5:
                    case 7:
                        if (!orginUser.getNumber().equals(loginPhone)) {
                            orginUser.setBmshUser(bmshUserMap.get(orginUser.getNumber()));
                            cotactWaitAccept.add(orginUser);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return cotactWaitAccept;
    }

    /**
     * 好友排行榜adapter
     */
    private class RankingAdapter extends CommonAdapter<FlowForestRankings.RankingsPageInfo.RankingItem> {
        private List<FlowForestRankings.RankingsPageInfo.RankingItem> list;
        public RankingAdapter(Context context, List<FlowForestRankings.RankingsPageInfo.RankingItem> list) {
            super(context, list);
        }

        /**
         * Callers pass rankingList itself after changing it, so this stores that list and triggers
         * a redraw.
         */
        public void updateRank(List<FlowForestRankings.RankingsPageInfo.RankingItem> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new view with its ViewHolder tag is inflated only when ListView
            // offers none, and initConvertView rebinds every field, so nothing from the row the
            // view showed before remains.
            if (convertView == null) {
                convertView = createView();
            }
            initConvertView(convertView, position);
            return convertView;
        }

        private View createView() {
            // Inflated with a null parent, so the root's layout attributes are not applied; the
            // ViewHolder saves the child lookups so recycled views skip findViewById.
            View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_forest_rank, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.iv_ranking = (ImageView) convertView.findViewById(R.id.iv_ranking);
            viewHolder.tv_ranking = (TextView) convertView.findViewById(R.id.tv_ranking);
            viewHolder.iv_head_portrait = (CircleImageView) convertView.findViewById(R.id.iv_head_portrait);
            viewHolder.tv_nick_name = (TextView) convertView.findViewById(R.id.tv_nick_name);
            viewHolder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
            viewHolder.tv_gold_num = (TextView) convertView.findViewById(R.id.tv_gold_num);
            viewHolder.iv_hand = (ImageView) convertView.findViewById(R.id.iv_hand);
            convertView.setTag(viewHolder);
            return convertView;
        }

        private void initConvertView(View convertView, int position) {
            final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            final FlowForestRankings.RankingsPageInfo.RankingItem rankingItem = getItem(position);
            // The first three rows show a medal image for places 1 to 3; from the fourth row on, a
            // text shows position plus one, so position 3 shows "4".
            if (position <= 2) {
                viewHolder.tv_ranking.setVisibility(View.GONE);
                viewHolder.iv_ranking.setVisibility(View.VISIBLE);
                if (position == 0) {
                    viewHolder.iv_ranking.setImageResource(R.drawable.icon_ranking_one);
                }
                if (position == 1) {
                    viewHolder.iv_ranking.setImageResource(R.drawable.icon_ranking_tow);
                }
                if (position == 2) {
                    viewHolder.iv_ranking.setImageResource(R.drawable.icon_ranking_three);
                }
            } else {
                viewHolder.iv_ranking.setVisibility(View.GONE);
                viewHolder.tv_ranking.setVisibility(View.VISIBLE);
                String rankingNo = String.valueOf(position + 1);
                viewHolder.tv_ranking.setText(rankingNo);
            }

            ImageLoader.loadImage(rankingItem.getHeadPortrait(), viewHolder.iv_head_portrait);
            viewHolder.tv_nick_name.setText(rankingItem.getNickName());
            viewHolder.tv_level.setText("Lv." + rankingItem.getGrade());
            viewHolder.tv_gold_num.setText(rankingItem.getGoldNum() + "个金币 ");
            // showHand is captured per row so the click handler can hide the hand icon; the item's
            // own show flag is not changed, so the icon comes back when the row is bound again.
            final boolean showHand = rankingItem.isShow();
            if (showHand) {
                viewHolder.iv_hand.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_hand.setVisibility(View.GONE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showHand) {
                        viewHolder.iv_hand.setVisibility(View.GONE);
                    }
                    String friendPhone = rankingItem.getPhoneNo();
                    String friendName = rankingItem.getNickName();
                    UserAction.updateAction(TAG, "BTN_TX");
                    // Tapping one's own row opens ForestActivity; any other row opens the friend
                    // screen for a result with request code 202, carrying the tapped item and
                    // myRankingItem.
                    if (friendPhone.equals(PhoneInfoUtils.getLoginPhoneNum(App.getInstance()))) {
                        Intent intentMy = new Intent(ForestGetGoldsActivity.this, ForestActivity.class);
                        startActivity(intentMy);
                    } else {
                        ForestFriendActivity.startForResult(ForestGetGoldsActivity.this, rankingItem, myRankingItem, RequestCode);
                    }
                }
            });
        }

        private class ViewHolder {
            ImageView iv_ranking, iv_hand;
            TextView tv_ranking, tv_nick_name, tv_level, tv_gold_num;
            CircleImageView iv_head_portrait;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored, and super.onActivityResult is called only
        // for this one; data is read unchecked for codes 101 and 102, so it must be present for
        // them.
        if (requestCode == RequestCode) {
            switch (resultCode) {
                case ResultCode_Del_Friend_Success:
                    String friendPhone = data.getStringExtra("friend_phone");
                    // Removes the row whose phone matches the returned "friend_phone"; myRank and
                    // myRankingItem are not recomputed here.
                    FriendPhoneUtils.removeObject(rankingList, friendPhone);
                    rankingAdapter.updateRank(rankingList);
                    break;
                case ResultCode_Get_Golds_Success:
                    FlowForestRankings.RankingsPageInfo.RankingItem rankingItem = (FlowForestRankings.RankingsPageInfo.RankingItem) data.getSerializableExtra(FRIEND_RANKING_INFO);
                    FlowForestRankings.RankingsPageInfo.RankingItem myTempRankingItem = (FlowForestRankings.RankingsPageInfo.RankingItem) data.getSerializableExtra(MY_RANKING_INFO);
                    // In each row, the friend row matching FRIEND_RANKING_INFO takes its hand
                    // flag, and if that friend is the login user, its gold count too; separately,
                    // the login user's row takes its gold count from MY_RANKING_INFO when present,
                    // and myRankingItem then points to that row object.
                    for (int i = 0; i < rankingList.size(); i++) {
                        FlowForestRankings.RankingsPageInfo.RankingItem tempItem = rankingList.get(i);
                        if (rankingItem != null) {
                            if (tempItem.getPhoneNo().equals(rankingItem.getPhoneNo())) {
                                tempItem.setShow(rankingItem.isShow());
                                if (rankingItem.getPhoneNo().equals(mPhone)) {
                                    tempItem.setGoldNum(rankingItem.getGoldNum());
                                    myRankingItem = tempItem;
                                }
                            }
                        }
                        if (tempItem.getPhoneNo().equals(mPhone)) {
                            if (myTempRankingItem != null) {
                                tempItem.setGoldNum(myTempRankingItem.getGoldNum());
                                myRankingItem = tempItem;
                            }
                        }
                    }
                    // Rows are reordered with RemindStatusComparator before the redraw, so
                    // positions, and the place numbers drawn from them, can change.
                    Collections.sort(rankingList, remindStatusComparator);
                    rankingAdapter.updateRank(rankingList);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
