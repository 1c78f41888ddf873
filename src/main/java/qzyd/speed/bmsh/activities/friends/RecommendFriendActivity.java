/*
 * Lets the user check people in a recommendation list and recommend them to the friend passed in
 * the "friend" extra. initView reads the extra and the login phone, creates the adapter, then
 * loads recommendations with setData. The search button reruns setData with the keyword from the
 * edit box. The right nav text gathers the checked rows through getChoice and sends them in one
 * optFriend request with FRIEND_RECOMMEDING, and success closes the screen. friendsModels is both
 * the list the adapter shows and the list getChoice indexes into.
 */
package qzyd.speed.bmsh.activities.friends;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.adapters.RecommendFriendAdapter;
import qzyd.speed.bmsh.manager.FriendManager;
import qzyd.speed.bmsh.model.FriendModel;
import qzyd.speed.bmsh.model.FriendsModel;
import qzyd.speed.bmsh.model.PhoneModel;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.requestNew.FriendManager.ContentResponse;
import qzyd.speed.bmsh.network.response.BaseNewResponse;
import qzyd.speed.bmsh.utils.FriendPhoneUtils;
import qzyd.speed.bmsh.views.widget.ClearEditText;
import qzyd.speed.bmsh.views.widget.NavBar;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;

@EActivity(R.layout.recommend_friend_activity)
public class RecommendFriendActivity extends BaseActivity {
    @ViewById(R.id.pull_recycler_view)
    RecyclerView mRecyclerView;
    @ViewById(R.id.navBar)
    NavBar mNavBar;
    @ViewById(R.id.find_edit)
    ClearEditText mEditText;
    @ViewById(R.id.search)
    Button mSearchBtn;
    RecommendFriendAdapter mAdapter;
    /**
     * Read with getSerializableExtra; when it is null, setData excludes nobody and receiver does
     * nothing.
     */
    FriendsModel friend;
    private final int FRIEND = 0;
    private String mPhone = "";
    List<FriendsModel> friendsModels = new ArrayList<>();

    @AfterViews
    void initView() {
        friend = (FriendsModel) getIntent().getSerializableExtra("friend");
        mPhone = PhoneInfoUtils.getLoginPhoneNum(this);
        // setView runs before setData so mAdapter exists by the time mHandler fills it.
        setView();
        setData();
        getData();
        setListener();
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Progress is closed for every message, before the switch.
            closeProgress();
            switch (msg.what) {
                case FRIEND:
                    friendsModels.clear();
                    List<FriendsModel> temp = (List<FriendsModel>) msg.obj;
                    friendsModels.addAll(temp);
                    mAdapter.replaceWith(friendsModels);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void setData() {
        // Keyword taken trimmed from the search box; on the first load it is whatever the box
        // holds when the views are ready.
        String content = mEditText.getText().toString().trim();
        showProgress();
        PhoneModel model = new PhoneModel();
        List<String> temp = new ArrayList<>();
        // The target friend's number goes into the exclusion list; without a friend, an empty list
        // is sent.
        if (friend != null) {
            temp.add(friend.getPhone_no());
        }
        model.setExclusiveFNos(temp);
        model.setPhoneNo(mPhone);
        model.setCxKeyWord(content);
        addJob(FriendManager.getFriendRecommends(model, new RestNewCallBack<ContentResponse<FriendModel>>() {
            @Override
            public void success(ContentResponse<FriendModel> listContentEntity) {
                if (listContentEntity != null && listContentEntity.getContent() != null && listContentEntity.getContent().getData() != null) {
                    Message msg = new Message();
                    msg.obj = listContentEntity.getContent().getData();
                    msg.what = FRIEND;
                    mHandler.sendMessage(msg);
                } else {
                    closeProgress();
                }
            }

            @Override
            public void failure(RestError error) {
                closeProgress();
                ToastUtils.showToastShort(error.code);
            }
        }));
    }

    private void setView() {
        mAdapter = new RecommendFriendAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void getData() {

    }

    private void setListener() {
        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setData();
            }
        });
        mNavBar.setOnMenuClickListener(new NavBar.OnMenuClickListener() {
            @Override
            public void onRightTextMenuClick(View view) {
                super.onRightTextMenuClick(view);
                //选人 发送
                receiver();
            }

            @Override
            public void onLeftMenuClick(View view) {
                finish();

            }
        });
    }

    /**
     * Acts only when a target friend exists. It sends own number, the checked numbers, the
     * recommend operation type and the friend's number as the recommended-to number. An empty
     * selection is sent as it is.
     */
    private void receiver() {
        if (friend != null) {
            showProgress();
            PhoneModel model = new PhoneModel();
            model.setPhoneNo(mPhone);
            List<String> models = getChoice();
            model.setFriendPhoneNos(models);
            model.setOptType(FriendPhoneUtils.FRIEND_RECOMMEDING);
            model.setFriendAddType(model.getFriendAddType());
            model.setRecommedPhoneNo(friend.getPhone_no());
            FriendManager.optFriend(model, new RestNewCallBack<BaseNewResponse>() {
                @Override
                public void success(BaseNewResponse response) {
                    ToastUtils.showToastShort("推荐成功");
                    closeProgress();
                    finish();
                }

                @Override
                public void failure(RestError error) {
                    ToastUtils.showToastShort(error.msg);
                    closeProgress();
                }
            });
        }
    }

    /**
     * Map keys are row positions in friendsModels and values mark checked rows; e.g. {0:true,
     * 2:false, 3:true} yields the numbers of rows 0 and 3, in the map's iteration order.
     */
    private List<String> getChoice() {
        List<String> models = new ArrayList<>();
        Map<Integer, Boolean> map = mAdapter.getMap();
        for (Map.Entry<Integer, Boolean> entry : map.entrySet()) {
            if (entry.getValue()) {
                models.add(friendsModels.get(entry.getKey()).getPhone_no());
            }
        }
        return models;
    }
}
