/*
 * Shows the signed-in user's contact-book friends in a letter-grouped expandable list, with a
 * search mode for non-friends, a "new friends" summary row and invite actions. On start it reads
 * the login phone and fires requests for the contact friends, the newest friends and a share
 * template. The friend-list callbacks post their data to the main-thread Handler, which refills
 * the backing lists, updates the adapters and toggles empty-state views. The field "model"
 * switches between the MAIN and SEARCH layouts through ifFlag, and back navigation leaves SEARCH
 * before it closes the screen. EventBus friend-change events and a result code of 100 from the
 * new-friends screen reload the data.
 */
package qzyd.speed.bmsh.activities.friends;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.MainThread;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.adapters.FriendsPinnedHeaderExpandableAdapter;
import qzyd.speed.bmsh.dialog.ShareUMDialog;
import qzyd.speed.bmsh.manager.FriendManager;
import qzyd.speed.bmsh.model.FriendModel;
import qzyd.speed.bmsh.model.FriendsModel;
import qzyd.speed.bmsh.model.InVateModel;
import qzyd.speed.bmsh.model.InvateFriendModel;
import qzyd.speed.bmsh.model.InvateShareModel;
import qzyd.speed.bmsh.model.PhoneModel;
import qzyd.speed.bmsh.network.ContentEntity;
import qzyd.speed.bmsh.network.ResponseEntity;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.requestNew.FriendManager.ContentResponse;
import qzyd.speed.bmsh.network.requestNew.FriendManager.Data;
import qzyd.speed.bmsh.utils.FriendPhoneUtils;
import qzyd.speed.bmsh.utils.RemindStatusComparator;
import qzyd.speed.bmsh.views.SideBar;
import qzyd.speed.bmsh.views.widget.ClearEditText;
import qzyd.speed.bmsh.fragment.LoadingView;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.common.PermissionCameraActivity;
import qzyd.speed.nethelper.stat.xmlstat.UserAction;
import qzyd.speed.nethelper.utils.DensityUtil;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ShareUtil;
import qzyd.speed.nethelper.utils.ToastUtils;

import retrofit.Call;

@EActivity(R.layout.find_friends_activity)
public class FindFriendsActivity extends BaseActivity {
    //标签列表的滚动容器
    @ViewById(R.id.scroll_view)
    ScrollView mScrollView;

    //分组Expandable
    @ViewById(R.id.expand_listview)
    ExpandableListView mListView;

    //搜索Expandable
    @ViewById(R.id.search_listview)
    ExpandableListView getmListView;

    //scan
    @ViewById(R.id.scan)
    LinearLayout mScan;
    //搜索
    @ViewById(R.id.search)
    Button mSearch;

    @ViewById(R.id.find_edit)
    ClearEditText mFindEdit;

    @ViewById(R.id.my_friend_layout)
    LinearLayout layout;

    //listview适配器
    FriendsPinnedHeaderExpandableAdapter mAdapter;
    /**
     * Backs the search list; it shares mSearchGroups with the Handler so that updateList and
     * expandSearch see the same groups.
     */
    FriendsPinnedHeaderExpandableAdapter mSearchAdapter;

    //排序
    @ViewById(R.id.side)
    SideBar mSide;

    //标签提示字母
    @ViewById(R.id.dialog)
    TextView mDialog;
    /**
     * Message "what" codes that route Handler messages to the contact-list, search-result and
     * new-friend branches.
     */
    private final int TXLS = 0;
    private final int NONFRIEND = 1;
    private final int NEW_FRIEND = 2;
    private final int SHARE = 3;

    /**
     * These lists are owned by the activity and are cleared and refilled in place by the Handler,
     * so that both adapters and the click listeners index the same data.
     */
    private List<InvateFriendModel> mGroups = new ArrayList<>();
    private List<InvateFriendModel> mSearchGroups = new ArrayList<>();
    private List<FriendsModel> mNewFriendModels = new ArrayList<>();

    @ViewById(R.id.sidebar_layout)
    LinearLayout mSideBarLayout;


    @ViewById(R.id.no_layout)
    TextView no_text;

    @ViewById(R.id.no_search_txt)
    TextView mNoSearch_txt;

    @ViewById(R.id.new_item_title)
    TextView mNewItemtitle;

    @ViewById(R.id.search_expand_layout)
    LinearLayout mSearchExpandLayout;

    @ViewById(R.id.new_txt)
    TextView mNewTxt;


    /**
     * Set to the runtime class name in initView and passed to UserAction.updateAction as the page
     * key.
     */
    private String TAG = "";
    private int MAIN = 0;
    private int SEARCH = 1;
    /**
     * The current screen mode, MAIN or SEARCH. It is set to SEARCH only when a search result
     * arrives and back to MAIN by back navigation.
     */
    private int model = MAIN;
    //登陆手机
    private String phone = "";

    /**
     * Share template values filled by getShareUrl. They stay empty strings until that request
     * succeeds, and shareCUstom passes them as they are.
     */
    private String tplTitile = "";
    private String tplText = "";
    private String tplUrl = "";
    private String tplIcon = "";

    @ViewById(R.id.invite_phone_layout)
    LinearLayout mInviteLayout;

    @ViewById(R.id.invite_wx_layout)
    LinearLayout mWxLayout;

    @ViewById(R.id.new_friend_layout)
    LinearLayout mNewFriendLayout;

    private LoadingView mLoading;

    private RemindStatusComparator comparator;

    private ShareUMDialog mShareDialog;

    //从网络请求获取后放到统一消息队列处理。
    Handler mHandler = new Handler() {
        // The Handler is built with the default constructor during field initialisation, so
        // messages are handled on the activity's main thread, after initView has returned and the
        // adapters exist.
        @Override
        public void handleMessage(Message msg) {
            // Each message ends the loading state first, whichever request it came from.
            closeProgress();
            switch (msg.what) {
                case TXLS:
                    mGroups.clear();
                    List<InvateFriendModel> temp = (List<InvateFriendModel>) msg.obj;
                    mGroups.addAll(temp);
                    // Visibility is fixed before the adapter refresh, and expand runs after it so
                    // that every new group opens.
                    setInit();
                    mAdapter.updateList(mGroups);
                    expand();

                    break;
                case NONFRIEND:
                    // Only a search response with data enters SEARCH mode. An empty or failed
                    // search leaves the main list on screen.
                    model = SEARCH;
                    ifFlag(model);
                    mSearchGroups.clear();
                    List<InvateFriendModel> temp1 = (List<InvateFriendModel>) msg.obj;
                    mSearchGroups.addAll(temp1);
                    setSearchInit();
                    mSearchAdapter.updateList(mSearchGroups);
                    expandSearch();

                    break;
                case NEW_FRIEND:
                    mNewFriendModels.clear();
                    List<FriendsModel> temp2 = (List<FriendsModel>) msg.obj;
                    mNewFriendModels.addAll(temp2);
                    // The list is sorted before it is filtered in setNewInit, so the two names
                    // shown in the title are the first two in comparator order.
                    Collections.sort(mNewFriendModels, comparator);
                    setNewInit(mNewFriendModels);
                    break;
            }

            super.handleMessage(msg);
        }
    };

    @AfterViews
    void initView() {
        // The comparator must exist before a NEW_FRIEND message is handled; the Handler only runs
        // after this method returns.
        comparator = new RemindStatusComparator();

        TAG = this.getClass().getName();

        // setData comes first because it loads the phone number that getNewFriend and getShareUrl
        // send with their requests.
        setData();

        //获取新增朋友
        getNewFriend();

        getShareUrl();


        mSide.setData(SideBar.c);
        mSide.setTextView(mDialog);
        // The adapter receives the same mGroups instance that the Handler refills. The last
        // argument tells this main list (1) apart from the search list (2).
        mAdapter = new FriendsPinnedHeaderExpandableAdapter(mGroups, getActivity(), 1);
        mListView.setAdapter(mAdapter);

        mSearchAdapter = new FriendsPinnedHeaderExpandableAdapter(mSearchGroups, getActivity(), 2);
        getmListView.setAdapter(mSearchAdapter);
        // Both lists are still empty at this point, so these calls do nothing until the data
        // messages arrive.
        expand();
        expandSearch();

        initListener();
    }

    private void getShareUrl() {
        showProgress();
        // The template type is 1. A failure is ignored and the share fields keep their empty
        // defaults.
        addJob(FriendManager.getShareTpl(1, phone, new RestNewCallBack<ContentResponse<Data<InvateShareModel>>>() {
            @Override
            public void success(ContentResponse<Data<InvateShareModel>> invateFriendModelContentEntity) {
                if (invateFriendModelContentEntity != null && invateFriendModelContentEntity.getContent() != null && invateFriendModelContentEntity.getContent().getData() != null) {
                    tplTitile = invateFriendModelContentEntity.getContent().getData().getTplTitile();

                    tplText = invateFriendModelContentEntity.getContent().getData().getTplText();

                    tplUrl = invateFriendModelContentEntity.getContent().getData().getTplUrl();

                    tplIcon = invateFriendModelContentEntity.getContent().getData().getTplIcon();
                }
            }

            @Override
            public void failure(RestError error) {

            }
        }));

    }

    /**
     * 获取新朋友
     */
    private void getNewFriend() {

        showProgress();

        Call<ResponseEntity<ContentEntity<List<FriendsModel>>>> call = FriendManager.getNewestFriends(phone, new RestNewCallBack<ContentResponse<FriendModel>>() {
            @Override
            public void success(ContentResponse<FriendModel> listContentEntity) {

                // The progress is closed here and again in handleMessage; an empty response ends
                // here and sends no message.
                closeProgress();

                if (listContentEntity != null && listContentEntity.getContent() != null && listContentEntity.getContent().getData() != null) {

                    Message message = new Message();
                    message.obj = listContentEntity.getContent().getData();
                    message.what = NEW_FRIEND;
                    mHandler.sendMessage(message);
                }

            }

            @Override
            public void failure(RestError error) {
                closeProgress();
                ToastUtils.showToastShort(error.msg);
            }
        });
        // Registered with addJob like the other requests. Unlike them, the Call is first held in a
        // local variable.
        addJob(call);
    }

    /**
     * 展开本地通讯录朋友
     */
    private void expand() {
        // Every group is expanded by index. Together with the group click listener that consumes
        // clicks, the main list stays fully open.
        for (int i = 0; i < mGroups.size(); i++) {
            mListView.expandGroup(i);
        }
    }

    /**
     * 展开查询后的朋友
     */
    private void expandSearch() {
        for (int i = 0; i < mSearchGroups.size(); i++) {
            getmListView.expandGroup(i);
        }
    }

    /**
     * 获取数据
     */
    private void setData() {
        // The login phone number is read from PhoneInfoUtils before any request uses it.
        phone = PhoneInfoUtils.getLoginPhoneNum(this);
        initEventBus();
        getData();
    }

    private void initEventBus() {
        // The isRegistered check keeps a second initialisation from registering this activity
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    //好友删除，添加，刷新
    @MainThread
    public void onEventMainThread(PhoneModel phoneModel) {
        // Every friend event reloads both lists. A rerun of the search happens only for a removal
        // while in SEARCH mode, using the text still in the search box.
        getData();
        getNewFriend();
        if (!TextUtils.isEmpty(phoneModel.getOptType()) && phoneModel.getOptType().equals(FriendPhoneUtils.FRIEND_REMOVE)) {
            if (model == SEARCH) {
                getSearchData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops EventBus from delivering events to this destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private void setInit() {
        // An empty group list hides the list and shows the no-friends text instead.
        if (mGroups != null && mGroups.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            no_text.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.GONE);
            no_text.setVisibility(View.VISIBLE);
        }
    }

    private void setSearchInit() {
        if (mSearchGroups != null && mSearchGroups.size() > 0) {
            mSearchExpandLayout.setVisibility(View.VISIBLE);
            getmListView.setVisibility(View.VISIBLE);
            mNoSearch_txt.setVisibility(View.GONE);
        } else {
            // With no results the search container stays visible so that the no-result text can
            // show inside it.
            mSearchExpandLayout.setVisibility(View.VISIBLE);
            getmListView.setVisibility(View.GONE);
            mNoSearch_txt.setVisibility(View.VISIBLE);
        }
    }

    private void setNewInit(List<FriendsModel> models) {

        List<FriendsModel> temp = new ArrayList<>();

        for (FriendsModel model : models) {
            // Only entries whose isNew is exactly "0" count. A null or empty isNew is skipped.
            if (!TextUtils.isEmpty(model.getIsNew()) && model.getIsNew().equals("0")) {
                temp.add(model);
            }
        }


        // For example, three matching entries set the title from showNewName and set the badge to
        // "3". With none, the title falls back to "新的朋友" and the badge is hidden.
        if (temp.size() > 0) {
            mNewItemtitle.setText(showNewName(temp));
            mNewTxt.setText(temp.size() + "");
            mNewTxt.setVisibility(View.VISIBLE);
        } else {
            mNewItemtitle.setText("新的朋友");
            mNewTxt.setVisibility(View.GONE);
        }

    }

    /**
     * Builds a title from at most the first two nicknames. For example, nicknames A, B, C give
     * "A、B、", which is trimmed to "A、B" and becomes "A、B等3人". The list must not be empty, because
     * deleteCharAt(length - 1) removes the trailing separator.
     */
    private String showNewName(List<FriendsModel> models) {
        StringBuffer buffer = new StringBuffer();
        //只要两个
        for (int i = 0; i < models.size(); i++) {
            if (i < 2) {
                buffer.append(models.get(i).getNick_name());
                buffer.append("、");
            } else
                break;


        }

        buffer.deleteCharAt(buffer.length() - 1);
        buffer.append("等" + models.size() + "人");


        return buffer.toString();
    }

    /**
     * 初始化标签列表所需信息
     */
    private void getData() {

        // Loads the contact-book friends. A response with data is handed to the Handler as TXLS,
        // and otherwise only the progress is closed.
        showProgress();

        addJob(FriendManager.getFriendTxls(phone, new RestNewCallBack<ContentResponse<InVateModel>>() {
            @Override
            public void success(ContentResponse<InVateModel> listContentEntity) {

                if (listContentEntity != null && listContentEntity.getContent() != null && listContentEntity.getContent().getData() != null) {
                    Message msg = new Message();
                    msg.obj = listContentEntity.getContent().getData();
                    msg.what = TXLS;
                    mHandler.sendMessage(msg);

                } else {
                    closeProgress();
                }
            }

            @Override
            public void failure(RestError error) {

                ToastUtils.showToastShort(error.msg);
                closeProgress();

            }
        }));


    }

    /**
     * 回退
     */
    @Override
    public void onBackPressed() {
        // Back first leaves search mode and restores the main list. Only in MAIN mode does it
        // close the activity.
        if (model == SEARCH) {
            model = MAIN;
            ifFlag(model);
        } else
            super.onBackPressed();
    }

    private void initListener() {
        //分组点击事件
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the group tap, so the groups that expand opened cannot
                // be collapsed.
                return true;
            }
        });
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, final int childPosition, long id) {
                UserAction.updateAction(TAG, "BTN_JHYWDHY");
                //标签中的点击
                Intent intent = new Intent(FindFriendsActivity.this, FriendDetailActvity_.class);
                // Group and child positions index mGroups directly, so the list must match what
                // the adapter is showing.
                intent.putExtra("friend", (Serializable) mGroups.get(groupPosition).getFriends().get(childPosition));
                startActivity(intent);
                return false;
            }
        });

        getmListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Search groups carry a friend type. Type "1" opens the friend detail, any other
                // non-empty type opens OutLanderDetailActivity_, and an empty type opens nothing.
                String type = mSearchGroups.get(groupPosition).getFriendType();
                if (!TextUtils.isEmpty(type)) {
                    if (type.equals("1")) {
                        //标签中的点击
                        Intent intent = new Intent(FindFriendsActivity.this, FriendDetailActvity_.class);
                        intent.putExtra("friend", (Serializable) mSearchGroups.get(groupPosition).getFriends().get(childPosition));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(FindFriendsActivity.this, OutLanderDetailActivity_.class);
                        intent.putExtra("friend", (Serializable) mSearchGroups.get(groupPosition).getFriends().get(childPosition));
                        startActivity(intent);
                    }
                }

                return false;
            }
        });

        //排序
        mSide.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // getGroupPostion returns -1 when no group starts with the touched letter, and
                // then nothing scrolls.
                final int position = mAdapter.getGroupPostion(s);
                if (position != -1) {
                    mScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            // The scroll target is the height of the header above the list, plus
                            // 10dp converted to pixels, plus the offset the adapter computes for
                            // the group. It is posted so that it runs after pending layout.
                            mScrollView.smoothScrollTo(0, layout.getHeight() + DensityUtil.dip2px(getActivity(), 10.0F) + mAdapter.getHeight(position, android.R.attr.scrollY));
                        }
                    });
                }

            }
        });
    }

    //按键监听事件
    @Click({R.id.scan, R.id.back_layout, R.id.search, R.id.invite_phone_layout, R.id.invite_wx_layout, R.id.new_friend_layout, R.id.my_friend_layout})
    void setClick(View view) {
        switch (view.getId()) {
            case R.id.scan:
                Intent intent1 = new Intent(this, PermissionCameraActivity.class);

                startActivity(intent1);

                break;
            case R.id.back_layout:
                // Mirrors onBackPressed: the back button leaves search mode first and finishes the
                // activity only from MAIN.
                if (model == SEARCH) {
                    model = MAIN;
                    ifFlag(model);
                } else
                    finish();
                break;
            case R.id.search:
                //搜索非好友分组
                UserAction.updateAction(TAG, "BTN_JHYSS");
                getSearchData();
                break;
            case R.id.invite_phone_layout:
                //通讯录邀请
                UserAction.updateAction(TAG, "BTN_JHYYQTXLHY");

                Intent intent0 = new Intent(this, InVateFriendActivity_.class);
                startActivity(intent0);
                break;

            case R.id.invite_wx_layout:
                //微信邀请
                UserAction.updateAction(TAG, "BTN_JHYYQWXHY");

                shareCUstom();

                break;
            case R.id.new_friend_layout:
                //新朋友
                UserAction.updateAction(TAG, "BTN_JHYXDPY");
                Intent intent = new Intent(this, NewFriendActivity_.class);
                // The current new-friend list is passed as a Serializable extra. The request code
                // 1 is not checked in onActivityResult.
                intent.putExtra("new_friend", (Serializable) mNewFriendModels);
                startActivityForResult(intent, 1);
                break;
            case R.id.my_friend_layout:
                //我的朋友
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 100 triggers a reload, whatever the request code; any other result
        // leaves the lists as they are.
        if (resultCode == 100) {
            getNewFriend();
            getData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getSearchData() {
        // A blank or whitespace-only query sends no request and keeps the current mode.
        String content = mFindEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            showProgress();

            // This local PhoneModel hides the "model" mode field inside this method. It carries
            // the login phone and the keyword to the non-friend search.
            PhoneModel model = new PhoneModel();

            model.setPhoneNo(phone);

            model.setCxKeyWord(content);

            addJob(FriendManager.getFriendNonFriends(model, new RestNewCallBack<ContentResponse<InVateModel>>() {
                @Override
                public void success(ContentResponse<InVateModel> listContentEntity) {
                    if (listContentEntity != null && listContentEntity.getContent() != null && listContentEntity.getContent().getData() != null) {
                        Message msg = new Message();
                        msg.obj = listContentEntity.getContent().getData();
                        msg.what = NONFRIEND;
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

    }

    /**
     * Implements TextWatcher with empty bodies, so none of the three callbacks does anything.
     */
    private class MyWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }


    /**
     * Toggles the two layouts as a pair. SEARCH hides the scroll view and sidebar and shows the
     * search list, and any other flag restores the main view.
     */
    private void ifFlag(int flag) {
        if (flag == SEARCH) {
            mScrollView.setVisibility(View.GONE);
            mSideBarLayout.setVisibility(View.GONE);
            getmListView.setVisibility(View.VISIBLE);
            mSearchExpandLayout.setVisibility(View.VISIBLE);
        } else {
            mScrollView.setVisibility(View.VISIBLE);
            mSideBarLayout.setVisibility(View.VISIBLE);
            getmListView.setVisibility(View.GONE);
            mSearchExpandLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 友盟分享
     */
    private void share(SHARE_MEDIA platform) {
        // Wraps the template icon in a UMImage that goes unused, so calling this method shares
        // nothing.
        UMImage image = new UMImage(this, tplIcon);

    }

    private void shareCUstom() {
        // The dialog is created once and reused. A new click listener is set every time the dialog
        // is shown.
        if (mShareDialog == null) {
            mShareDialog = new ShareUMDialog(this);
        }
        mShareDialog.builder().setCancelable(false).show();
        mShareDialog.setOnClick(new ShareUMDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                switch (which) {

                    case R.id.wx_circle_layout:
                        // The media codes 1 and 2 tell ShareUtil which share target to use, and
                        // the trailing zeros are passed unchanged. Any other item id does nothing.
                        ShareUtil.jumpShareByMedia(FindFriendsActivity.this, 1, tplTitile, tplText, tplIcon, tplUrl, 0, 0, 0);
                        break;
                    case R.id.wx_friend_share:
                        ShareUtil.jumpShareByMedia(FindFriendsActivity.this, 2, tplTitile, tplText, tplIcon, tplUrl, 0, 0, 0);
                        break;
                    default:
                        break;
                }
            }
        });

    }
}
