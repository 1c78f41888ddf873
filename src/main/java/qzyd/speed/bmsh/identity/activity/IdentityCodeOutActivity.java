/*
 * Shows a QR code for the identity card passed in the intent and keeps it fresh. Each cycle starts
 * in getApplyData, whose SDK call runs on a worker thread and posts its result to mHandler as
 * message 1. The chain then runs through the backend qrcodeApply call, getQrCodeData (message 2)
 * and findCode, which draws the code, fetches the card number (message 5) and schedules mLoading
 * to restart the cycle 30 seconds later. When generateCode fails with code "20051", the retry
 * controls take a rebinding path instead: validateApply, getAuthCodeData (message 3),
 * getIDCardData (message 4) and Bindcommit, which ends by calling getApplyData again. The steps
 * hand data to each other through fields such as bizSerialNum, randNum, authCode, idcardAuthData
 * and mCardList, so each step must finish before the next one reads them.
 */
package qzyd.speed.bmsh.identity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galtatix.lib_identify.identification.CtidAuthService;
import cn.galtatix.lib_identify.identification.IctidAuthService;
import cn.galtatix.lib_identify.third.CtidNum;
import cn.galtatix.lib_identify.third.Result;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.identity.IdentityManager;
import qzyd.speed.bmsh.identity.beans.bean.CardList;
import qzyd.speed.bmsh.identity.beans.requests.BindIdcardRequest;
import qzyd.speed.bmsh.identity.beans.responses.BindIdcardResponse;
import qzyd.speed.bmsh.identity.beans.responses.GenerateCodeResponse;
import qzyd.speed.bmsh.identity.beans.responses.QrcodeApplyResponse;
import qzyd.speed.bmsh.identity.beans.responses.ValidateApplyResponse;
import qzyd.speed.bmsh.identity.utils.BitmpUtils;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.utils.DeviceUtils;
import qzyd.speed.bmsh.utils.EventBusUtils;
import qzyd.speed.bmsh.views.widget.NewNavBar;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;

public class IdentityCodeOutActivity extends BaseActivity {
    /**
     * Relative page path; the range_layout click prefixes it with HttpGetConstast.BASE_URL because
     * it does not start with "http".
     */
    private static final String RANGURL = "/assets/jtzq_rule_page/using.html";
    /**
     * Organisation and app identifiers passed into every IctidAuthService request object built
     * below.
     */
    private static final String CTID_ORG_ID = "YOUR_ORG_ID";
    private static final String CTID_APP_ID = "YOUR_APP_ID";
    private NewNavBar newNavBar;
    boolean isAlive = true;
    private LinearLayout info_layout;
    private LinearLayout range_layout;
    private LinearLayout refresh_code_layout;
    private LinearLayout error_code_layout;
    private LinearLayout code_layout;
    private ImageView iv_code;
    private LinearLayout all_layout;
    private TextView tv_code;
    private TextView tv_bianhao;
    private TextView tv_valid;
    private ImageView iv_code_error;
    private ImageView iv_refresh;
    /**
     * Code data handed over by the caller in the "generateCode" extra; used only for the first
     * image drawn in setData.
     */
    private GenerateCodeResponse generateCodeResponse;
    /**
     * Auto-refresh task, posted 30 s after each code is shown; every manual retry, error display
     * and onDestroy removes it first so that at most one refresh is pending.
     */
    private Runnable mLoading = new Runnable() {
        @Override
        public void run() {
            getApplyData();
        }
    };

    private Button reset_btn;
    /**
     * Results of the SDK steps, kept in fields because the next step of the chain reads them from
     * here rather than from parameters.
     */
    private String applyData = "";
    private String cData = "";
    private String authCode = "";
    private String idcardAuthData = "";
    /**
     * Worker threads post SDK results here with what codes 1 to 5; the handler is created with the
     * activity, so these cases run on the main thread and can touch views.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                // Apply data obtained: send it with the device id to the backend qrcodeApply call,
                // whose callback continues the chain.
                case 1: {
                    Result<String> applyResult = (Result<String>) msg.obj;
                    if (applyResult.code == 0) {
                        applyData = applyResult.value;
                        addJob(IdentityManager.qrcodeApply(applyData, DeviceUtils.getDeviceId(IdentityCodeOutActivity.this), qrcodeApplyResponseRestNewCallBack));
                    } else {
                        // getApplyData opened the progress dialog, so the failure branch must
                        // close it before showing the error layout.
                        closeProgress();
                        errorCode(false);
                        ToastUtils.showToastShort(applyResult.msg);
                    }
                    break;
                }
                case 2: {
                    Result<String> qrResult = (Result<String>) msg.obj;
                    if (qrResult.code == 0) {
                        cData = qrResult.value;
                        // bizSerialNum comes from the earlier qrcodeApply or validateApply
                        // response; the phone number comes from the current card.
                        findCode(bizSerialNum, cData, mCardList.getPhone_no());

                    } else {
                        closeProgress();
                        errorCode(false);
                        ToastUtils.showToastShort(qrResult.msg);
                    }
                    break;
                }

                case 3: {
                    Result<String> authResult = (Result<String>) msg.obj;
                    if (authResult.code == 0) {
                        // getIDCardData reads authCode from this field, so it must be set before
                        // that thread starts.
                        authCode = authResult.value;
                        getIDCardData(randNum);
                    } else {
                        errorCode(false);
                        ToastUtils.showToastShort(authResult.msg);
                    }
                    break;
                }

                case 4: {
                    Result<String> idCardResult = (Result<String>) msg.obj;
                    if (idCardResult.code == 0) {
                        idcardAuthData = idCardResult.value;
                        // Both SDK results are now in fields; Bindcommit sends them to the
                        // backend.
                        Bindcommit();
                    } else {
                        errorCode(false);
                        ToastUtils.showToastShort(idCardResult.msg);
                    }
                    break;
                }

                case 5: {
                    Result<CtidNum> numResult = (Result<CtidNum>) msg.obj;
                    if (numResult != null) {
                        // Dates of 8 or more characters are split as year.month.day, for example
                        // "20301231" becomes "2030.12.31"; shorter values are shown unchanged.
                        if (numResult.value.validDate.length() < 8) {
                            tv_valid.setText(numResult.value.validDate);
                        } else {
                            tv_valid.setText(numResult.value.validDate.substring(0, 4) + "." + numResult.value.validDate.substring(4, 6) + "." + numResult.value.validDate.substring(6));
                        }
                        tv_bianhao.setText(numResult.value.ctidNum);
                    }

                    break;
                }
            }
            // Returning false lets Handler run its own handleMessage as well, which does nothing
            // unless it is overridden.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.identity_code_out_activity);
        // initView must run first because setData and setListener use the views it binds.
        initView();
        setData();
        setListener();
    }

    private void initView() {
        newNavBar = findViewById(R.id.navBar);
        info_layout = findViewById(R.id.info_layout);
        range_layout = findViewById(R.id.range_layout);
        error_code_layout = findViewById(R.id.error_code_layout);
        code_layout = findViewById(R.id.code_layout);
        iv_code = findViewById(R.id.iv_code);
        refresh_code_layout = findViewById(R.id.refresh_code_layout);
        iv_refresh = findViewById(R.id.iv_refresh);
        mCardList = (CardList) getIntent().getSerializableExtra("card_list");
        reset_btn = findViewById(R.id.reset_btn);
        tv_code = findViewById(R.id.tv_code);
        all_layout = findViewById(R.id.all_layout);
        tv_bianhao = findViewById(R.id.tv_bianhao);
        tv_valid = findViewById(R.id.tv_valid);
        iv_code_error = findViewById(R.id.iv_code_error);
    }

    /**
     * An empty "errorcode" extra means the caller already generated a code: it is drawn, the card
     * number is fetched and the 30 s refresh starts. Otherwise the error layout is shown, and the
     * stored code decides what the retry controls do.
     */
    private void setData() {
        if (getIntent() != null) {
            errorCode = getIntent().getStringExtra("errorcode");
            if (TextUtils.isEmpty(errorCode)) {
                errorCode(true);
                mCardList = (CardList) getIntent().getSerializableExtra("card_list");
                generateCodeResponse = (GenerateCodeResponse) getIntent().getSerializableExtra("generateCode");
                if (generateCodeResponse != null) {
                    int width = generateCodeResponse.getWidth();
                    String codeContent = generateCodeResponse.getCodeContent();
                    createCodeImage(width, codeContent);
                    ctidNum();
                    // Starts the first auto-refresh timer for the code handed over by the caller.
                    checkOuteCode();
                }
            } else {
                errorCode(false);
            }
        }
    }

    private void setListener() {
        newNavBar.setOnMenuClickListener(new NewNavBar.OnMenuClickListener() {
            @Override
            public void onLeftMenuClick(View view) {
                finish();
            }
        });
        info_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IdentityCodeOutActivity.this, IdentityInfoDetailActivity.class);
                if (mCardList != null) {
                    intent.putExtra("card_list", mCardList);
                }
                startActivity(intent);
            }
        });
        range_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = RANGURL;
                // The "http" check alone already matches "https" URLs.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    url = HttpGetConstast.BASE_URL + url;
                }
                url = PushUtil.replaceUrl(IdentityCodeOutActivity.this, url, "");
                // Opens the rules page in the app web view, titled with the usage-scope text.
                IntentUtil.gotoWebView(IdentityCodeOutActivity.this, 2, "使用范围", url);
            }
        });
        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the pending auto-refresh so that the manual refresh and the timer cannot
                // run two cycles at once.
                mHandler.removeCallbacks(mLoading);
                getApplyData();
            }
        });
        // Code "20051" goes through the rebinding path in resetCData, and any other non-empty code
        // simply restarts generation. With an empty errorCode, as after an SDK-step failure, the
        // tap does nothing.
        iv_code_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(errorCode)) {
                    if (errorCode.equals("20051")) {
                        mHandler.removeCallbacks(mLoading);
                        resetCData();
                    } else {
                        mHandler.removeCallbacks(mLoading);
                        getApplyData();
                    }
                }

            }
        });
        // Same branching as the error icon, so both retry controls behave identically.
        reset_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(errorCode)) {
                    if (errorCode.equals("20051")) {
                        mHandler.removeCallbacks(mLoading);
                        resetCData();
                    } else {
                        mHandler.removeCallbacks(mLoading);
                        getApplyData();
                    }
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isAlive = false;
        // Stops a queued refresh from starting a new cycle after the activity is gone.
        mHandler.removeCallbacks(mLoading);
    }

    private void checkOuteCode() {
        // Schedules a single restart 30,000 ms later; each successful code display calls this
        // again, which keeps the code rotating.
        mHandler.postDelayed(mLoading, 30 * 1000);
    }

    /**
     * 二维码生成流程
     * 首先调用 getApplyData（）获取 ctid 核发请求数据
     * 调用后台的 qrcodeApply 接口（传入 getApplyData 的数据）
     * 调用 getReqQRCodeData() 获取 cdata（获取二维码cdata密文）
     * 将  getReqQRCodeData（） 的密文通知后台生成二维码（调用后台  generateCode 接口  传入  getReqQRCodeData（） 的密文）
     */

    //根据流程先调用 getApplyData 方法

    public void getApplyData() {
        // The dialog opened here is closed either by the qrcodeApply callback or by the failure
        // branch of message 1.
        showProgress("");
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The SDK call blocks, so it runs off the main thread; the result goes back only
                // as a Message.
                IctidAuthService.ApplyData data = new IctidAuthService.ApplyData(0, CTID_ORG_ID, CTID_APP_ID);
                Result<String> rest = new CtidAuthService(IdentityCodeOutActivity.this).getApplyData(data);
                Message message = new Message();
                message.what = 1;
                message.obj = rest;
                mHandler.sendMessage(message);

            }
        }).start();
    }

    /**
     * Serial and random numbers from the latest qrcodeApply or validateApply response;
     * getQrCodeData, getIDCardData, findCode and Bindcommit read them later.
     */
    private String bizSerialNum = "";
    private String randNum = "";
    /**
     * Locally stored bound cards; Bindcommit rebuilds and saves this list only when the user is
     * not logged in.
     */
    List<CardList> cardLists = new ArrayList<>();

    /**
     * On success the serial and random numbers are stored and the cycle moves on to getQrCodeData.
     * A failure only shows a toast, so the previous layout stays as it is.
     */
    RestNewCallBack<QrcodeApplyResponse> qrcodeApplyResponseRestNewCallBack = new RestNewCallBack<QrcodeApplyResponse>() {
        @Override
        public void success(QrcodeApplyResponse qrcodeApplyResponse) {
            closeProgress();
            //调用后台的 qrcodeApply 接口获取到bizSerialNum
            bizSerialNum = qrcodeApplyResponse.getBizSerialNum();
            // This random number is passed to getReqQRCodeData to produce the encrypted cData.
            randNum = qrcodeApplyResponse.getRandNum();
            getQrCodeData();
        }

        @Override
        public void failure(RestError error) {
            ToastUtils.showToastShort(error.msg);
            closeProgress();
        }
    };

    /**
     * 调用 getReqQRCodeData 获取 cdata 密文
     */
    public void getQrCodeData() {
        // Closed by the failure branch of message 2, or on success by findCode's callback after it
        // opens its own dialog.
        showProgress("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The card's certificate is stored as Base64 and decoded to raw bytes for the SDK;
                // mCardList must be set by now.
                byte[] ctid = Base64.decode(mCardList.getCert(), Base64.DEFAULT);
                IctidAuthService.ReqCodeData reqCodeData = new IctidAuthService.ReqCodeData(ctid, CTID_ORG_ID, CTID_APP_ID);
                Result<String> rest = new CtidAuthService(IdentityCodeOutActivity.this).getReqQRCodeData(randNum, reqCodeData);
                Message message = new Message();
                message.what = 2;
                message.obj = rest;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Fetches the card number and validity date for the text fields, posted as message 5; it runs
     * without a progress dialog.
     */
    private void ctidNum() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] ctid = Base64.decode(mCardList.getCert(), Base64.DEFAULT);
                CtidAuthService ctidAuthService = new CtidAuthService(IdentityCodeOutActivity.this);
                Result<CtidNum> rest = ctidAuthService.getCtidNum(ctid);
                Message message = new Message();
                message.what = 5;
                message.obj = rest;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * The card being shown; it is read from the intent at first and replaced with the server's
     * copy after a successful Bindcommit.
     */
    private CardList mCardList;

    /**
     * 发送生成码请求
     *
     * @param bizSerialNum
     * @param cData
     */
    private void findCode(String bizSerialNum, String cData, String phone) {
        showProgress();
        // On success the image is drawn, the number is refreshed, the 30 s timer restarts and the
        // code layout is shown. On failure the server code is saved for the retry buttons.
        addJob(IdentityManager.generateCode(bizSerialNum, cData, phone, new RestNewCallBack<GenerateCodeResponse>() {
            @Override
            public void success(GenerateCodeResponse generateCodeResponse) {
                closeProgress();
                int width = generateCodeResponse.getWidth();
                String codeContent = generateCodeResponse.getCodeContent();
                createCodeImage(width, codeContent);
                ctidNum();
                checkOuteCode();
                errorCode(true);
            }

            @Override
            public void failure(RestError error) {
                closeProgress();
                ToastUtils.showToastShort(error.msg);
                // Saving the server code here is what lets a later tap choose between resetCData
                // ("20051") and getApplyData.
                errorCode = error.code;
                errorCode(false);
            }
        }));
    }

    /**
     * 判断二维码加载状态
     *
     * @param errorCode
     */
    private void errorCode(boolean errorCode) {

        // The parameter shadows the errorCode field: true shows the code layout, and false shows
        // the error layout with the reset button.
        if (errorCode) {
            code_layout.setVisibility(View.VISIBLE);
            error_code_layout.setVisibility(View.GONE);
            refresh_code_layout.setVisibility(View.VISIBLE);
            reset_btn.setVisibility(View.GONE);
            tv_code.setText("使用时，请出示该二维码");
            all_layout.setVisibility(View.VISIBLE);
        } else {
            // No auto-refresh may fire while the error layout is showing; a new cycle starts only
            // from a retry tap.
            mHandler.removeCallbacks(mLoading);
            code_layout.setVisibility(View.GONE);
            error_code_layout.setVisibility(View.VISIBLE);
            refresh_code_layout.setVisibility(View.GONE);
            reset_btn.setVisibility(View.VISIBLE);
            tv_code.setText("获取失败，请点击刷新重试！");
            all_layout.setVisibility(View.GONE);
        }

    }

    /**
     * 生成二维码
     *
     * @param width
     * @param url
     */
    private void createCodeImage(int width, String url) {
        // Draws the code content at the server-given width into iv_code.
        BitmpUtils.setBitmpQrCode(this, iv_code, url, width);
    }

    /**
     * 重置cdata
     */
    private void resetCData() {
        // Resetting cData means starting the rebinding path through validateApply.
        validateApply();
    }

    /**
     * 发送验证核发申请 validateApply
     */
    private void validateApply() {
        showProgress();
        // On success the serial and random numbers from qrcodeApply are replaced, and the chain
        // continues in getAuthCodeData. A failure only shows a toast, so the error layout stays.
        addJob(IdentityManager.validateApply(new RestNewCallBack<ValidateApplyResponse>() {
            @Override
            public void success(ValidateApplyResponse validateApplyResponse) {
                closeProgress();
                LogUtils.e("ceshi", JSON.toJSONString(validateApplyResponse));
                randNum = validateApplyResponse.getRandNum();
                bizSerialNum=validateApplyResponse.getBizSerialNum();
                getAuthCodeData(randNum);


            }

            @Override
            public void failure(RestError error) {
                closeProgress();
                ToastUtils.showToastLong(error.msg);

            }
        }));
    }

    /**
     * Empty until it is set from the "errorcode" extra or from a generateCode failure; the retry
     * buttons branch on it.
     */
    private String errorCode = "";

    /**
     * 调用 getAuthCodeData
     *
     * @param randNum
     */
    public void getAuthCodeData(String randNum) {
        // The randNum parameter shadows the field; callers pass the value just stored from
        // validateApply.
        new Thread(new Runnable() {
            @Override
            public void run() {


                Result<String> rest = new CtidAuthService(IdentityCodeOutActivity.this).getAuthCodeData(randNum);
                Message message = new Message();
                // Handled as message 3, which stores authCode and starts getIDCardData.
                message.what = 3;
                message.obj = rest;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    public void getIDCardData(String randomNum) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                // The authCode field is read here, and message 3 sets it immediately before
                // calling this method.
                IctidAuthService.IdCardData data = new IctidAuthService.IdCardData(3, null, authCode, CTID_ORG_ID, CTID_APP_ID);

                Result<String> rest = new CtidAuthService(IdentityCodeOutActivity.this).getAuthIDCardData(randomNum, data);
                Message message = new Message();
                message.what = 4;
                message.obj = rest;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    public void Bindcommit() {
        // Combines the validateApply serial number, the two SDK results and the current card's
        // details into a single bind request.
        showProgress();
        BindIdcardRequest request = new BindIdcardRequest();
        request.setBizSerialNum(bizSerialNum);
        request.setCard_id(mCardList.getCard_id());
        request.setAuthCode(authCode);
        request.setIdcardAuthData(idcardAuthData);
        request.setName(mCardList.getName());
        request.setPhone_no(mCardList.getPhone_no());
        request.setSex(mCardList.getSex());
        request.setValidDateStart(mCardList.getValid_begin());
        request.setValidDateEnd(mCardList.getValid_end());
        addJob(IdentityManager.bindIdcard(request, new RestNewCallBack<BindIdcardResponse>() {
            @Override
            public void success(BindIdcardResponse bindIdcardResponse) {
                closeProgress();

                // Without card info in the response nothing more happens: the progress dialog is
                // closed but no new code cycle starts.
                if (bindIdcardResponse != null && bindIdcardResponse.getCard_info() != null) {
                    // Replacing mCardList means the next getQrCodeData decodes the newly bound
                    // card's certificate.
                    mCardList = bindIdcardResponse.getCard_info();
                    /**
                     * 将绑定证件存储到本地
                     */
                    if (!PhoneInfoUtils.isLoginSuccess(IdentityCodeOutActivity.this)) {
                        // Stored as a JSON array under "bindIdCard". The first entry with the same
                        // name and card id is removed and the new card is appended, so a stored
                        // [A, B] where B rebinds becomes [A, B'].
                        String systemConfig = ShareManager.getValue(IdentityCodeOutActivity.this, "bindIdCard");
                        if (!TextUtils.isEmpty(systemConfig)) {
                            cardLists = JSONArray.parseArray(systemConfig, CardList.class);
                            // Removing through the iterator avoids a
                            // ConcurrentModificationException; break stops after the first match,
                            // so only one old entry is dropped. The loop variable shadows the
                            // cardLists field.
                            for (Iterator itor = cardLists.iterator();
                                 itor.hasNext(); ) {
                                CardList cardLists = (CardList) itor.next();
                                if (cardLists.getName().equals(bindIdcardResponse.getCard_info().getName())
                                        && cardLists.getCard_id().equals(bindIdcardResponse.getCard_info().getCard_id())) {
                                    itor.remove();
                                    break;
                                }
                            }
                            cardLists.add(bindIdcardResponse.getCard_info());
                        } else {
                            cardLists.add(bindIdcardResponse.getCard_info());
                        }
                        // The updated list is written back to shared preferences.
                        ShareManager.setValue(IdentityCodeOutActivity.this, "bindIdCard", JSONArray.toJSONString(cardLists));
                    }

                    //发送本地广播
                    EventBusUtils.post(bindIdcardResponse.getCard_info());
                    // Starts a fresh code cycle for the newly bound card.
                    getApplyData();
                }

            }

            @Override
            public void failure(RestError error) {
                closeProgress();
                ToastUtils.showToastLong(error.msg);
            }
        }));
    }
}
