/*
 * Shows the user's bill home screen: a row of month tabs with a list of bill categories for the
 * chosen month, or, when the server asks for it, a login form for a service password, an SMS code
 * or both. Each time the fragment becomes visible, initData either reuses the static response or
 * requests the upload status, and the reply's ipc value picks between an immediate detail query
 * (0) and the login form (1 to 3). The login form's SMS and login buttons share one status
 * callback, LoginupdateBillRechargeStatus, and doWhat tells it which request the reply answers. A
 * successful detail reply is stored in the static response, and initShowMonth then builds the tabs
 * and the category adapter. Tapping a category opens HistoryBillByTypeActivity, and a result code
 * of 100 from it drops the cached response and loads everything again.
 */
package qzyd.speed.bmsh.fragment.historyAllBill;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import qzyd.speed.bmsh.constants.Constants;
import qzyd.speed.bmsh.fragment.BaseFragment;
import qzyd.speed.bmsh.model.PersonalModel;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.CountDownTimeUtil;
import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.MonthTab;
import qzyd.speed.nethelper.billlAllList.HistoryBillByTypeActivity;
import qzyd.speed.nethelper.billlAllList.UserAllBillItemAdapter;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.https.response.BillRechargeUploadStatusResponse;
import qzyd.speed.nethelper.https.response.UserBillDetailIndexResponse;
import qzyd.speed.nethelper.jpush.DialogMessage;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.password.PasswordActivity;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.ListNoScrollView;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;
import qzyd.speed.nethelper.widget.MyKeyboard;

/**
 * 账单首页
 */

public class HistoryAllBillFragment extends BaseFragment implements View.OnClickListener {

    private RadioGroup rgChannel = null;//tab布局
    /**
     * Static, so one loaded bill index is shared by every instance of this fragment and outlives
     * its views; initData skips the network while it is non-null, setResponse replaces it, and a
     * 100 result from the detail screen clears it.
     */
    private static UserBillDetailIndexResponse response =null;
    private LoadingProgressDialog loadingDialog;
    /**
     * Passed to resetTab as the first month to show; nothing in the shown code changes it from 0.
     */
    private int mPos = 0;//所查月份列表的下标位置
    private int mMonthCount = 7;//显示月份的个数
    /**
     * Filled from the response in initShowMonth; resetTab reads the year of its first entry to
     * split the months into two rows.
     */
    private List<MonthTab> selectedChannel;//返回的月份列表
    /**
     * Entries of selectedChannel from mPos on; the tab listeners index it by the checked button's
     * id.
     */
    private List<MonthTab> displayChannel = new ArrayList<>();//所显示的月份列表
    private ListNoScrollView billItemList;
    private LinearLayout ll_content;//账单总计的布局
    private LinearLayout hvChannel;//月份tab的布局
    private TextView tv_phone;//手机号
    private TextView user_brand;//用户品牌
    private TextView user_loc;//用户所在地区
    private UserAllBillItemAdapter adapter;//账单类型适配器
    private String queryType;//账单类型id
    /**
     * Month of the checked tab, passed to the category detail screen.
     */
    private String queryMonth;//账单月份
    private int count = 0;
    private static int EDIT_SHOW_TIME = 2000;
    /**
     * Set on login from the form fields according to loginStep and sent with the detail query; the
     * ipc 0 path sends empty strings instead.
     */
    private String credentialOne, credentialTwo;
    private TextView editPhoneNum;
    private MyKeyboard editCheckPwd;
    private MyKeyboard editCheckNum;
    private Button btnGetCheckNum;
    private Button btnLogin, btn_forget_pwd;
    /**
     * Copy of the ipc from initData's status reply: 1 password only, 2 SMS code only, 3 both; the
     * text watcher and the login button use it to decide which fields are required.
     */
    private int loginStep = 0;
    /**
     * Tells LoginupdateBillRechargeStatus which request a status reply answers: 0 sends an SMS
     * code, 1 logs in.
     */
    private int doWhat = 0;
    private String friend_phone;
    private boolean isAotu = true;
    private boolean isBannerClosed = false;
    PersonalModel mUserInfo;
    private LinearLayout mLoginLayout, mAllLayout;
    private ImageView iv_login_clear;
    private RadioGroup before_rgChannel;
    private FragmentManager fm;
    private FragmentTransaction ft;
    private ScrollView scrollView;

    private View v_phone_num, v_check_pwd, v_check_num;
    private LinearLayout inputSmsCodeView;


    private TextView tv_before_year, tv_after_year;
    private RelativeLayout top_relative_layout;
    private View after_view;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_history_bill_list_fragment;
    }

    /**
     * Binds views and listeners only; data loading starts later, when onFragmentVisibleChange
     * calls initData.
     */
    @Override
    protected void initView(View rootView) {
        init(rootView);
        setData();
        setListener();
        loadingDialog = new LoadingProgressDialog(getActivity());

    }


    private void init(View root) {
        inputSmsCodeView = (LinearLayout) root.findViewById(R.id.inputSmsCodeView);
        mLoginLayout = (LinearLayout) root.findViewById(R.id.login_fragment);
        mAllLayout = (LinearLayout) root.findViewById(R.id.all_history_layout);
        editPhoneNum = (TextView) root.findViewById(R.id.et_phone_num);
        editCheckPwd = (MyKeyboard) root.findViewById(R.id.et_check_pwd);
        editCheckNum = (MyKeyboard) root.findViewById(R.id.et_check_num);
        btnGetCheckNum = (Button) root.findViewById(R.id.btn_get_check_num);
        btnLogin = (Button) root.findViewById(R.id.btn_login);
        btn_forget_pwd = (Button) root.findViewById(R.id.btn_forget_pwd);
        iv_pwd_clear = (ImageView) root.findViewById(R.id.iv_pwd_clear);
        iv_num_clear = (ImageView) root.findViewById(R.id.iv_num_clear);
        loadingDialog = new LoadingProgressDialog(getActivity());
        // The phone number is display-only: it comes from the stored login info, and the field
        // accepts neither clicks nor focus.
        editPhoneNum.setText(PhoneInfoUtils.getLoginPhoneNumWithPwd(getActivity()));
        editPhoneNum.setClickable(false);
        editPhoneNum.setFocusable(false);
        // Keeps the system keyboard away from these views; the password and code fields are
        // MyKeyboard views with their own hideKeyboard, which the watchers call.
        hideSoft(editPhoneNum);
        hideSoft(editCheckPwd);
        hideSoft(btnGetCheckNum);
        // Both watchers are built with a six-character size: reaching it hides the keyboards, and
        // any text shows that field's clear icon.
        editCheckPwd.addTextChangedListener(new MyTextWatcher(0, 6));
        editCheckNum.addTextChangedListener(new MyTextWatcher(1, 6));
        btnGetCheckNum.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btn_forget_pwd.setOnClickListener(this);
        iv_pwd_clear.setOnClickListener(this);
        iv_num_clear.setOnClickListener(this);

        //login   start
        v_phone_num = root.findViewById(R.id.v_phone_num);
        v_check_pwd = root.findViewById(R.id.v_check_pwd);
        v_check_num = root.findViewById(R.id.v_check_num);
        iv_login_clear = (ImageView) root.findViewById(R.id.iv_login_clear);


        editCheckPwd.setOnClickListener(this);
        editCheckNum.setOnClickListener(this);
        //login   end
        iv_head = (CircleImageView) root.findViewById(R.id.iv_head);
        tv_phone = (TextView) root.findViewById(R.id.tv_phone);
        user_brand = (TextView) root.findViewById(R.id.user_brand);
        user_loc = (TextView) root.findViewById(R.id.user_loc);

        ll_content = (LinearLayout) root.findViewById(R.id.ll_content);
        hvChannel = (LinearLayout) root.findViewById(R.id.hvChannel);
        ll_year = (LinearLayout) root.findViewById(R.id.ll_year);
        rgChannel = (RadioGroup) root.findViewById(R.id.rgChannel);
        billItemList = (ListNoScrollView) root.findViewById(R.id.billItemList);
        iv_billlist_left = (ImageView) root.findViewById(R.id.iv_billlist_left);
        iv_billlist_right = (ImageView) root.findViewById(R.id.iv_billlist_right);

        tv_before_year = (TextView) root.findViewById(R.id.tv_before_year);
        tv_after_year = (TextView) root.findViewById(R.id.tv_after_year);
        after_view = root.findViewById(R.id.after_view);
        before_rgChannel = (RadioGroup) root.findViewById(R.id.before_rgChannel);
        top_relative_layout = (RelativeLayout) root.findViewById(R.id.top_relative_layout);
        billItemList.setFocusable(false);
        // The checked id is the index given to the button in resetTab, used directly to look up
        // displayChannel; clearCheck delivers -1, which is ignored, so the month set from the
        // other row stands.
        rgChannel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId > -1 && displayChannel != null) {
                    queryMonth = displayChannel.get(checkedId).getMonth();
                    // The reference note appears only for the current month, compared as yyyyMM
                    // text.
                    if (displayChannel.get(checkedId).getYearMonth().equals(getNowMonth())) {
                        tv_bill_refer.setVisibility(View.VISIBLE);
                    } else {
                        tv_bill_refer.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Same handling for the first-year row; the two rows behave as one choice because each
        // button clears the other group when it becomes checked.
        before_rgChannel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId > -1 && displayChannel != null) {
                    queryMonth = displayChannel.get(checkedId).getMonth();
                    if (displayChannel.get(checkedId).getYearMonth().equals(getNowMonth())) {
                        tv_bill_refer.setVisibility(View.VISIBLE);
                    } else {
                        tv_bill_refer.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Opens the category detail with the session token (clientUnid), the category's query id
        // and name, and the checked month; request code 1 lets onActivityResult react when that
        // screen asks for a reload.
        billItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                queryType = adapter.getBossQueryId(position);
                Intent intent = new Intent(getActivity(), HistoryBillByTypeActivity.class);
                intent.putExtra("webToken", response.clientUnid);
                intent.putExtra("queryType", queryType);
                intent.putExtra("queryTypeName", adapter.getTitle(position));
                intent.putExtra("queryMonth", queryMonth);
                intent.putExtra("homeCityName", response.homeCityName);
                intent.putExtra("brandName", response.brandName);
                startActivityForResult(intent, 1);
            }
        });
        // Bound after the listeners are installed, which works because they read it only once tabs
        // exist and one is checked.
        tv_bill_refer = (TextView) root.findViewById(R.id.tv_bill_refer);

    }

    private void setAdData(){


    }

    /**
     * Returns the current month as yyyyMM text, e.g. any day in March gives the four-digit year
     * followed by 03, the same form getYearMonth is compared in.
     */
    private String getNowMonth() {
        SimpleDateFormat s_format = new SimpleDateFormat("yyyyMM");
        Date d_date = new Date();
        String nowTime = s_format.format(d_date);
        return nowTime;
    }

    private void setData() {

    }


    private void setListener() {
    }


    /**
     * Dismisses any loading dialog, then, if a bill index is held, shows the totals and tab areas,
     * fills the header, builds the tabs from mPos and binds a fresh category adapter made from
     * response.queryType. With a null response only the dialog is dismissed.
     */
    private void initShowMonth() {
        loadingDialog.dismiss();

        if (response != null) {
            selectedChannel = response.getAllowQueryMobileBillMonth();
            ll_content.setVisibility(View.VISIBLE);
            hvChannel.setVisibility(View.VISIBLE);
            initPo();
            resetTab(mPos);
            adapter = new UserAllBillItemAdapter(getActivity(), response.queryType);
            billItemList.setAdapter(adapter);
        }
    }

    /**
     * Fills the header from the response, then parses the stored profile JSON to pick the avatar:
     * a non-empty portrait URL is passed through PushUtil.replaceUrl and loaded, an empty one
     * falls back to the bundled head drawable. With no stored profile, mUserInfo keeps its earlier
     * value and the avatar may stay untouched.
     */
    private void initPo() {
        if (response != null) {
            tv_phone.setText(PhoneInfoUtils.getLoginPhoneNumWithPwd(getActivity()));
            user_brand.setText(response.brandName);
            user_loc.setText(response.homeCityName);
        }

        String json = ShareManager.getValue(App.context, Constants.USER_PROFILE);
        if (!TextUtils.isEmpty(json)) {
            mUserInfo = JSON.parseObject(json, PersonalModel.class);
        }
        if (mUserInfo != null) {
            if (!TextUtils.isEmpty(mUserInfo.getHeadPortrait())) {
                ImageLoader.loadImage(PushUtil.replaceUrl(getActivity(), mUserInfo.getHeadPortrait()), iv_head);
            } else {
                Glide.with(this).load(R.drawable.head).into(iv_head);
            }
        }
    }

    /**
     * A held response skips the network: the login form is hidden and the tabs are rebuilt.
     * Otherwise the loading dialog shows and the status request, passed 13, decides through
     * updateBillRechargeStatus and dealWithIpc whether bills load at once or the login form
     * appears.
     */
    private void initData() {
        if (response != null) {
            loginGone();
            initShowMonth();
        } else {
            loadingDialog.show();
            NetmonitorManager.billRechargeGetUploadStatus(13L, new RestCallBackLLms<BillRechargeUploadStatusResponse>() {
                @Override
                public void success(BillRechargeUploadStatusResponse billRechargeUploadStatusResponse) {
                    setAdData();
                    updateBillRechargeStatus(billRechargeUploadStatusResponse);
                }

                @Override
                public void failure(RestError error) {
                    doOnError(error);
                }
            });
        }

    }


    private TextView tv_bill_refer;
    private ImageView iv_billlist_left, iv_billlist_right;
    //头像
    private de.hdodenhof.circleimageview.CircleImageView iv_head;
    private LinearLayout ll_year;

    /**
     * Builds month tabs once per view: if the first-year row already holds buttons it returns at
     * once, so later calls keep the existing tabs and the existing queryMonth.
     */
    private void resetTab(int begin_pos) {
        if (before_rgChannel.getChildCount() > 0) {
            return;
        }
        // Takes entries from begin_pos on, so with begin_pos 0 the indexes of displayChannel match
        // the button ids set below.
        displayChannel.clear();
        for (int i = begin_pos; i < selectedChannel.size(); i++) {
            displayChannel.add(selectedChannel.get(i));
        }


        // Months sharing the first entry's year go into before_rgChannel, all others into
        // rgChannel; with seven months where the first three share a year, the top row gets ids 0
        // to 2 and the second row ids 3 to 6.
        String nowYear = selectedChannel.get(0).getYear();

        for (int i = 0; i < selectedChannel.size(); i++) {

            if (nowYear.equals(selectedChannel.get(i).getYear())) {
                beforeFlag = true;
                tv_before_year.setText(selectedChannel.get(i).getYear());
                RadioButton rb = (RadioButton) LayoutInflater.from(getActivity())
                        .inflate(R.layout.tab_rb, null);
                // The id is the index i into selectedChannel, which the group listeners turn back
                // into a month.
                rb.setId(i);
                // The month is parsed as a number, so a value such as 03 shows as 3月; a
                // non-numeric month would throw here.
                rb.setText(Integer.parseInt(selectedChannel.get(i).getMonth()) + "月");
                // Each tab is a tenth of the screen width, e.g. 108 px on a 1080 px wide screen,
                // with 10 dp margins on both sides.
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(DialogMessage.getScreenWidth(getActivity()) / 10, ViewGroup.LayoutParams.MATCH_PARENT);
                params.leftMargin = Utils.dip2px(getActivity(), 10);
                params.rightMargin = Utils.dip2px(getActivity(), 10);
                before_rgChannel.addView(rb, params);
                // Checking a button in this row clears the second row, keeping one checked month
                // across both groups.
                rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            if (rgChannel.getChildCount() > 0) {
                                rgChannel.clearCheck();
                            }
                        }
                    }
                });
            } else {
                tv_after_year.setText(selectedChannel.get(i).getYear());
                afterFlag = true;
                RadioButton rb = (RadioButton) LayoutInflater.from(getActivity())
                        .inflate(R.layout.tab_rb, null);
                rb.setId(i);
                rb.setText(Integer.parseInt(selectedChannel.get(i).getMonth()) + "月");
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(DialogMessage.getScreenWidth(getActivity()) / 10, ViewGroup.LayoutParams.MATCH_PARENT);
                params.leftMargin = Utils.dip2px(getActivity(), 10);
                params.rightMargin = Utils.dip2px(getActivity(), 10);
                rgChannel.addView(rb, params);
                rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            if (before_rgChannel.getChildCount() > 0) {
                                before_rgChannel.clearCheck();
                            }
                        }
                    }
                });
            }
        }
        // With months from both years the second row, both year labels and the divider show and
        // the header is 48 dp tall; with one year they hide and the header shrinks to 32 dp.
        if (beforeFlag && afterFlag) {
            setFlag(true);
        } else {
            setFlag(false);
        }
        // Checking the first tab fires the group listener; queryMonth and the note are also set
        // here from the same entry, so both paths agree.
        before_rgChannel.check(begin_pos);
        queryMonth = displayChannel.get(begin_pos).getMonth();
        if (displayChannel.get(begin_pos).getYearMonth().equals(getNowMonth())) {
            tv_bill_refer.setVisibility(View.VISIBLE);
        } else {
            tv_bill_refer.setVisibility(View.GONE);
        }
    }

    /**
     * Record whether each row received at least one button while resetTab builds the tabs.
     */
    boolean beforeFlag = false;
    boolean afterFlag = false;

    /**
     * Toggles the second-year row and its labels together and resizes the header to match, so the
     * layout never shows a year label without its row.
     */
    private void setFlag(boolean flag) {
        after_view.setVisibility(flag ? View.VISIBLE : View.GONE);
        tv_before_year.setVisibility(flag ? View.VISIBLE : View.GONE);
        tv_after_year.setVisibility(flag ? View.VISIBLE : View.GONE);
        rgChannel.setVisibility(!flag ? View.GONE : View.VISIBLE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(getActivity(), flag ? 48 : 32));
        top_relative_layout.setLayoutParams(params);
    }

    /**
     * Ends the loading state and shows the network error; no view switches, so the screen stays as
     * it was.
     */
    private void doOnError(RestError error) {
        loadingDialog.dismiss();
        ConnectNetErrorShow.showErrorMsg(error);

    }

    /**
     * Dismisses the dialog before branching: a successful reply goes on to dealWithIpc, a refused
     * one shows the server's returnInfo.
     */
    private void updateBillRechargeStatus(BillRechargeUploadStatusResponse uploadStatusResponse) {
        loadingDialog.dismiss();

        if (uploadStatusResponse.isSuccess()) {
            //获取ipc
            dealWithIpc(uploadStatusResponse);
        } else {
            ToastUtils.showToastShort(uploadStatusResponse.returnInfo);
        }
    }

    /**
     * loginStep keeps the ipc for the login form. ipc 0 queries the bill index straight away with
     * empty credentials; 1 hides the SMS row, 2 hides the password field, 3 keeps both, and all
     * three then show the login form. Any other value changes nothing on screen.
     */
    private void dealWithIpc(final BillRechargeUploadStatusResponse uploadStatusResponse) {
        loginStep = uploadStatusResponse.ipc;
        switch (uploadStatusResponse.ipc) {
            case 0://不需要填密码和短信，请求账单详情
                // On success the reply becomes the shared response and the tabs are built; a null
                // reply is ignored and a refused one shows its returnInfo.
                NetmonitorManager.queryUserBillDetailIndex(uploadStatusResponse.clientUnid, "", "", new RestCallBackLLms<UserBillDetailIndexResponse>() {
                    @Override
                    public void success(UserBillDetailIndexResponse userBillDetailIndexResponse) {
                        loadingDialog.dismiss();
                        if (userBillDetailIndexResponse != null) {
                            if (userBillDetailIndexResponse.isSuccess()) {
                                response = userBillDetailIndexResponse;
                                initShowMonth();
                            } else {
                                ToastUtils.showToastShort(userBillDetailIndexResponse.returnInfo);
                            }
                        }
                    }

                    @Override
                    public void failure(RestError error) {
                        loadingDialog.dismiss();
                        ConnectNetErrorShow.showErrorMsg(error);
                    }
                });
                break;
            case 1://需要输入密码
            case 2://短信
            case 3://密码短信
                switch (uploadStatusResponse.ipc) {
                    case 1:
                        inputSmsCodeView.setVisibility(View.GONE);
                        v_check_num.setVisibility(View.GONE);
                        break;
                    case 2:
                        editCheckPwd.setVisibility(View.GONE);
                        v_check_pwd.setVisibility(View.GONE);
                        break;
                }
                loginVisvity();
                break;
        }

    }

    /**
     * Static setter, so it also writes the index seen by any other instance of this fragment.
     */
    public static void setResponse(UserBillDetailIndexResponse response) {
        HistoryAllBillFragment.response = response;
    }

    /**
     * Request 1 is the category detail screen: result 100 drops the cached index and runs
     * initData, which fetches the status anew. Request 0 with result 1 only rebuilds the view from
     * the held response.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                if (resultCode == 1) {
                    initShowMonth();
                }
                break;
            case 1:
                if (resultCode == 100) {
                    response = null;
                    initData();
                }
                break;

        }
    }

    /**
     * Each time the fragment becomes visible initData runs, so a held response redraws without the
     * network; when it is hidden only a showing loading dialog is dismissed.
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible) {
            initData();
            isFirst = true;
        } else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private ImageView iv_pwd_clear, iv_num_clear;


    Handler handlerEdit = new Handler() {//关闭软键盘
        @Override
        public void handleMessage(Message msg) {
            if (++count == 1) {
                if (editCheckNum.getText().length() == 6) {
                    editCheckNum.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    editCheckNum.setSelection(editCheckNum.getText().length());
                    InputMethodManager m = (InputMethodManager) editCheckNum.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    m.hideSoftInputFromWindow(editCheckNum.getWindowToken(), 0);
                    count = 0;
                    if (editCheckNum != null) {
                        editCheckNum.hideKeyboard();
                    }
                }
            } else {
                count = 0;
            }

        }

    };

    /**
     * Watches one login field: type 0 is the password field and 1 the SMS code field, and length
     * is the fill size, 6 for both watchers made in init.
     */
    class MyTextWatcher implements TextWatcher {
        private CharSequence temp;
        private int length = 0;
        private int type = 0;

        public MyTextWatcher(int type, int length) {
            this.length = length;
            this.type = type;

        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Keeps the latest text for afterTextChanged.
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A full six characters hides both keyboards, and any text shows that field's clear
            // icon; e.g. typing the sixth code digit hides the keypad while the icon stays shown.
            if (type == 0) {
                if (temp.length() >= 6 && length == 6) {
                    if (editCheckPwd != null) {
                        editCheckPwd.hideKeyboard();
                    }
                    if (editCheckNum != null) {
                        editCheckNum.hideKeyboard();
                    }
                }
                if (temp.length() >= 1 && length == 6) {
                    iv_pwd_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_pwd_clear.setVisibility(View.GONE);
                }
            } else if (type == 1) {
                if (temp.length() >= 1 && length == 6) {
                    iv_num_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_num_clear.setVisibility(View.GONE);
                }
                if (temp.length() >= 6 && length == 6) {
                    if (editCheckPwd != null) {
                        editCheckPwd.hideKeyboard();
                    }
                    if (editCheckNum != null) {
                        editCheckNum.hideKeyboard();
                    }
                }
            }
            // Login becomes clickable only when every field required by loginStep holds
            // non-blank text.
            if ((loginStep == 2 || editCheckPwd.getText().toString().trim().length() > 0) && (loginStep == 1 || editCheckNum.getText().toString().trim().length() > 0)) {
                // Example: at loginStep 1 the code test passes by the step alone, so a single
                // non-blank password character switches the button to the active background.
                btnLogin.setBackgroundResource(R.drawable.btn_bg1);//设置按钮颜色并且可以点击
                btnLogin.setClickable(true);
            } else {
                btnLogin.setBackgroundResource(R.drawable.btn_bg2);//设置按钮颜色并且不可以点击
                btnLogin.setClickable(false);
            }
        }

    }

    /**
     * On API 10 and lower the view loses its input type; on newer versions the window's soft input
     * mode is set to always hidden and setShowSoftInputOnFocus(false) is called by reflection.
     */
    private void hideSoft(TextView editText) {
        //隐藏软键盘
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // Any failure in the reflective lookup or call is caught and printed; the window-wide
            // hidden mode set just before still stands.
            try {
                Class<EditText> cls = EditText.class;
                Method setSoftInputShownOnFocus;
                setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(editText, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping a field highlights the underline beneath it and greys the other two.
            case R.id.et_check_pwd:
                v_phone_num.setBackgroundResource(R.color.common_list_split);
                v_check_pwd.setBackgroundResource(R.color.common_line_blue);
                v_check_num.setBackgroundResource(R.color.common_list_split);
                break;
            // Opens the password screen with position 1.
            case R.id.btn_forget_pwd:
                Intent intent = new Intent();
                intent.setClass(getActivity(), PasswordActivity.class);
                intent.putExtra("position", 1);
                startActivity(intent);
                break;
            case R.id.et_check_num:
                v_phone_num.setBackgroundResource(R.color.common_list_split);
                v_check_pwd.setBackgroundResource(R.color.common_list_split);
                v_check_num.setBackgroundResource(R.color.common_line_blue);
                break;
            case R.id.btn_get_check_num://获取验证码
                // Each status reply sets doWhat again, so the shared handler routes it either to
                // sending the code (0) or to login (1), whichever request it answers.
                doWhat = 0;
                // Asks for a fresh status first, so the code request below uses the clientUnid of
                // this reply.
                NetmonitorManager.billRechargeGetUploadStatus(new RestCallBackLLms<BillRechargeUploadStatusResponse>() {
                    @Override
                    public void success(BillRechargeUploadStatusResponse billRechargeUploadStatusResponse) {
                        doWhat = 0;
                        LoginupdateBillRechargeStatus(billRechargeUploadStatusResponse);
                    }

                    @Override
                    public void failure(RestError error) {
                        doOnError(error);
                    }
                });
                // The countdown starts right away, not on the reply; LoginupdateBillRechargeStatus
                // stops and resets it if the code cannot be sent.
                timer.start();
                break;
            case R.id.btn_login://登录
                doWhat = 1;
                // Both fields are read, then loginStep picks the required ones: step 1 sends the
                // password as credentialOne, step 2 the code, step 3 the code as credentialOne and
                // the password as credentialTwo.
                String checkNum = editCheckNum.getText().toString();
                String checkPwd = editCheckPwd.getText().toString();
                switch (loginStep) {
                    case 1://服务密码
                        credentialOne = checkPwd;
                        if (TextUtils.isEmpty(credentialOne)) {
                            ToastUtils.showToastShort(getActivity(), "请输入服务密码");
                            // Returning here sends nothing and leaves the loading dialog hidden.
                            return;

                        }
                        break;

                    case 2://短信
                        credentialOne = checkNum;
                        if (TextUtils.isEmpty(credentialOne)) {
                            ToastUtils.showToastShort(getActivity(), "请输入短信验证码");
                            return;

                        }
                        break;

                    case 3:
                        credentialOne = checkNum;
                        credentialTwo = checkPwd;
                        if (TextUtils.isEmpty(credentialOne) || TextUtils.isEmpty(credentialTwo)) {
                            ToastUtils.showToastShort(getActivity(), "请输入服务密码和短信验证码");
                            return;

                        }
                        break;

                }

                // The dialog stays up through the status and the detail request and is dismissed
                // by whichever reply ends the chain.
                loadingDialog.show();

                NetmonitorManager.billRechargeGetUploadStatus(new RestCallBackLLms<BillRechargeUploadStatusResponse>() {
                    @Override
                    public void success(BillRechargeUploadStatusResponse billRechargeUploadStatusResponse) {
                        doWhat = 1;
                        LoginupdateBillRechargeStatus(billRechargeUploadStatusResponse);
                    }

                    @Override
                    public void failure(RestError error) {
                        loadingDialog.dismiss();
                        ToastUtils.showToastShort(error.msg);
                    }
                });
                break;
            // Emptying the field fires its watcher, which hides the clear icon and rechecks the
            // login button.
            case R.id.iv_pwd_clear:
                editCheckPwd.setText("");
                editCheckPwd.setSelection(0);
                break;
            case R.id.iv_num_clear:
                editCheckNum.setText("");
                editCheckNum.setSelection(0);

                break;
        }
    }

    /**
     * Counts down 60 s in 1 s steps; each tick shows the whole seconds left, e.g. 42000 ms gives
     * 42, and keeps the button unclickable.
     */
    private CountDownTimeUtil timer = new CountDownTimeUtil(60000, 1000) {
        @Override
        public void onTick(long l) {
            long time = l / 1000;
            // Views are touched only while the fragment is attached to an activity; finishing
            // while detached cancels the timer instead.
            if (getActivity() != null) {
                btnGetCheckNum.setClickable(false);
                btnGetCheckNum.setText(time + "s不能获取");
                btnGetCheckNum.setTextColor(getResources().getColor(R.color.c_gray));
            }
        }

        @Override
        public void onFinish() {
            if (getActivity() != null) {
                resetBtnGetCheck();
            } else {
                timer.cancel();
            }
        }
    };

    /**
     * Restores the code button to its clickable blue state with the default label, as when the
     * countdown ends.
     */
    private void resetBtnGetCheck() {
        btnGetCheckNum.setClickable(true);
        btnGetCheckNum.setText(R.string.get_check_num);
        btnGetCheckNum.setTextColor(getResources().getColor(R.color.t_blue_light));
    }


    /**
     * Completes whichever login-form action set doWhat, using the clientUnid of the fresh status
     * reply for the follow-up request.
     */
    private void LoginupdateBillRechargeStatus(BillRechargeUploadStatusResponse uploadStatusResponse) {

        if (doWhat == 0) {
            if (uploadStatusResponse.isSuccess()) {
                // Requests the code with the session's clientUnid. Success needs no UI change
                // because the countdown is already running; a refusal stops it.
                NetmonitorManager.getCommonCheckPwd(uploadStatusResponse.clientUnid, new RestCallBackLLms<BaseResponse>() {
                    @Override
                    public void success(BaseResponse baseResponse) {
                        if (!baseResponse.isSuccess()) {
                            timer.cancel();
                            resetBtnGetCheck();
                            ToastUtils.showToastShort(baseResponse.returnInfo);
                        }
                    }

                    // A network failure only shows the message; the countdown keeps running until
                    // it finishes.
                    @Override
                    public void failure(RestError error) {
                        ToastUtils.showToastShort(error.msg);
                    }
                });
            } else {
                // A refused status reply stops the countdown at once, so the user can ask for a
                // code again.
                timer.cancel();
                resetBtnGetCheck();
                ToastUtils.showToastShort(uploadStatusResponse.returnInfo);
            }
        } else if (doWhat == 1) {
            if (uploadStatusResponse.isSuccess()) {
                // Sends the credentials with the new clientUnid; on success the reply is stored as
                // the shared index, the tabs are built and the login form gives way to the bill
                // view.
                NetmonitorManager.queryUserBillDetailIndex(uploadStatusResponse.clientUnid, credentialOne, credentialTwo, new RestCallBackLLms<UserBillDetailIndexResponse>() {
                    @Override
                    public void success(final UserBillDetailIndexResponse userBillDetailIndexResponse) {
                        loadingDialog.dismiss();
                        if (userBillDetailIndexResponse.isSuccess()) {
                            setResponse(userBillDetailIndexResponse);
                            initShowMonth();
                            loginGone();

                        } else {
                            ToastUtils.showToastShort(userBillDetailIndexResponse.returnInfo);
                        }
                    }

                    @Override
                    public void failure(RestError error) {
                        // Stops the loading dialog and the countdown before showing the error.
                        LogindoOnError(error);
                        ToastUtils.showToastShort(error.msg);
                    }
                });

            } else {
                loadingDialog.dismiss();
                ToastUtils.showToastShort(uploadStatusResponse.returnInfo);
            }
        }
    }

    /**
     * Shows only the login form, hiding the bill view.
     */
    private void loginVisvity() {
        mLoginLayout.setVisibility(View.VISIBLE);
        mAllLayout.setVisibility(View.GONE);
    }

    /**
     * Shows only the bill view, hiding the login form.
     */
    private void loginGone() {
        mLoginLayout.setVisibility(View.GONE);
        mAllLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the loading state and the countdown together, so after a failed login the code button
     * can be tapped again at once.
     */
    private void LogindoOnError(RestError error) {
        loadingDialog.dismiss();
        timer.cancel();
        resetBtnGetCheck();
    }


}
