/*
 * Collects a card holder's details, checks them on the device, then runs a chain where each step
 * starts the next. First the server's validateApply call returns randNum and bizSerialNum. A
 * worker thread then asks the CTID SDK for an auth code from randNum, and a second thread asks for
 * the ID card auth data. Finally bindIdcard sends everything to the server. The SDK results come
 * back through mHandler, and the fields written by earlier steps are read by later ones, so the
 * steps must keep this order.
 */
package qzyd.speed.bmsh.identity.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.galtatix.lib_identify.identification.CtidAuthService;
import cn.galtatix.lib_identify.identification.IctidAuthService;
import cn.galtatix.lib_identify.third.Result;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.identity.IdentityManager;
import qzyd.speed.bmsh.identity.beans.requests.BindIdcardRequest;
import qzyd.speed.bmsh.identity.beans.responses.BindIdcardResponse;
import qzyd.speed.bmsh.identity.beans.responses.ValidateApplyResponse;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.utils.EventBusUtils;
import qzyd.speed.bmsh.views.widget.NewNavBar;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;

/**
 * Adding a cyber-ID card: the holder's name, ID number, sex and validity are entered, then the
 * same chain as a re-bind runs (validateApply → auth code → ID card auth data from the CTID SDK →
 * bindIdcard). The bound card is posted on the EventBus, so the card list reloads.
 */
public class IdentitiyAddCerticateActivity extends BaseActivity {

    /**
     * The organisation and app identifiers are passed as they stand into the IdCardData built for
     * the ID card auth data call.
     */
    private static final String CTID_ORG_ID = "YOUR_ORG_ID";
    private static final String CTID_APP_ID = "YOUR_APP_ID";

    private EditText etName;
    private EditText etCardId;
    private EditText etValidBegin;
    private EditText etValidEnd;
    private RadioGroup rgSex;

    /**
     * randNum and bizSerialNum come from the validateApply reply. randNum feeds both SDK calls,
     * and bizSerialNum goes into the bind request.
     */
    private String randNum;
    private String bizSerialNum;
    /**
     * Set when the what-1 message succeeds. It is read by the second SDK call and again by bind,
     * so it must be stored before either runs.
     */
    private String authCode;

    /** what 1: auth code from the SDK, 2: ID card auth data. */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        // The Handler is built during the activity's construction with no Looper argument, so it
        // takes the main thread's looper. That lets this callback touch views and toasts for
        // results posted from worker threads.
        @Override
        public boolean handleMessage(Message msg) {
            // The cast holds because both worker threads post a Result<String> as the message
            // object.
            @SuppressWarnings("unchecked")
            Result<String> result = (Result<String>) msg.obj;
            // A nonzero code from either SDK step ends the chain here. The progress closes, the
            // SDK's message is shown, and no later step runs.
            if (result.code != 0) {
                closeProgress();
                ToastUtils.showToastShort(result.msg);
                return true;
            }
            // what 1 stores the auth code and starts the second SDK call, and what 2 hands the ID
            // card auth data to bind. Any other what value is consumed and ignored.
            if (msg.what == 1) {
                authCode = result.value;
                getIDCardData();
            } else if (msg.what == 2) {
                bind(result.value);
            }
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.identity_add_certicate_activity);
        NewNavBar navBar = (NewNavBar) findViewById(R.id.navBar);
        navBar.setOnMenuClickListener(new NewNavBar.OnMenuClickListener() {
            @Override
            public void onLeftMenuClick(View view) {
                finish();
            }
        });
        etName = (EditText) findViewById(R.id.et_identity_name);
        etCardId = (EditText) findViewById(R.id.et_identity_card_id);
        etValidBegin = (EditText) findViewById(R.id.et_identity_valid_begin);
        etValidEnd = (EditText) findViewById(R.id.et_identity_valid_end);
        rgSex = (RadioGroup) findViewById(R.id.radio_group);
        ((TextView) findViewById(R.id.tv_identity_phone)).setText(PhoneInfoUtils.getLoginPhoneNum(this));
        findViewById(R.id.commit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    /**
     * Checks the fields in order and stops at the first bad one with a toast. Only a fully valid
     * form opens the progress and starts the chain.
     */
    private void commit() {
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            ToastUtils.showToastShort("请输入姓名");
            return;
        }
        // The ID number must be 17 digits followed by a digit or X/x. For example,
        // 12345678901234567X passes, while 17 digits alone or a 19-character string fail.
        if (!etCardId.getText().toString().trim().matches("\\d{17}[\\dXx]")) {
            ToastUtils.showToastShort("请输入正确的身份证号码");
            return;
        }
        // The start date must be exactly eight digits, such as 20200101. The end date may also be
        // the literal 长期, and a separated form such as 2020-01-01 is refused.
        if (!etValidBegin.getText().toString().trim().matches("\\d{8}") || !etValidEnd.getText().toString().trim().matches("\\d{8}|长期")) {
            ToastUtils.showToastShort("请输入证件有效期，如20200101");
            return;
        }
        // -1 is the value RadioGroup returns when no button is checked.
        if (rgSex.getCheckedRadioButtonId() == -1) {
            ToastUtils.showToastShort("请选择性别");
            return;
        }
        showProgress();
        addJob(IdentityManager.validateApply(new RestNewCallBack<ValidateApplyResponse>() {
            @Override
            public void success(ValidateApplyResponse response) {
                // Both values are kept in fields because the worker threads and bind read them
                // later.
                randNum = response.getRandNum();
                bizSerialNum = response.getBizSerialNum();
                getAuthCodeData();
            }

            @Override
            public void failure(RestError error) {
                closeProgress();
                ToastUtils.showToastShort(error.msg);
            }
        }));
    }

    /**
     * Runs the blocking SDK call on a new thread and posts its Result to mHandler as what 1.
     */
    private void getAuthCodeData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Result<String> rest = new CtidAuthService(IdentitiyAddCerticateActivity.this).getAuthCodeData(randNum);
                mHandler.sendMessage(mHandler.obtainMessage(1, rest));
            }
        }).start();
    }

    /**
     * Uses the same threading as getAuthCodeData, posting its Result as what 2.
     */
    private void getIDCardData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads authCode, so this must run only after the what-1 message has stored it,
                // which is why only the handler calls it.
                IctidAuthService.IdCardData data = new IctidAuthService.IdCardData(3, null, authCode, CTID_ORG_ID, CTID_APP_ID);
                Result<String> rest = new CtidAuthService(IdentitiyAddCerticateActivity.this).getAuthIDCardData(randNum, data);
                mHandler.sendMessage(mHandler.obtainMessage(2, rest));
            }
        }).start();
    }

    /**
     * Combines the three chain values with the form fields, which are read again at this point.
     * Any edit made while the chain runs is therefore what gets sent.
     */
    private void bind(String idcardAuthData) {
        BindIdcardRequest request = new BindIdcardRequest();
        request.setBizSerialNum(bizSerialNum);
        request.setAuthCode(authCode);
        request.setIdcardAuthData(idcardAuthData);
        request.setName(etName.getText().toString().trim());
        // Upper-casing turns a trailing x into X, so both spellings accepted by commit send the
        // same number.
        request.setCard_id(etCardId.getText().toString().trim().toUpperCase());
        // Any checked button other than sex_radio2 is sent as 男. commit has already made sure that
        // one button is checked.
        request.setSex(rgSex.getCheckedRadioButtonId() == R.id.sex_radio2 ? "女" : "男");
        // The phone number is the logged-in number shown on screen, not a value the user types.
        request.setPhone_no(PhoneInfoUtils.getLoginPhoneNum(this));
        request.setValidDateStart(etValidBegin.getText().toString().trim());
        request.setValidDateEnd(etValidEnd.getText().toString().trim());
        addJob(IdentityManager.bindIdcard(request, new RestNewCallBack<BindIdcardResponse>() {
            @Override
            public void success(BindIdcardResponse response) {
                closeProgress();
                // Only a reply carrying card info is posted, toasted and closes the screen.
                // Otherwise the progress closes and the screen stays open.
                if (response != null && response.getCard_info() != null) {
                    EventBusUtils.post(response.getCard_info());
                    ToastUtils.showToastShort("网证添加成功");
                    finish();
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
