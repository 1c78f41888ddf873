/*
 * Sends a friend request for the FriendsModel passed in the "friend" extra. The name field is
 * prefilled with the user's nickname from the stored profile JSON. The right text button on the
 * nav bar calls setData, which posts an add operation carrying the name field as validation info
 * and the edit field as a remark. On success it sets result 1001, marks the local user row with
 * status 5 and closes; on failure it shows the server's reason.
 */
package qzyd.speed.bmsh.activities.friends;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.constants.Constants;
import qzyd.speed.bmsh.database.BMSHUserInfoDB;
import qzyd.speed.bmsh.manager.FriendManager;
import qzyd.speed.bmsh.model.FriendsModel;
import qzyd.speed.bmsh.model.PersonalModel;
import qzyd.speed.bmsh.model.PhoneModel;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.response.BaseNewResponse;
import qzyd.speed.bmsh.utils.FriendPhoneUtils;
import qzyd.speed.bmsh.views.widget.NavBar;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.xmlstat.UserAction;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;

@EActivity(R.layout.friend_verification_activity)
public class FriendVerificaitonActivity extends BaseActivity {

    @ViewById(R.id.edit)
    EditText mEdit;
    @ViewById(R.id.navBar)
    NavBar mNavBar;
    @ViewById(R.id.name)
    EditText name;
    /**
     * Read from the intent in initData rather than injected. setData depends on it having been
     * set.
     */
    FriendsModel mModel;
    private String phone;
    private String mNickName;
    private String TAG = "";

    @AfterViews
    void initView() {
        TAG = getClass().getName();
        initData();
        setListener();

    }

    private void initData() {
        mModel = (FriendsModel) getIntent().getSerializableExtra("friend");
        phone = PhoneInfoUtils.getLoginPhoneNum(this);
        // If no profile JSON is stored, the name field keeps its layout text and no nickname is
        // filled in.
        String json = ShareManager.getValue(getActivity(), Constants.USER_PROFILE);
        if (!TextUtils.isEmpty(json)) {
            PersonalModel personalModel = JSON.parseObject(json, PersonalModel.class);
            name.setText("我是" + personalModel.getNickName());
        }
    }

    private void setListener() {
        mNavBar.setOnMenuClickListener(new NavBar.OnMenuClickListener() {
            @Override
            public void onLeftMenuClick(View view) {
                finish();
            }

            @Override
            public void onRightTextMenuClick(View view) {
                UserAction.updateAction(TAG, "BTN_JHYTXLHFS");

                setData();
            }
        });
    }

    private void setData() {
        showProgress();
        PhoneModel model = new PhoneModel();
        model.setPhoneNo(phone);
        List<String> temp = new ArrayList<>();
        temp.add(mModel.getPhone_no());
        model.setFriendPhoneNos(temp);
        model.setOptType(FriendPhoneUtils.FRIEND_ADD);
        // An empty add type on the model is sent as "1".
        model.setFriendAddType(TextUtils.isEmpty(mModel.getFriendAddType()) ? "1" : mModel.getFriendAddType());
        // Both text fields are trimmed before sending, so a field of spaces is sent as an empty
        // string.
        model.setValidationInfo(name.getText().toString().trim());
        model.setRemark(mEdit.getText().toString().trim());
        addJob(FriendManager.optFriend(model, new RestNewCallBack<BaseNewResponse>() {
            @Override
            public void success(BaseNewResponse response) {
                closeProgress();
                setResult(1001);
                ToastUtils.showToastShort("好友申请已发送");
                // The toast, result code 1001 and local status 5 all apply only after the server
                // accepts the request, and then the screen closes.
                BMSHUserInfoDB.getInstance().updateUserStatus(mModel.getPhone_no(), 5);
                finish();
            }

            @Override
            public void failure(RestError error) {
                closeProgress();
                // For code "2222", msg holds a JSON array of UserGroup entries and only the first
                // reason is shown. An empty array shows nothing.
                if (error.code.equals("2222")) {
                    List<UserGroup> json = JSONObject.parseArray(error.msg, UserGroup.class);
                    if (json != null && json.size() > 0) {
                        ToastUtils.showToastShort(json.get(0).getReason());
                    }
                } else
                    ToastUtils.showToastShort(error.msg);
            }
        }));
    }

    /**
     * fastjson fills one of these objects from each element of the error array through its
     * setters. Only reason is read.
     */
    private static class UserGroup implements Serializable {
        private String reason;
        private String friendPhoneNo;

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getFriendPhoneNo() {
            return friendPhoneNo;
        }

        public void setFriendPhoneNo(String friendPhoneNo) {
            this.friendPhoneNo = friendPhoneNo;
        }

        @Override
        public String toString() {
            return "UserGroup [reason=" + reason + ", friendPhoneNo=" + friendPhoneNo + "]";
        }
    }
}
