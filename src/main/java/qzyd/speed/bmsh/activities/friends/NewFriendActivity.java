/*
 * Shows the logged-in user's new-friend entries and lets the user act on each one. Once the views
 * are injected, initView runs setData, setView and setListener in that order. setData requests the
 * list from FriendManager, and a successful reply reaches mHandler as a NEW_FRIEND message, which
 * refills the shared models list and the adapter. A row click opens a detail screen chosen by
 * friend status. The row button either accepts through addFriend or opens verification. An accept,
 * or a matching result from the detail or verification screen, calls setData again so the list
 * reloads.
 */
package qzyd.speed.bmsh.activities.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.adapters.NewFriendAdapter;
import qzyd.speed.bmsh.adapters.core.BaseRecyclerAdapter;
import qzyd.speed.bmsh.database.BMSHUserInfoDB;
import qzyd.speed.bmsh.manager.FriendManager;
import qzyd.speed.bmsh.model.FriendModel;
import qzyd.speed.bmsh.model.FriendsModel;
import qzyd.speed.bmsh.model.PhoneModel;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.requestNew.FriendManager.ContentResponse;
import qzyd.speed.bmsh.network.response.BaseNewResponse;
import qzyd.speed.bmsh.utils.FriendPhoneUtils;
import qzyd.speed.bmsh.views.widget.NavBar;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.xmlstat.UserAction;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;

@EActivity(R.layout.new_friend_activity)
public class NewFriendActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate.
     */
    private Context context;
    @ViewById(R.id.pull_recycler_view)
    RecyclerView mRecyclerView;
    @ViewById(R.id.navBar)
    NavBar mNavBar;
    /**
     * Message codes for mHandler: NEW_FRIEND carries a freshly loaded list, and ADD_SUCCESS asks
     * for a reload.
     */
    private final int NEW_FRIEND = 0;
    private final int ADD_SUCCESS = 1;
    /**
     * Backing list handed to the adapter; each load clears and refills this same list instead of
     * swapping in a new one.
     */
    private List<FriendsModel> models = new ArrayList<>();
    NewFriendAdapter mAdapter;

    /**
     * Logged-in number, refreshed on every setData; addFriend sends it as the acting user, which
     * works because setData always runs first in initView.
     */
    private String phone;
    private String remark;
    private String TAG = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The class name becomes the page key passed to UserAction.updateAction.
        TAG = this.getClass().getName();
    }

    @AfterViews
    public void initView() {
        setData();
        // setView creates mAdapter, which the NEW_FRIEND case of mHandler needs when the list
        // arrives.
        setView();
        setListener();
    }

    private void setData() {
        phone = PhoneInfoUtils.getLoginPhoneNum(this);
        remark = ShareManager.getValue(this, FriendPhoneUtils.NICKNAME);
        showProgress();
        // The list request is handed to addJob; progress stays visible until mHandler handles the
        // reply or one of the branches below closes it.
        addJob(FriendManager.getNewFriends(phone, new RestNewCallBack<ContentResponse<FriendModel>>() {
            @Override
            public void success(ContentResponse<FriendModel> listContentEntity) {
                // If the response, its content or its data is null, no message is sent. The
                // progress shown above is then closed here directly.
                if (listContentEntity != null && listContentEntity.getContent() != null && listContentEntity.getContent().getData() != null) {
                    Message msg = new Message();
                    msg.what = NEW_FRIEND;
                    msg.obj = listContentEntity.getContent().getData();
                    mHandler.sendMessage(msg);
                } else {
                    closeProgress();
                }
            }

            @Override
            public void failure(RestError error) {
                closeProgress();
                ToastUtils.showToastShort(error.msg);
            }
        }));
    }

    /**
     * A Handler built without a Looper argument binds to the Looper of the thread that constructs
     * the activity, so handleMessage runs on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NEW_FRIEND:
                    closeProgress();
                    models.clear();
                    // msg.obj is the getData() list from the response, cast unchecked to
                    // FriendsModel elements.
                    List<FriendsModel> temp = (List<FriendsModel>) msg.obj;
                    models.addAll(temp);
                    mAdapter.replaceWith(models);
                    mAdapter.notifyDataSetChanged();
                    // Result code 100 is set after every successful load, so the caller sees 100
                    // once any list has been shown.
                    setResult(100);
                    break;
                case ADD_SUCCESS:
                    // Reload after a successful accept; setData shows progress again and fetches
                    // the whole list.
                    setData();
                    break;

            }
            super.handleMessage(msg);
        }
    };

    private void setView() {
        mAdapter = new NewFriendAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.replaceWith(models);
    }

    private void setListener() {
        mNavBar.setOnMenuClickListener(new NavBar.OnMenuClickListener() {
            @Override
            public void onLeftMenuClick(View view) {
                finish();
            }
        });
        mAdapter.addOnViewClickListener(R.id.friend_layout, new BaseRecyclerAdapter.OnViewClickListener<FriendsModel>() {
            @Override
            public void onItemClick(View view, FriendsModel object, int position) {
                // Status "0" opens FriendDetailActvity_ with request 10, whose result can trigger
                // a reload; every other status opens OutLanderDetailActivity_ with no result
                // expected.
                if (object.getFriendStatus().equals("0")) {
                    Intent intent = new Intent(NewFriendActivity.this, FriendDetailActvity_.class);
                    intent.putExtra("friend", object);
                    startActivityForResult(intent, 10);
                } else {
                    Intent intent = new Intent(NewFriendActivity.this, OutLanderDetailActivity_.class);
                    intent.putExtra("friend", object);
                    startActivity(intent);
                }
            }
        });
        mAdapter.addOnViewClickListener(R.id.btn, new BaseRecyclerAdapter.OnViewClickListener<FriendsModel>() {
            @Override
            public void onItemClick(View view, FriendsModel object, int position) {
                // Status "1" accepts on the spot, status "4" opens verification with request 1000,
                // and any other status makes the button do nothing.
                if (object.getFriendStatus().equals("1")) {
                    addFriend(view, object);
                } else if (object.getFriendStatus().equals("4")) {
                    FriendVerificaitonActivity_.intent(NewFriendActivity.this).
                            extra("friend", object).startForResult(1000);
                }
            }
        });
    }

    /**
     * Builds one optFriend request for a single entry: own number, a one-element list holding the
     * friend's number, an operation type picked by status, and the entry's add type.
     */
    private void addFriend(View view, final FriendsModel model) {
        showProgress();
        final PhoneModel phoneModel = new PhoneModel();
        phoneModel.setPhoneNo(phone);
        List<String> temp = new ArrayList<>();
        temp.add(model.getPhone_no());
        phoneModel.setFriendPhoneNos(temp);
        // Status "1" maps to FRIEND_ACCEPT and "4" to FRIEND_ADD; both log the same action key.
        if (model.getFriendStatus().equals("1")) {
            phoneModel.setOptType(FriendPhoneUtils.FRIEND_ACCEPT);
            UserAction.updateAction(TAG, "BTN_JHYTXLHTG");
        } else if (model.getFriendStatus().equals("4")) {
            phoneModel.setOptType(FriendPhoneUtils.FRIEND_ADD);
            UserAction.updateAction(TAG, "BTN_JHYTXLHTG");
        }
        phoneModel.setFriendAddType(model.getFriendAddType());
        FriendManager.optFriend(phoneModel, new RestNewCallBack<BaseNewResponse>() {
            @Override
            public void success(BaseNewResponse response) {
                closeProgress();
                // The tapped button is cast to TextView and relabelled through
                // FriendPhoneUtils.setStatus, and the local BMSHUserInfoDB row gets the matching
                // number; accepting a "1" entry writes "0" and 0, any other entry writes "5" and
                // 5.
                FriendPhoneUtils.setStatus(model.getFriendStatus().equals("1") ? "0" : "5", (TextView) view);
                BMSHUserInfoDB.getInstance().updateUserStatus(model.getPhone_no(), model.getFriendStatus().equals("1") ? 0 : 5);
                mHandler.sendEmptyMessage(ADD_SUCCESS);
            }

            @Override
            public void failure(RestError error) {
                closeProgress();
                ToastUtils.showToastShort(error.msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only two pairs reload the list: request 1000 (verification) returning 1001, and request
        // 10 (detail) returning 101; any other result leaves the list as it is.
        if (requestCode == 1000 && resultCode == 1001) {
            setData();
        } else if (requestCode == 10 && resultCode == 101) {
            setData();
        }
    }
}
