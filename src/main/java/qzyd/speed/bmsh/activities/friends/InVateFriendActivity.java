/*
 * Shows the phone's contacts as two lists for inviting friends, after making sure the app may read
 * contacts. Once permission is there, the contacts are loaded and their numbers are sent to a
 * server comparison call. The returned users are indexed by phone number, and each contact is then
 * sorted: contacts whose server entry has type 1, 5 or 7 go to a header list with an add-friend
 * action. Type 6 contacts and contacts the server did not return go to the main invite list, and
 * the rest are dropped. Inviting asks the server for SMS text and opens the SMS composer, the
 * search button filters both lists, and the side bar jumps by letter.
 */
package qzyd.speed.bmsh.activities.friends;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.adapters.BMSHWaitListAdapter;
import qzyd.speed.bmsh.adapters.InvateFriendAdapter;
import qzyd.speed.nethelper.beans.BMSHUser;
import qzyd.speed.bmsh.beans.BMSHUsers;
import qzyd.speed.nethelper.beans.ContactNameAndNumber;
import qzyd.speed.nethelper.bussiness.TrafficUserBussiness;
import qzyd.speed.bmsh.manager.FriendManager;
import qzyd.speed.bmsh.model.FriendsModel;
import qzyd.speed.bmsh.model.InvateShareModel;
import qzyd.speed.bmsh.model.PhoneModel;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.requestNew.FriendManager.ContentResponse;
import qzyd.speed.bmsh.network.requestNew.FriendManager.Data;
import qzyd.speed.bmsh.utils.FriendPhoneUtils;
import qzyd.speed.bmsh.views.SideBar;
import qzyd.speed.bmsh.views.widget.ClearEditText;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.stat.xmlstat.UserAction;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.Utils;

@EActivity(R.layout.invate_friend_activity)
public class InVateFriendActivity extends BaseActivity {//邀请好友界面
    @ViewById(R.id.emptyView)
    RelativeLayout mEmptyViewLayout;
    @ViewById(R.id.invate_layout)
    RelativeLayout mInvateLayout;
    @ViewById(R.id.list_view)
    ListView mListView;
    @ViewById(R.id.side)
    SideBar mSideBar;
    @ViewById(R.id.dialog)
    TextView mDialog;
    @ViewById(R.id.find_edit)
    ClearEditText mClearEdit;
    @ViewById(R.id.search)
    Button mSearch;
    @ViewById(R.id.no_contact_layout)
    LinearLayout mNoContactLayout;
    @ViewById(R.id.emptyHint)
    TextView emptyHint;


    InvateFriendAdapter mAdapter;
    /**
     * Contacts shown in the main invite list; filled by setData and wrapped directly by mAdapter,
     * and restored from here when the search box is emptied.
     */
    public List<ContactNameAndNumber> cotactNumber = new ArrayList<>();
    /**
     * Contacts that have a server entry of type 1, 5 or 7; each carries its BMSHUser and feeds the
     * header list.
     */
    public List<ContactNameAndNumber> cotactWaitAccept = new ArrayList<>();//待接受
    /**
     * Login number, sent as the requester's number in both the comparison call and the SMS invite
     * call.
     */
    public String phone = "";//登录手机号
    /**
     * Numbers produced by FriendPhoneUtils.uploadContactNumber and sent to the comparison call.
     */
    private List<String> address = new ArrayList<>();
    /**
     * Set to the class name in initContact and passed to every UserAction.updateAction call from
     * this screen.
     */
    private String TAG = "";
    /**
     * All device contacts, loaded once permission is present and read by setData to build the two
     * lists.
     */
    List<ContactNameAndNumber> allFjContact = new ArrayList<>();
    /**
     * Server users are appended with addAll, so each successful comparison adds to whatever is
     * already here.
     */
    List<BMSHUser> users = new ArrayList<>();
    /**
     * Server users keyed by msisdn; if two share a number, the later one overwrites the earlier.
     */
    HashMap<String, BMSHUser> map = new HashMap<>();
    /**
     * Header holding the nested wait list; stays null unless setData finds at least one waiting
     * contact.
     */
    private View headView;
    private ListView listView;
    private BMSHWaitListAdapter adafamilyAdapter;

    /**
     * Contacts are loaded only with READ_CONTACTS granted, either at once or after the dialog and
     * request succeed; choosing cancel or being denied leaves both lists unfilled.
     */
    @AfterViews
    void initView() {
        phone = PhoneInfoUtils.getLoginPhoneNum(InVateFriendActivity.this);
        if (!XXPermissions.isHasPermission(this, Manifest.permission.READ_CONTACTS)) {
            DialogNormal dialogPermission = new DialogNormal(this);        //权限
            dialogPermission.setCancelableOnTouchOutside(false);
            dialogPermission.setTitle(16, getString(R.string.permissionContactTitle));
            dialogPermission.setContent(getString(R.string.permissionContactContent));
            dialogPermission.setLeftBtn("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogPermission.dismiss();
                }
            });
            dialogPermission.setRightBtn("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogPermission.dismiss();
                    XXPermissions.with(InVateFriendActivity.this)
                            .constantRequest()//可设置被拒绝后继续申请，直到用户授权或者永久拒绝
                            .permission(Manifest.permission.READ_CONTACTS)
                            .request(new OnPermission() {

                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    // Reached only on a grant, so the contact loading path runs
                                    // from here or from the else branch below, never both.
                                    initContact();
                                }
                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    ToastUtils.showToastShort("拒绝授权将无法使用通讯录功能");
                                }
                            });

                }
            });
            dialogPermission.show();
        }else {
            initContact();
        }
    }
    private void initContact() {
        // Contacts must be loaded before the comparison request starts, because its success path
        // sorts allFjContact.
        allFjContact = TrafficUserBussiness.getContactNameAndNumber(InVateFriendActivity.this, false, false);
        TAG = this.getClass().getName();
        // setInvateInfo only starts an asynchronous request, so setListener runs before the lists
        // exist; the side bar listener therefore checks mAdapter for null.
        setInvateInfo();
        setListener();
    }

    /**
     * 界面初始化
     */
    private void setInvateInfo() {
        // The progress shown here is closed in both the success and failure callbacks.
        showProgress();
        address = FriendPhoneUtils.uploadContactNumber(InVateFriendActivity.this);
        FriendManager.nosComparison(phone, address, new RestNewCallBack<ContentResponse<BMSHUsers>>() {
            @Override
            public void success(ContentResponse<BMSHUsers> listContentEntity) {
                closeProgress();
                // The server's user list is added to users, then getBMSH indexes it and builds
                // both lists.
                List<BMSHUser> temp = listContentEntity.getContent().getData();
                users.addAll(temp);
                getBMSH();
            }

            @Override
            public void failure(RestError error) {
                closeProgress();
                ToastUtils.showToastShort(error.msg);
            }
        });
    }


    /**
     * 解析bmsh对象
     */

    private void getBMSH() {
        // Builds the msisdn lookup that setData uses to decide which list each contact belongs to.
        if (users != null){
            for (BMSHUser bmshUser : users){
                map.put(bmshUser.msisdn,bmshUser);
            }
        }
        // setData runs first so any header is added to mListView before setView sets the outer
        // adapter.
        setData();
        setView();
    }

    /**

     设置数据

     */
    private void setData() {
        // The contact whose number equals the login number is skipped and appears in neither list.
        String loginPhone = PhoneInfoUtils.getLoginPhoneNum(this);

        for (ContactNameAndNumber orginUser : allFjContact) {
            if(!orginUser.getNumber().equals(loginPhone)) {
                // Example: a contact whose entry has type 5 gets the user attached and goes to the
                // wait list. With type 6 it goes to the invite list without a user. Type 2, or any
                // type not listed, drops it, and a contact with no entry goes to the invite list.
                if (map.containsKey(orginUser.getNumber())) {  //该好友已经存在。
                    switch (map.get(orginUser.getNumber()).type) {
                        case 1://待邀请
                        case 5://请求已发送
                        case 7://被拒绝
                            orginUser.setBmshUser(map.get(orginUser.getNumber()));
                            cotactWaitAccept.add(orginUser);
                            break;
                        case 6://在bmsh里面，但是不是好友 ，显示在邀请里面
                            cotactNumber.add(orginUser);
                            break;
                        case 2:
                            break;
                    }
                } else {//1、不在bmsh里面，邀请使用bmsh。2、不是好友的话就不用显示了。
                    cotactNumber.add(orginUser);
                }
            }
        }

        // The header is only built when there is at least one waiting contact.
        if (cotactWaitAccept.size() > 0) {
            initFamilyVip();
        }
        // The empty layout shows only when both lists are empty; if either has entries the invite
        // layout shows.
        if (cotactNumber.size() == 0) {
            if(cotactWaitAccept.size() == 0 ) {
                mEmptyViewLayout.setVisibility(View.VISIBLE);
                mInvateLayout.setVisibility(View.GONE);
            } else {
                mEmptyViewLayout.setVisibility(View.GONE);
                mInvateLayout.setVisibility(View.VISIBLE);
            }
        }else {
            mInvateLayout.setVisibility(View.VISIBLE);
            mEmptyViewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the header and its adapter once; later calls only reattach the adapter and
     * remeasure the nested list.
     */
    public void initFamilyVip(){
        if (headView == null) {
            headView = LayoutInflater.from(this).inflate(R.layout.family_vip_item, null);
            listView = (ListView) headView.findViewById(R.id.lv_family_list);
            // Tapping a waiting contact records a click and opens the verification screen with
            // friend add type "1" and the contact's nick name and number.
            adafamilyAdapter = new BMSHWaitListAdapter(this, cotactWaitAccept, new BMSHWaitListAdapter.InVateClick() {
                @Override
                public void setClick(BMSHUser manager) {
                    UserAction.updateAction(TAG,"BTN_JHYTXLHJHY");
                    FriendsModel friendsModel = new FriendsModel();
                    friendsModel.setNick_name(manager.getNickName());
                    friendsModel.setPhone_no(manager.getMsisdn());
                    friendsModel.setFriendAddType("1");
                    Intent intent = new Intent(InVateFriendActivity.this, FriendVerificaitonActivity_.class);
                    intent.putExtra("friend",friendsModel);
                    startActivity(intent);
                }
            });
            adafamilyAdapter.setBefore(true);
            //将布局添加到ListView顶部
            mListView.addHeaderView(headView);
        }
        listView.setAdapter(adafamilyAdapter);
        // The nested ListView sits inside the outer list's header, so its height is set from its
        // children to show every row.
        Utils.setListViewHeightBasedOnChildren(listView);
    }

    private void setView() {
        // Letters come from SideBar.b; mDialog is the text view the bar is given to show the
        // touched letter.
        mSideBar.setData(SideBar.b);
        mSideBar.setTextView(mDialog);
        // Clicking a row records a click and starts the SMS invite for that contact.
        mAdapter = new InvateFriendAdapter(this, cotactNumber, new InvateFriendAdapter.InVateClick() {
            @Override
            public void setClick(ContactNameAndNumber manager) {
                UserAction.updateAction(TAG,"BTN_JHYTXLHYQ");
                getInvateFriend(manager);
            }
        });
        mListView.setAdapter(mAdapter);
    }

    /**
     * 邀请新的朋友  打开发送短信页面 在回调中显示
     */
    private void getInvateFriend(final ContactNameAndNumber manager) {
        // Sends a one-number list and the login number. On a successful reply with data, isClient
        // true opens the SMS app prefilled with the server text, and otherwise returnInfo is
        // toasted. A reply without data only closes the progress.
        showProgress();
        PhoneModel phoneModel = new PhoneModel();
        List<String> nums = new ArrayList<>();
        nums.add(manager.getNumber());
        phoneModel.setFriendPhoneNos(nums);
        phoneModel.setPhoneNo(phone);
        addJob(FriendManager.smsInviteFriend(phoneModel, new RestNewCallBack<ContentResponse<Data<InvateShareModel>>>() {
            @Override
            public void success(ContentResponse<Data<InvateShareModel>> t) {
                closeProgress();
                if (t != null && t.getContent() != null && t.getContent().getData() != null) {
                    String content = t.getContent().getData().getSmsContent();
                    if (t.getContent().getData().isClient()) {
                        // An smsto URI with an sms_body extra opens the messaging app addressed to
                        // the contact with the text already filled in.
                        Uri smsToUri = Uri.parse("smsto:" + manager.getNumber());
                        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                        intent.putExtra("sms_body", content);
                        startActivity(intent);
                    }else {
                        ToastUtils.showToastShort(t.returnInfo);
                    }
                }
            }

            @Override
            public void failure(RestError error) {
                closeProgress();
                ToastUtils.showToastShort(error.msg);
            }
        }));
    }

    private void setListener() {
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (mAdapter != null) {
                    // A position of -1 means the adapter has no entry for that letter, so the list
                    // is left where it is.
                    int position = mAdapter.getPositionForSection(s);
                    if (position != -1) {
                        mListView.setSelection(position);
                    }
                }
            }
        });
        // The header adapter gets callBackListener only if it already exists when this runs.
        setICustomCallBack();
    }

    /**
     * Flag 2 treats data as a BMSHUser and opens the verification screen, the same way the header
     * click does. Flags 1, 3 and any others do nothing, and an exception such as a failed cast is
     * only printed.
     */
    private ICallBackListener callBackListener = new ICallBackListener() {
        @Override
        public void doWork(int flag, Object data) {
            try {
                switch (flag) {
                    case 1:
                        break;
                    case 2:
                        UserAction.updateAction(TAG, "BTN_JHYTXLHJHY");
                        BMSHUser manager = (BMSHUser) data;
                        FriendsModel friendsModel = new FriendsModel();
                        friendsModel.setNick_name(manager.getNickName());
                        friendsModel.setPhone_no(manager.getMsisdn());
                        friendsModel.setFriendAddType("1");
                        Intent intent = new Intent(InVateFriendActivity.this, FriendVerificaitonActivity_.class);
                        intent.putExtra("friend",friendsModel);
                        startActivity(intent);
                        break;
                    case 3:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void setICustomCallBack() {
        if (adafamilyAdapter != null) {
            adafamilyAdapter.setICustomCallBack(callBackListener);
        }
    }

    /**
     * Back finishes the screen, and search records a click and filters both lists.
     */
    @Click({R.id.back_layout, R.id.search})
    void setClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.search:
                UserAction.updateAction(TAG,"BTN_JHYTXLHYSS");
                getSearch();
                break;
        }
    }

    /**
     * Filters on the trimmed text; an empty box restores the full lists instead of filtering.
     */
    private void getSearch() {
        String content = mClearEdit.getText().toString().trim();
        if (content.length() > 0) {
            // Both lists are searched, and the result decides whether the no-contact layout or the
            // invite layout shows.
            List<ContactNameAndNumber> head = FriendPhoneUtils.search(cotactWaitAccept,content);
            List<ContactNameAndNumber> temp = FriendPhoneUtils.search(cotactNumber, content);
            if (head.size() == 0 && temp.size()==0) {
                mNoContactLayout.setVisibility(View.VISIBLE);
                mInvateLayout.setVisibility(View.GONE);
            }else {
                mNoContactLayout.setVisibility(View.GONE);
                mInvateLayout.setVisibility(View.VISIBLE);

                // The header adapter gets the matches and is remeasured; headView exists here
                // because matches imply a non-empty wait list.
                if (head.size() > 0) {
                    headView.setVisibility(View.VISIBLE);
                    headView.setPadding(0, 0, 0, 0);
                    adafamilyAdapter.updateListView(head);
                    Utils.setListViewHeightBasedOnChildren(listView);
                } else {
                    // A visible header is hidden by GONE plus a negative top padding of its own
                    // height, pulling it out of the list; showing it again resets the padding to
                    // 0.
                    if (headView != null && headView.getVisibility() == View.VISIBLE) {
                        headView.setVisibility(View.GONE);
                        headView.setPadding(0, -headView.getHeight(), 0, 0);
                    }
                }
                // The main adapter switches to the filtered list; cotactNumber itself stays whole
                // for a later empty search.
                mAdapter.updateListView(temp);
            }

        }else {//空搜索显示全部联系人
            // An empty query puts the full lists back, using the same header show and hide steps
            // as a filtered search.
            if (cotactNumber.size() == 0&& cotactWaitAccept.size() == 0 ) {
                mNoContactLayout.setVisibility(View.VISIBLE);
                mInvateLayout.setVisibility(View.GONE);
            } else {
                mNoContactLayout.setVisibility(View.GONE);
                mInvateLayout.setVisibility(View.VISIBLE);
                if (cotactWaitAccept.size() > 0) {
                    headView.setVisibility(View.VISIBLE);
                    headView.setPadding(0, 0, 0, 0);
                    adafamilyAdapter.updateListView(cotactWaitAccept);
                    Utils.setListViewHeightBasedOnChildren(listView);
                } else {
                    if (headView != null && headView.getVisibility() == View.VISIBLE) {
                        headView.setVisibility(View.GONE);
                        headView.setPadding(0, -headView.getHeight(), 0, 0);
                    }
                }
                mAdapter.updateListView(cotactNumber);
            }

        }

    }

}
