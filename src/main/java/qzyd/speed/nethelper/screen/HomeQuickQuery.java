/*
 * Shows a home-screen strip of four quick-query slots with account figures, plus four shortcut
 * buttons. setConfig gives each slot a title, a unit and a click target from config. setViewByType
 * ties the slot's value views to the fee, minute, real-fee or point aliases. setUserInfo then
 * fills those aliases from values cached in ShareManager, and loadUserInfo starts three network
 * requests whose callbacks update the cache and the same aliases. When the user is not logged in,
 * setEmpty shows placeholders and sends every click to the login screen. setConfig must run before
 * any values can show, because every data setter writes only through the aliases it binds.
 */
package qzyd.speed.nethelper.screen;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

import qzyd.speed.bmsh.activities.login.LoginActivity_;
import qzyd.speed.bmsh.meals.widget.FontCustom;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.DynamicParams;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.https.response.FeeBalance_Response;
import qzyd.speed.nethelper.https.response.Get_Phonefare_Response;
import qzyd.speed.nethelper.https.response.Phonefare_Response;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

public class HomeQuickQuery extends LinearLayout{

    /**
     * Page label passed to every GroupAction event call made below.
     */
    private final String CLASS_NAME = "首页";
    /**
     * Each of the four slot groups has a container, title, value, unit, button and hot badge.
     * Index i of the config lists in setConfig and setButton picks first (0) through fourth (3).
     */
    private LinearLayout ll_first;
    private TextView tv_first_title;
    private TextView tv_first;
    private TextView tv_first_unit;
    private TextView btn_first;
    private ImageView iv_first_hot;

    private LinearLayout ll_second;
    private TextView tv_second_title;
    private TextView tv_second;
    private TextView tv_second_unit;
    private TextView btn_second;
    private ImageView iv_second_hot;

    private LinearLayout ll_third;
    private TextView tv_third_title;
    private TextView tv_third;
    private TextView tv_third_unit;
    private TextView btn_third;
    private ImageView iv_third_hot;

    private LinearLayout ll_fourth;
    private TextView tv_fourth_title;
    private TextView tv_fourth;
    private TextView tv_fourth_unit;
    private TextView btn_fourth;
    private ImageView iv_fourth_hot;

    private String msisdn;
    /**
     * Cached point count read in setUserInfo, defaulting to 0 when nothing is stored.
     */
    private int inte_balance;//积分
    private String leftMinute = "";
    /**
     * Holds the fee result parsed from the cached JSON in setUserInfo.
     */
    private FeeBalance_Response fee_response;

    /**
     * The six fields from here down are aliases to slot views, assigned only by setViewByType.
     * They stay null until a config entry with the matching type arrives, so each setter checks
     * for null and skips unbound figures. Types 114 and 116 bind no unit alias.
     */
    private TextView tv_fee;//费用
    private TextView tv_fee_unit;
    private TextView tv_minute;
    private TextView tv_point;
    private TextView tv_real_fee;
    private TextView tv_real_unit;

    private final static String TAG = "HomeQuickQuery";
    private Context mContext;

    public HomeQuickQuery(Context context) {
        super(context);
        initView(context);
    }

    public HomeQuickQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeQuickQuery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * All three constructors run this. It inflates the layout into this view and caches every
     * child view. Only the four value views get the custom typeface.
     */
    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.home_quick_query, this);

        ll_first = (LinearLayout) findViewById(R.id.ll_first);
        tv_first_title = (TextView) findViewById(R.id.tv_first_title);
        tv_first = (TextView) findViewById(R.id.tv_first);
        tv_first_unit = (TextView) findViewById(R.id.tv_first_unit);
        btn_first = (TextView) findViewById(R.id.btn_first);
        iv_first_hot = (ImageView) findViewById(R.id.iv_first_hot);

        ll_second = (LinearLayout) findViewById(R.id.ll_second);
        tv_second_title = (TextView) findViewById(R.id.tv_second_title);
        tv_second = (TextView) findViewById(R.id.tv_second);
        tv_second_unit = (TextView) findViewById(R.id.tv_second_unit);
        btn_second = (TextView) findViewById(R.id.btn_second);
        iv_second_hot = (ImageView) findViewById(R.id.iv_second_hot);

        ll_third = (LinearLayout) findViewById(R.id.ll_third);
        tv_third_title = (TextView) findViewById(R.id.tv_third_title);
        tv_third = (TextView) findViewById(R.id.tv_third);
        tv_third_unit = (TextView) findViewById(R.id.tv_third_unit);
        btn_third = (TextView) findViewById(R.id.btn_third);
        iv_third_hot = (ImageView) findViewById(R.id.iv_third_hot);

        ll_fourth = (LinearLayout) findViewById(R.id.ll_fourth);
        tv_fourth_title = (TextView) findViewById(R.id.tv_fourth_title);
        tv_fourth = (TextView) findViewById(R.id.tv_fourth);
        tv_fourth_unit = (TextView) findViewById(R.id.tv_fourth_unit);
        btn_fourth = (TextView) findViewById(R.id.btn_fourth);
        iv_fourth_hot = (ImageView) findViewById(R.id.iv_fourth_hot);

        tv_first.setTypeface(FontCustom.setFont(mContext));
        tv_second.setTypeface(FontCustom.setFont(mContext));
        tv_third.setTypeface(FontCustom.setFont(mContext));
        tv_fourth.setTypeface(FontCustom.setFont(mContext));
    }

    /**
     * Types 114 and 116 get the unit "分"; every other type, for example 113, gets "元".
     */
    private String getUnitName(int eType) {
        String unitName = "元";
        if (eType == 114 || eType == 116) {
            unitName = "分";
        }
        return  unitName;
    }

    /**
     * Points a data alias at this slot's views. A type outside 113 to 116 binds nothing, and that
     * slot's value is never filled. If two slots carry the same type, the later slot wins the
     * alias.
     */
    private void setViewByType(TextView tv, TextView tvUnit, int eType) {
        if (eType == 113) {
            tv_fee = tv;
            tv_fee_unit = tvUnit;
        } else if (eType == 114) {
            tv_minute = tv;
        } else if (eType == 115) {
            tv_real_fee = tv;
            tv_real_unit = tvUnit;
        } else if (eType == 116) {
            tv_point = tv;
        }
    }

    /**
     * Only the first four entries are used; extra entries are ignored, and missing ones leave the
     * remaining slots untouched. Each entry's JumpClassUtil becomes its container's click
     * listener. setUserInfo runs after the loop, so the cached values land in the views just
     * bound, or setEmpty replaces these listeners when logged out.
     */
    public void setConfig(List<ElementConf> indexScreenElementConfList) {
        for (int i = 0; i < indexScreenElementConfList.size(); i++) {
            ElementConf item = indexScreenElementConfList.get(i);
            JumpClassUtil jump = new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK, item);
            if (i == 0) {
                setViewByType(tv_first, tv_first_unit, item.eType);
                tv_first_title.setText(item.iconName + " >");
                tv_first_unit.setText(getUnitName(item.eType));
                ll_first.setOnClickListener(jump);
            } else if (i == 1) {
                setViewByType(tv_second, tv_second_unit, item.eType);
                tv_second_title.setText(item.iconName + " >");
                tv_second_unit.setText(getUnitName(item.eType));
                ll_second.setOnClickListener(jump);
            } else if (i == 2) {
                setViewByType(tv_third, tv_third_unit, item.eType);
                tv_third_title.setText(item.iconName + " >");
                tv_third_unit.setText(getUnitName(item.eType));
                ll_third.setOnClickListener(jump);
            } else if (i == 3) {
                setViewByType(tv_fourth, tv_fourth_unit, item.eType);
                tv_fourth_title.setText(item.iconName + " >");
                tv_fourth_unit.setText(getUnitName(item.eType));
                ll_fourth.setOnClickListener(jump);
            }
        }
        setUserInfo();
    }

    /**
     * Returns VISIBLE only when dynamicParams parses to a DynamicParams whose isHot equals the
     * string "1". A null or empty string, any other isHot value, or JSON that throws a
     * RuntimeException while parsing gives GONE. A parse failure is only logged.
     */
    private int checkHot(ElementConf item) {
        int visible = View.GONE;
        if (item.dynamicParams != null && !TextUtils.isEmpty(item.dynamicParams)) {
            try {
                DynamicParams dynamicParams = JSON.parseObject(item.dynamicParams, DynamicParams.class);
                if (dynamicParams != null && "1".equals(dynamicParams.isHot)) {
                    visible = View.VISIBLE;
                }
            } catch (RuntimeException e) {
                LogUtils.d(TAG, "checkHot parse failed");
            }
        }
        return visible;
    }

    /**
     * Labels up to four buttons with iconName, gives each the entry's jump listener and shows its
     * hot badge. If this runs after setEmpty, it replaces the login listeners on the buttons, but
     * not on the containers.
     */
    public void setButton(List<ElementConf> indexScreenElementConfList) {
        for (int i = 0; i < indexScreenElementConfList.size(); i++) {
            ElementConf item = indexScreenElementConfList.get(i);
            JumpClassUtil jump = new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK, item);
            if (i == 0) {
                btn_first.setText(item.iconName);
                btn_first.setOnClickListener(jump);
                iv_first_hot.setVisibility(checkHot(item));
            } else if (i == 1) {
                btn_second.setText(item.iconName);
                btn_second.setOnClickListener(jump);
                iv_second_hot.setVisibility(checkHot(item));
            } else if (i == 2) {
                btn_third.setText(item.iconName);
                btn_third.setOnClickListener(jump);
                iv_third_hot.setVisibility(checkHot(item));
            } else if (i == 3) {
                btn_fourth.setText(item.iconName);
                btn_fourth.setOnClickListener(jump);
                iv_fourth_hot.setVisibility(checkHot(item));
            }
        }
    }

    /**
     * Sets all four value views to "---" and points every container and button at one shared login
     * listener. This replaces any listeners that setConfig or setButton set earlier.
     */
    public void setEmpty() {
        tv_first.setText("---");
        tv_second.setText("---");
        tv_third.setText("---");
        tv_fourth.setText("---");

        OnClickListener loginListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(mContext,
                        LoginActivity_.class);
                intent.putExtra("exit", true);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        };
        ll_first.setOnClickListener(loginListener);
        ll_second.setOnClickListener(loginListener);
        ll_third.setOnClickListener(loginListener);
        ll_fourth.setOnClickListener(loginListener);

        //快捷查询ICON点击登录
        btn_first.setOnClickListener(loginListener);
        btn_second.setOnClickListener(loginListener);
        btn_third.setOnClickListener(loginListener);
        btn_fourth.setOnClickListener(loginListener);
    }


    /**
     * Reads the phone number, points and minutes from storage before the login check. When the
     * user is logged out, or mContext is null, it shows placeholders and stops. Otherwise it shows
     * the cached minutes, points and fee first, so the slots are filled before the network
     * answers, and then loadUserInfo refreshes them.
     */
    private void setUserInfo() {
        msisdn = PhoneInfoUtils.getLoginPhoneNum(App.context);
        inte_balance = ShareManager.getInt(App.context,
                Constant.USER_POINT_VALUE, 0);
        leftMinute = ShareManager.getValue(App.context, "user_left_minute");

        if (!PhoneInfoUtils.isLoginSuccess(App.context) || mContext == null) {
            setEmpty();
            return;
        }
        setMinite(leftMinute);
        // setUserPointBalance takes a response object, so the cached int is wrapped in one.
        Get_Phonefare_Response phonePoint = new Get_Phonefare_Response();
        phonePoint.inte_balance = inte_balance;
        setUserPointBalance(phonePoint);

        String feeStr = ShareManager.getValue(App.context, "user_fee_response");
        // The fee cache is parsed and shown only when something is stored, which happens after a
        // successful fee request.
        if (!TextUtils.isEmpty(feeStr)) {
            fee_response = JSON.parseObject(feeStr, FeeBalance_Response.class);
            setUserRealFee(fee_response);
        }
        loadUserInfo();
    }

    /**
     * Writes only when some slot has type 114. The + "" turns the value into text for setText.
     */
    private void setMinite(String minite) {
        LogUtils.d(TAG, "setMinite minite=" + minite);
        if (tv_minute != null) {
            tv_minute.setText(minite + "");
        }
    }

    /**
     * For an out-of-accounting response, both fee views hide their units and show
     * outOfAccounting_showStr1. Otherwise the Kyye map fills tv_fee and the Dyxf map fills
     * tv_real_fee.
     */
    private void setUserRealFee(FeeBalance_Response response) {
        LogUtils.d(TAG, "setUserRealFee=" + response.total_amount_value);

        if (response.outOfAccounting) {
            if (tv_fee != null) {
                tv_fee_unit.setVisibility(View.GONE);
                tv_fee.setText(response.outOfAccounting_showStr1);
            }
            if (tv_real_fee != null) {
                tv_real_unit.setVisibility(View.GONE);
                tv_real_fee.setText(response.outOfAccounting_showStr1);
            }
        } else {
            if (response.summary != null) {
                if (response.summary.getKyye() != null && tv_fee != null) {
                    // Each entry overwrites the text, so the last entry in iteration order is the
                    // one shown. A value starting with "-", for example "-12.50", shows as
                    // "-12.50" in c_yellow.
                    for (Map.Entry<String, String> vo : response.summary.getKyye().entrySet()) {
                        tv_fee.setText(vo.getValue());
                        if (vo.getValue().startsWith("-")) {
                            tv_fee.setTextColor(getResources().getColor(R.color.c_yellow));
                        }
                    }
                }

                if (response.summary.getDyxf() != null && tv_real_fee != null) {
                    for (Map.Entry<String, String> vo : response.summary.getDyxf().entrySet()) {
                        tv_real_fee.setText(vo.getValue());
                        if (vo.getValue().startsWith("-")) {
                            tv_real_fee.setTextColor(getResources().getColor(R.color.c_yellow));
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows inte_balance as text, only when some slot has type 116.
     */
    private void setUserPointBalance(Get_Phonefare_Response phonePoint) {
        LogUtils.d(TAG, "setUserPointBalance inte_balance=" + phonePoint.inte_balance);
        if (tv_point != null) {
            tv_point.setText(phonePoint.inte_balance + "");
        }
    }

    /**
     * Repeats the login and context check from setUserInfo, so it can be called on its own to
     * refresh. The three requests run independently, and their callbacks can arrive in any order,
     * since each writes a different alias and cache key.
     */
    public void loadUserInfo() {
        if (!PhoneInfoUtils.isLoginSuccess(App.context) || mContext == null) {
            return;
        }
        requestQueryPhoneFair();
        requestUserFeeBalance();
        requestUserPointExchange();
    }

    /**
     * Logs event "01" before the request. It then logs "99" on success, or "-99" when the server
     * reports failure or the call fails. Only transport failures add the mapped error message.
     */
    private void requestQueryPhoneFair() {
        GroupAction.updateHFCXEventMainPage(CLASS_NAME, "01");
        NetmonitorManager.queryPhonefare(new RestCallBackLLms<Phonefare_Response>() {
            @Override
            public void success(Phonefare_Response fareresponse) {
                if (fareresponse.isSuccess()) {
                    GroupAction.updateHFCXEventMainPage(CLASS_NAME, "99");
                    // Remaining minutes is total minus used; for example, phoneSum 500 and
                    // phoneUsed 120 give 380. This local shadows the leftMinute field, which stays
                    // at the value read in setUserInfo.
                    long leftMinute = fareresponse.phoneSum - fareresponse.phoneUsed;
                    // Stored as a string under the key setUserInfo reads, so the next load shows
                    // it from cache.
                    ShareManager.setValue(App.context, "user_left_minute", "" + leftMinute);
                    setMinite("" + leftMinute);
                } else {
                    GroupAction.updateHFCXEventMainPage(CLASS_NAME, "-99");
                }
            }

            @Override
            public void failure(RestError error) {
                GroupAction.updateHFCXEventMainPage(CLASS_NAME, "-99",
                        ConnectNetErrorShow.getErrorMsg(error.code));
            }
        });
    }

    /**
     * Fee query using the same "01", "99" and "-99" event pattern. A server-side failure also logs
     * returnInfo.
     */
    private void requestUserFeeBalance() {
        GroupAction.updateHFCXEventMainPage(CLASS_NAME, "01");
        NetmonitorManager.queryFeeBalance(new RestCallBackLLms<FeeBalance_Response>() {
            @Override
            public void success(FeeBalance_Response fareresponse) {
                if (fareresponse.isSuccess()) {
                    GroupAction.updateHFCXEventMainPage(CLASS_NAME, "99");
                    // The whole response is serialized under "user_fee_response". setUserInfo
                    // parses it back into FeeBalance_Response, so the stored fields must stay
                    // compatible with that class.
                    ShareManager.setValue(mContext, "user_fee_response", JSON.toJSONString(fareresponse));
                    setUserRealFee(fareresponse);
                } else {
                    GroupAction.updateHFCXEventMainPage(CLASS_NAME, "-99",
                            fareresponse.returnInfo);
                }
            }

            @Override
            public void failure(RestError error) {
                GroupAction.updateHFCXEventMainPage(CLASS_NAME, "-99",
                        ConnectNetErrorShow.getErrorMsg(error.code));
            }
        });
    }

    /**
     * Point query using the separate JFCX event methods with the same "01", "99" and "-99" codes.
     */
    private void requestUserPointExchange() {
        GroupAction.updateJFCXEventMainPage(CLASS_NAME, "01");
        NetmonitorManager.getUserPointExchange(new RestCallBackLLms<Get_Phonefare_Response>() {
            @Override
            public void success(Get_Phonefare_Response phonePoint) {
                if (phonePoint.isSuccess()) {
                    GroupAction.updateJFCXEventMainPage(CLASS_NAME, "99");
                    // Stored as an int under Constant.USER_POINT_VALUE, the key that setUserInfo
                    // reads with default 0.
                    ShareManager.setInt(App.context, Constant.USER_POINT_VALUE, phonePoint.inte_balance);
                    setUserPointBalance(phonePoint);
                } else {
                    GroupAction.updateJFCXEventMainPage(CLASS_NAME, "-99", phonePoint.returnInfo);
                }
            }

            @Override
            public void failure(RestError error) {
                GroupAction.updateJFCXEventMainPage(CLASS_NAME, "-99",
                        ConnectNetErrorShow.getErrorMsg(error.code));
            }
        });
    }
}
