/*
 * Opens the MCloud SDK's album, contacts or SMS screens, first getting an SSO token through
 * AuthnHelper whenever the SDK reports no login. The *Check methods store the target in mType,
 * show the wait dialog and ask for a token. The token reply comes back as message 2; the handler
 * fills mCloudLoginConfig with phone number, token and pintype "4", then runs the loginSSO call
 * that mType selects. That call's result comes back as message 1, 4 or 5, which opens the screen
 * or shows a toast, and dismisses the dialog. getInitCloudAccessToken takes its own route through
 * message 10 and only logs in.
 */
package qzyd.speed.nethelper.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.chinamobile.mcloud.common.sdk.MCloudInitConfig;
import com.chinamobile.mcloud.common.sdk.MCloudLoginConfig;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.cmic.cmccssolibrary.auth.AuthnHelper;
import com.cmic.cmccssolibrary.auth.TokenListener;

import org.json.JSONObject;

import qzyd.speed.bmsh.dialog.WaitDialog;
import qzyd.speed.nethelper.app.App;

/**
 * MCloud 登录处理类
 */
public class CloudUtils {
    private String curVersionCode = "";

    /**
     * Shared login settings that every loginSSO and reLoginSSO call here passes on; only the
     * message 2 and message 10 paths fill them, so a login started before either has run sends an
     * unfilled config.
     */
    private MCloudLoginConfig mCloudLoginConfig = new MCloudLoginConfig();
    private MCloudInitConfig mCloudInitConfig = new MCloudInitConfig();

    /**
     * The screen waiting for a token: 1 album, 2 re-login, 3 contacts, 4 SMS; read when message 2
     * arrives, so a second request made before the first token returns overwrites the first
     * target.
     */
    private int mType = 0;
    //处理登录及认证结果
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    // msg.obj holds the boxed Boolean set in launchAlbum's onLoginResult; the cast
                    // unboxes it.
                    boolean loginResult1 = (boolean) msg.obj;

                    if (loginResult1) {
                        MCloudSDK.getInstance().enterAlbum(context);
                    } else {
                        ToastUtils.showToastShort("登录失败");
                    }
                    // Dismissed on success and on failure alike, ending the wait that
                    // launchAlbumCheck began.
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }
                    break;
                case 2:
                    JSONObject jsonObj = (JSONObject) msg.obj;
                    // A null reply from AuthnHelper ends the flow here with a toast and no login
                    // attempt.
                    if (jsonObj == null) {
                        ToastUtils.showToastShort("认证失败,请稍候重试");
                        if (waitDialog != null && waitDialog.isShowing()) {
                            waitDialog.dismiss();
                        }
                    } else {
                        String resultCode = jsonObj.optString("resultCode", "");
                        // Only this exact code is taken as success; any other code, including a
                        // missing one (defaulted to ""), shows resultDesc or a generic toast
                        // instead.
                        if ("103000".equals(resultCode)) {
                            String token = jsonObj.optString("token", "");
                            if (mCloudLoginConfig != null) {
                                MCloudLoginConfig config = mCloudLoginConfig.setPassid(PhoneInfoUtils.getLoginPhoneNum(App.context));
                                config.setSsoToken(TextUtils.isEmpty(token) ? "" : token)
                                        .setPintype("4");
                                // For targets 1, 3 and 4 the dialog stays up until their login
                                // result message arrives; for 2 no result is awaited, so it is
                                // dismissed right after reLoginSSO.
                                if (mType == 1) {
                                    launchAlbum();
                                } else if (mType == 2) {
                                    MCloudSDK.getInstance().reLoginSSO(mCloudLoginConfig);
                                    if (waitDialog != null && waitDialog.isShowing()) {
                                        waitDialog.dismiss();
                                    }
                                } else if (mType == 3) {
                                    enterContact();
                                } else if (mType == 4) {
                                    enterSms();
                                }
                            }

                        } else {
                            String resultString = jsonObj.optString("resultDesc");
                            if (TextUtils.isEmpty(resultString)) {
                                ToastUtils.showToastShort("认证失败,请稍候重试");
                            } else {
                                ToastUtils.showToastShort(resultString);
                            }
                            if (waitDialog != null && waitDialog.isShowing()) {
                                waitDialog.dismiss();
                            }
                        }
                    }
                    break;
                case 4:
                    boolean loginResult3 = (boolean) msg.obj;
                    if (loginResult3) {
                        MCloudSDK.getInstance().enterContact(context);
                    } else {
                        ToastUtils.showToastShort("登录失败");
                    }
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }
                    break;
                case 5:
                    boolean loginResult4 = (boolean) msg.obj;
                    if (loginResult4) {
                        MCloudSDK.getInstance().enterSms(context);
                    } else {
                        ToastUtils.showToastShort("登录失败");
                    }
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }
                    break;
                // The token is "" when the reply was null or unsuccessful (see
                // parseResponseFromGetToken1), yet it is still stored and the login still runs;
                // passid and pintype are set before the token.
                case 10:
                    String mToken = (String) msg.obj;
                    if (mCloudLoginConfig != null) {
                        loginInitCloud();
                        mCloudLoginConfig.setSsoToken(mToken);
                    }
                    initLoginCloud();
                    break;
                default:
                    break;
            }

            // Returning false lets Handler go on to its own handleMessage, which does nothing for
            // a plain Handler.
            return false;
        }
    });

    private Context context;

    WaitDialog waitDialog;

    /**
     * The context is kept for the SDK enter* calls and AuthnHelper, and the wait dialog is created
     * from it.
     */
    public CloudUtils(Context context) {
        this.context = context;
        waitDialog = new WaitDialog(context);
    }

    private boolean checkIsLogined() {
        return MCloudSDK.getInstance().checkIsLogined();
    }

    private void loginInitCloud() {
        mCloudLoginConfig.setPintype("4");
        mCloudLoginConfig.setPassid(PhoneInfoUtils.getLoginPhoneNum(App.getInstance()));
    }

    /**
     * Logs in with whatever mCloudLoginConfig holds; all three callbacks are empty, so no result
     * or re-login request reaches the caller.
     */
    public void initLoginCloud() {

        MCloudSDK.getInstance().loginSSO(mCloudLoginConfig, new MCloudSDK.Callback() {
            @Override
            public void onPreLogin() {

            }

            @Override
            //登录结果
            public void onLoginResult(boolean success, String result) {

            }

            @Override
            public void loginAgain(boolean deleteCookie) {

            }
        });
    }

    /**
     * If already logged in, the album opens at once; otherwise the request continues
     * asynchronously through the token reply (message 2, target 1).
     */
    public void launchAlbumCheck() {
        if (checkIsLogined()) {
            MCloudSDK.getInstance().enterAlbum(context);
        } else {
            mType = 1;
            if (waitDialog != null) {
                waitDialog.show();
            }
            getCloudToken();
        }
    }

    /**
     * Same as launchAlbumCheck for the contacts screen, using target 3.
     */
    public void enterContactCheck() {
        if (checkIsLogined()) {
            MCloudSDK.getInstance().enterContact(context);
        } else {
            mType = 3;
            if (waitDialog != null) {
                waitDialog.show();
            }
            getCloudToken();
        }
    }

    /**
     * Same as launchAlbumCheck for the SMS screen, using target 4.
     */
    public void enterSmsCheck() {
        if (checkIsLogined()) {
            MCloudSDK.getInstance().enterSms(context);
        } else {
            mType = 4;
            if (waitDialog != null) {
                waitDialog.show();
            }
            getCloudToken();
        }
    }

    /**
     * Needs mCloudLoginConfig already filled by message 2; the result is posted as message 4, and
     * when the SDK asks for a new login with deleteCookie it logs in again with the same config,
     * not a fresh token.
     */
    public void enterContact() {
        MCloudSDK.getInstance().loginSSO(mCloudLoginConfig, new MCloudSDK.Callback() {
            @Override
            public void onPreLogin() {

            }

            @Override
            //登录结果
            public void onLoginResult(boolean success, String result) {
                Message msg = new Message();
                msg.obj = success;
                msg.what = 4;
                handler.sendMessage(msg);
            }

            @Override
            public void loginAgain(boolean deleteCookie) {
                //需要token登录
                if (deleteCookie) {
                    MCloudSDK.getInstance().reLoginSSO(mCloudLoginConfig);
                }
            }
        });
    }

    /**
     * Mirrors enterContact with result message 5 for the SMS screen.
     */
    public void enterSms() {
        MCloudSDK.getInstance().loginSSO(mCloudLoginConfig, new MCloudSDK.Callback() {
            @Override
            public void onPreLogin() {

            }

            @Override
            //登录结果
            public void onLoginResult(boolean success, String result) {
                Message msg = new Message();
                msg.obj = success;
                msg.what = 5;
                handler.sendMessage(msg);
            }

            @Override
            public void loginAgain(boolean deleteCookie) {
                //需要token登录
                if (deleteCookie) {
                    MCloudSDK.getInstance().reLoginSSO(mCloudLoginConfig);
                }
            }
        });
    }

    public void launchAlbum() {
        firstCurrent = System.currentTimeMillis();
        // Logs seconds from the token request to this point; e.g. token asked at 1000 ms and
        // reached here at 2500 ms gives "first:1.5s".
        LogUtils.e("ceshi", "first:" + ((float) (firstCurrent - current) / 1000f) + "s");
        MCloudSDK.getInstance().loginSSO(mCloudLoginConfig, new MCloudSDK.Callback() {
            @Override
            public void onPreLogin() {

            }

            @Override
            //登录结果
            public void onLoginResult(boolean success, String result) {
                secondCurrent = System.currentTimeMillis();
                // Logs how long loginSSO took to report, measured from firstCurrent.
                LogUtils.e("ceshi", "second:" + ((float) (secondCurrent - firstCurrent) / 1000f) + "s");
                Message msg = new Message();
                msg.obj = success;
                msg.what = 1;
                handler.sendMessage(msg);
            }

            @Override
            public void loginAgain(boolean deleteCookie) {
                //需要token登录
                if (deleteCookie) {
                    // Unlike enterContact, this asks for a fresh token, and message 2 then calls
                    // reLoginSSO under target 2 rather than opening the album again.
                    mType = 2;
                    getCloudToken();
                }
            }
        });
    }

    /**
     * Millisecond timestamps used only by the timing logs in launchAlbum.
     */
    long current = 0;
    long firstCurrent = 0;
    long secondCurrent = 0;

    private void getCloudToken() {
        // Marks the start of the token request so launchAlbum can log the wait.
        current = System.currentTimeMillis();
        getCloudAccessToken();
    }

    private void getCloudAccessToken() {
        AuthnHelper mAuthnHelper = AuthnHelper.getInstance(context);
        mAuthnHelper.init("YOUR_APP_ID", "YOUR_APP_KEY");
        // The reply is posted unparsed so the handler can pick the success or error path and read
        // resultDesc.
        mAuthnHelper.getTokenImp("3", new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject jsonObject) {
                Message message = new Message();
                message.what = 2;
                message.obj = jsonObject;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Unlike getCloudAccessToken, the reply is reduced to a token string here, so message 10 never
     * sees the error description.
     */
    public void getInitCloudAccessToken() {
        AuthnHelper mAuthnHelper = AuthnHelper.getInstance(context);
        mAuthnHelper.init("YOUR_APP_ID", "YOUR_APP_KEY");
        mAuthnHelper.getTokenImp("3", new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject jsonObject) {
                String smsToken = parseResponseFromGetToken1(jsonObject);
                Message message = new Message();
                message.what = 10;
                message.obj = smsToken;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Yields the token only when resultCode equals "103000"; a null reply or any other code gives
     * "", and a missing token field also gives "" through optString.
     */
    private String parseResponseFromGetToken1(JSONObject json) {
        if (json == null) {
            return "";
        }
        String resultCode = json.optString("resultCode", "");
        String token = "";
        if ("103000".equals(resultCode)) {
            token = json.optString("token");
        }
        return token;
    }

    private String parseResponseFromGetToken2(JSONObject json) {
        if (json == null) {
            return "";
        }
        String resultCode = json.optString("resultCode", "");
        String token = "";
        if ("103000".equals(resultCode)) {
            token = json.optString("token");
        }
        return token;
    }
}
