/*
 * Keeps the app's login state in stored values. isLogin reports a login when both the saved phone
 * number and the verify code, read through PhoneInfoUtils, are non-empty. logout clears those two
 * values and other cached profile, package and session entries through ShareManager, so isLogin
 * reads false afterwards. loginByToken starts an asynchronous token login and hands the result to
 * the caller's callback.
 */
package qzyd.speed.bmsh.utils;

import android.content.Context;
import android.text.TextUtils;

import qzyd.speed.bmsh.constants.Constants;
import qzyd.speed.bmsh.model.LoginContent;
import qzyd.speed.bmsh.model.LoginInfo;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.networkLLms.ApiClientLLms;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

import retrofit.Call;

public class UserManagersUtils {
    /**
     * 是否登录
     */
    public synchronized static boolean isLogin() {
        // The user counts as logged in only when both values are non-empty. Clearing either one,
        // as logout does, makes this return false.
        return !TextUtils.isEmpty(PhoneInfoUtils.getLoginPhoneNum(App.getInstance()))&&!TextUtils.isEmpty(PhoneInfoUtils.getVerifyCode(App.getInstance()));
    }

    public static void gotoMain(Context ctx) {
    }
    public static void logout(){
        ShareManager.setValue(App.getInstance(),Constant.APPTHREE_VERIFY_CODE,"");
        ShareManager.setValue(App.getInstance(), Constant.APPTHREE_USER_CITY_CODE,"");
        // Instead of being cleared, the login state is written as the int 15.
        ShareManager.setInt(App.getInstance(),Constant.APPTHREE_LOGIN_STATE,15);
        ShareManager.setValue(App.getInstance(),Constant.APPTHREE_LOGIN_TIME,"");
        ShareManager.setValue(App.getInstance(),"appthree_user_phone_fare","");
        ShareManager.setValue(App.getInstance(),Constant.USER_FLOW,"");
        // The long entries are reset to 0 and the string entries to empty text, so readers find a
        // blank value rather than stale data.
        ShareManager.setLong(App.getInstance(),"app_d_value_key",0);
        ShareManager.setValue(App.getInstance(),Constant.MY_MEAL,"");
        ShareManager.setValue(App.getInstance(),"appthree_best_fresh_meal","");
        ShareManager.setLong(App.getInstance(),Constant.USER_STAR_TIEM,0);
        ShareManager.setValue(App.getInstance(),Constant.USER_STAR_VALUE,"");
        ShareManager.setValue(App.getInstance(),"nickName","");
        ShareManager.setValue(App.getInstance(),"head","");
        ShareManager.setValue(App.getInstance(),"headId","");
        // Clearing the phone number here, along with the verify code above, is what makes isLogin
        // return false.
        PhoneInfoUtils.setLoginPhoneNum("", App.getInstance());
        ShareManager.setValue(App.getInstance(),"sim_phone","");
        ShareManager.setValue(App.getInstance(),Constants.USER_PROFILE,"");
        ShareManager.setBooleanValue(App.getInstance(),Constants.SP_MCLOUDSSO_LOGIN_STATE,false);
    }

    /**
     * 使用 token 登录，异步回调结果
     */
    public static Call loginByToken(String  token, RestNewCallBack<LoginInfo> callBack) {

        // The token is wrapped in a LoginContent body and sent with the login request.
        LoginContent requestEntity = new LoginContent(token);
        Call<LoginInfo> call = ApiClientLLms.getApiService().login(requestEntity);
        // enqueue runs the request in the background and reports success or failure to callBack.
        // The Call is returned so the caller can cancel it.
        call.enqueue(callBack);
        return call;


    }
}
