/*
 * A bottom popup collects one of three identity checks: an SMS verification code (type 1), an ID
 * card number (type 2) or a service password (type 3). init picks the layout by type and wires the
 * input and buttons, then setPopupWindow shows that layout as the popup's content. When opened
 * from a CardTemplate page with a Buttons config, the popup encrypts the input with
 * AesEncryptUtil, posts it to the button's URL and reads the JSON reply itself. Otherwise it
 * forwards clicks and finished passwords to listeners the caller registers. The verification
 * countdown lives in the static CountDownTimerUtil, so it is shared with other popups that use
 * that utility.
 */
package com.melvera.cardtemplate.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.melvera.cardtemplate.R;
import com.melvera.cardtemplate.bean.Buttons;
import com.melvera.cardtemplate.utils.AesEncryptUtil;
import com.melvera.cardtemplate.utils.CountDownTimerUtil;
import com.melvera.cmallmedialib.utils.CmosLog;
import com.melvera.cmallmedialib.utils.httputils.HttpUtils;
import com.melvera.cmallmedialib.utils.httputils.callback.CommCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The popup is also its own click listener; the caller-handled branches register `this` so that
 * clicks reach onClick and are passed on to mListener.
 */
public class PopWinIdentify extends PopupWindow implements View.OnClickListener {
    private Context mContext;

    /**
     * Set only for type 1; in the other layouts it stays null.
     */
    private EditText etVerify;
    private View mPopView;
    private OnItemClickListener mListener;
    private Button btnOk;
    private TextView tvGetVerifyCode;
    private CountDownTimer counter;
    /**
     * Set only for type 2 and read by getTextContent and requestIdCard.
     */
    private EditText etId;
    /**
     * Set only for type 3; requestPwd clears it after a rejected password.
     */
    private PwdInputView pwdInputView;

    /**
     * true 为 CardTemplate页面弹出, false 为其它页面弹出
     */
    private boolean isCardTemplate=false;
    /**
     * Holds the request config (verifyUrl, buttonUrl, serviceSeq, authType). It is read only in
     * the CardTemplate branches, which run only when it is non-null.
     */
    private Buttons button;

    /**
     * Public and found under the same id in all three layouts, so updateTitle and
     * updateTitleDefault work whatever the type.
     */
    public TextView tips_txt;
    public ImageView close_txt;

    /**
     * type =1为验证码弹框,type =2为身份证号弹框,type =3为服务密码弹框
     */
    private int type;

    /**
     * popwindow
     *
     * @param context
     * @param type  type =1为验证码弹框,type =2为身份证号弹框,type =3为服务密码弹框
     */
    public PopWinIdentify(Context context, int type) {
        super(context);
        mContext = context;
        this.type=type;
        // init must run before setPopupWindow, because setPopupWindow uses the mPopView that init
        // inflates. With this constructor isCardTemplate stays false and button stays null, so
        // init always takes the caller-handled branches.
        init(context,type);
        setPopupWindow(context);
    }


    /**
     * popwindow
     *  @param context
     * @param type  type =1为验证码弹框,type =2为身份证号弹框,type =3为服务密码弹框
     * @param isCardTemplate true 为 CardTemplate页面弹出, false 为其它页面弹出
     * @param buttons
     */
    public PopWinIdentify(Context context, int type,boolean isCardTemplate,Buttons buttons) {
        super(context);
        mContext = context;
        this.type = type;
        this.isCardTemplate=isCardTemplate;
        button=buttons;
        // isCardTemplate and button are assigned before init because init reads both to choose
        // between handling requests itself and forwarding them to the caller.
        init(context,type);
        setPopupWindow(context);
    }

    /**
     * 初始化
     *
     * @param context
     * @param type  type =1为验证码弹框,type =2为身份证号弹框,type =3为服务密码弹框
     */
    private void init(Context context, int type) {
        // Inflates the layout for the given type and caches its views in fields. Each case then
        // binds either self-handled listeners (when isCardTemplate is true and button is non-null)
        // or forwarding listeners. Any other type inflates nothing.
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (type){
            case 1:
                // 验证码弹框
                mPopView = inflater.inflate(R.layout.cm_layout_pop_identify_verify, null);
                close_txt = (ImageView) mPopView.findViewById(R.id.btn_pwd_close);
                tvGetVerifyCode = (TextView) mPopView.findViewById(R.id.tv_get_verify_code);
                tips_txt = (TextView) mPopView.findViewById(R.id.txt_pwd_tips);

                // If the shared utility reports that its counter is not empty, a countdown is
                // taken to be running already. The button is disabled and the utility's ticks are
                // pointed at this popup's label, so reopening the popup does not allow a second
                // request before the wait ends.
                boolean counte = CountDownTimerUtil.isCounterEmpty();
                if (!counte) {
                    tvGetVerifyCode.setEnabled(false);
                    CountDownTimerUtil.CountDownTimer();
                    CountDownTimerUtil.setTimerBackBack(new CountDownTimerUtil.TimerBack() {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            tvGetVerifyCode.setTextColor(mContext.getResources().getColor(R.color.cmcard_btn_gray_normal));
                            // The label shows whole seconds by integer division, for example 59400
                            // ms / 1000 = 59, giving "59s".
                            tvGetVerifyCode.setText((millisUntilFinished / 1000) + "s");
                        }

                        @Override
                        public void onFinish() {
                            tvGetVerifyCode.setTextColor(mContext.getResources().getColor(R.color.cmcard_btn_blue_normal));
                            tvGetVerifyCode.setText("再次获取");
                            // Once the countdown ends, the button is usable again and shows the
                            // retry text in blue.
                            tvGetVerifyCode.setEnabled(true);
                        }
                    });
                }
                btnOk = (Button) mPopView.findViewById(R.id.btn_ok);
                etVerify = (EditText) mPopView.findViewById(R.id.et_verify);
                // mContext is cast to Activity here, so a type 1 popup must be built with an
                // Activity context.
                showSoftInputFromWindow((Activity) mContext, etVerify);
                etVerify.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // OK is enabled, and given the enabled background, only while the field
                        // holds at least one character. Clearing the field disables it again.
                        if (s.length() > 0) {
                            btnOk.setEnabled(true);
                            btnOk.setBackgroundResource(R.drawable.cm_btn_ok_enable_roundcorner_right_shape);
                        } else {
                            btnOk.setEnabled(false);
                            btnOk.setBackgroundResource(R.drawable.cm_btn_ok_disable_roundcorner_right_shape);
                        }
                    }
                });
                // CardTemplate页面弹出
                if(isCardTemplate&&button!=null){
                    tvGetVerifyCode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The countdown starts and the field is cleared before the request is
                            // sent; if the server rejects the request, requestVerify stops the
                            // countdown again.
                            startCounter();
                            etVerify.setText("");
                            requestVerify(button);
                        }
                    });

                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 获取验证码请求数据解析
                            String verify = getTextContent();
                            // The tip is reset to neutral grey before validation, so an earlier
                            // red error does not stay on screen.
                            updateTitleDefault("请输入正确的验证码");

                            // The trimmed length is checked against 6, so "12345" shows the toast
                            // and "123456" is sent. The value that gets encrypted is the untrimmed
                            // text.
                            if (verify != null && verify.trim().length() < 6) {
                                Toast.makeText(mContext, "请输入正确的验证码哦~", Toast.LENGTH_SHORT).show();
                            } else {
                                //验证码办理
                                etVerify.setText("");
                                // verify was read before the field is cleared, so clearing does
                                // not change what is sent.
                                requestVerify(button, verify);
                            }
                        }
                    });

                    close_txt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });

                }else{
                    //点击事件责任给调用方处理
                    tvGetVerifyCode.setOnClickListener(this);
                    // In this branch the caller tells the get-code, OK and close views apart by
                    // the View handed to OnItemClickListener.
                    btnOk.setOnClickListener(this);
                    close_txt.setOnClickListener(this);
                }

                break;
            case 2:
                //身份证号弹框
                mPopView = inflater.inflate(R.layout.cm_layout_pop_identify_id, null);
                close_txt = (ImageView) mPopView.findViewById(R.id.btn_pwd_close);
                etId = (EditText) mPopView.findViewById(R.id.et_id);
                tips_txt = (TextView) mPopView.findViewById(R.id.txt_pwd_tips);

                // The ID layout has no get-code button and no countdown; only OK and close are
                // wired.
                btnOk = (Button) mPopView.findViewById(R.id.btn_ok);

                etId.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Same enable rule as the code field: OK is active only while the ID field
                        // is non-empty.
                        if (s.length() > 0) {
                            btnOk.setEnabled(true);
                            btnOk.setBackgroundResource(R.drawable.cm_btn_ok_enable_roundcorner_right_shape);
                        } else {
                            btnOk.setEnabled(false);
                            btnOk.setBackgroundResource(R.drawable.cm_btn_ok_disable_roundcorner_right_shape);
                        }
                    }
                });

                if(isCardTemplate&&button!=null){
                close_txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 获取身份证号请求数据解析
                        updateTitleDefault("请输入正确的身份证号");
                        String idCard = getTextContent();
                        // The same minimum of 6 trimmed characters as the code check; anything
                        // shorter stays local and only shows a toast.
                        if (idCard != null && idCard.trim().length() < 6) {
                            Toast.makeText(mContext, "请输入正确的身份证号哦~", Toast.LENGTH_SHORT).show();
                        } else {
                            // The ID is cleared before the network call, so after a reply the user
                            // always starts from an empty field.
                            etId.setText("");
                            requestIdCard(button,idCard);
                        }
                    }
                });
                }else{
                    //点击事件责任给调用方处理
                    close_txt.setOnClickListener(this);
                    btnOk.setOnClickListener(this);
                }

                break;
            case 3:
                //服务密码弹框
                mPopView = inflater.inflate(R.layout.cm_layout_pop_identify_service, null);
                close_txt = (ImageView) mPopView.findViewById(R.id.btn_pwd_close);
                tips_txt = (TextView) mPopView.findViewById(R.id.txt_pwd_tips);
                pwdInputView = (PwdInputView) mPopView.findViewById(R.id.cm_pwd_inputview);

                // Returning false lets every key event through to the input view's default
                // handling.
                pwdInputView.setOnKeyListener(new View.OnKeyListener(){
                    @Override
                    public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
                        return false;
                    }
                });
                if(isCardTemplate&&button!=null) {
                    close_txt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });

                    // The password view has no OK button; a request is sent as soon as the view
                    // reports that input is finished.
                    pwdInputView.setComparePassword(new PwdInputView.onPasswordListener() {
                        @Override
                        public void onDifference(String oldPsw, String newPsw) {
                        }

                        @Override
                        public void onEqual(String psw) {
                        }

                        @Override
                        public void inputFinished(String content) {
                            // 获取服务密码请求数据解析
                            requestPwd(button,content);
                        }
                    });
                }else{
                    //点击事件责任给调用方处理
                    close_txt.setOnClickListener(this);
                    pwdInputView.setComparePassword(new PwdInputView.onPasswordListener() {
                        @Override
                        public void onDifference(String oldPsw, String newPsw) {
                        }

                        @Override
                        public void onEqual(String psw) {
                        }

                        @Override
                        public void inputFinished(String content) {
                            // This path calls mICListener directly, so the caller must call
                            // setOnInputConpletedListener before the user finishes typing.
                            mICListener.onInputConpleted(content);
                        }
                    });
                }

                break;
            default:
                break;
        }
    }

    @SuppressLint("InlinedApi")
    private void setPopupWindow(Context context) {
        // Full width and wrap-content height, together with the bottom animation style, make the
        // popup a sheet along the bottom of the screen.
        this.setContentView(mPopView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable is needed so the EditText inside the popup can receive keyboard input.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.cmcard_AnimBottom);
        this.setBackgroundDrawable(new ColorDrawable(0x88FFFFFF));
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // INPUT_METHOD_NEEDED brings up the keyboard with the popup, and ADJUST_RESIZE lets the
        // popup resize instead of being covered by it.
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public String getTextContent() {
        // Returns the raw text for types 1 and 2. For type 3 (password) and any other type it
        // returns null.
        String result = null;
        switch (type){
            case 1:
                result = etVerify.getText().toString();
                break;
            case 2:
                result = etId.getText().toString();
                break;
        }
        return result;
    }

    /**
     * 更新提示信息
     *
     * @param title
     */
    public void updateTitle(String title) {
        // Error style: red text with a tip icon on the left. The request callbacks use it to show
        // a server rejection message.
        tips_txt.setText(title);
        tips_txt.setTextColor(mContext.getResources().getColor(R.color.cmcard_holo_red_light));
        tips_txt.setTextSize(12);

        Drawable drawable = mContext.getResources().getDrawable(R.drawable.cm_tips_icon);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // first; without this the icon would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tips_txt.setCompoundDrawables(drawable, null, null, null);
        tips_txt.setCompoundDrawablePadding(10);
    }

    public void updateTitleDefault(String title) {
        // Neutral style: grey text, and passing a null left drawable removes any icon left by
        // updateTitle.
        tips_txt.setText(title);
        tips_txt.setTextColor(mContext.getResources().getColor(R.color.cmcard_txt_light_gary));
        tips_txt.setTextSize(12);

        Drawable drawable = null;
        tips_txt.setCompoundDrawables(drawable, null, null, null);
    }


    /**
     * 点击事件回调接口
     */
    public interface OnItemClickListener {
        /**
         * Receives the clicked View in the caller-handled branches; the caller decides what to do
         * based on its id.
         */
        void setOnItemClick(View view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * 输入完成回调接口
     */
    public interface OnInputCompletedListener {
        void onInputConpleted(String content);
    }

    public void setOnInputConpletedListener(OnInputCompletedListener listener) {
        // Needed only for a type 3 popup that is not opened from a CardTemplate page, where the
        // finished password is handed to this listener instead of being sent.
        mICListener = listener;
    }
    private OnInputCompletedListener mICListener;



    @Override
    public void onClick(View v) {
        // Clicks are ignored when no item listener is set.
        if (mListener != null) {
            mListener.setOnItemClick(v);
        }
    }


    /**
     * 启动倒计时
     *
     * @return 启动前倒计时是否为空
     */
    public boolean startCounter() {
        // The return value reports whether the utility's counter was empty before this call, so a
        // caller can tell a new countdown from one that was already running. The tick and finish
        // callbacks repeat the ones bound in init.
        boolean counte = CountDownTimerUtil.isCounterEmpty();
        tvGetVerifyCode.setEnabled(false);
        CountDownTimerUtil.CountDownTimer();
        CountDownTimerUtil.setTimerBackBack(new CountDownTimerUtil.TimerBack() {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetVerifyCode.setTextColor(mContext.getResources().getColor(R.color.cmcard_btn_gray_normal));
                tvGetVerifyCode.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                tvGetVerifyCode.setTextColor(mContext.getResources().getColor(R.color.cmcard_btn_blue_normal));
                tvGetVerifyCode.setText("再次获取");
                tvGetVerifyCode.setEnabled(true);
            }
        });
        return counte;
    }

    /**
     * 验证码请求
     *
     * @param button
     */
    private void requestVerify(Buttons button) {
        // Nothing is sent when the button has no verifyUrl. The URL is the base plus "/" plus
        // serviceSeq, for example base "B" and seq "S" give "B/S".
        if (!TextUtils.isEmpty(button.verifyUrl)) {
            String url = button.verifyUrl + "/" + button.serviceSeq;
            CmosLog.d("cardtemplate", "获取验证码  " + url);

            HttpUtils.build()
                    .url(url)
                    .onExecute(new CommCallback<String>() {
                        @Override
                        public void onSucceed(String result) {
                            CmosLog.d("cardtemplate", "获取验证码成功!  " + result);
                            try {
                                JSONObject object = new JSONObject(result);
                                // A reply counts as handled only when returnCode is "0"; the
                                // result code and message are then read from bean.rspInfo.
                                if ("0".equals(object.optString("returnCode"))) {
                                    String code = object.optJSONObject("bean").optJSONObject("rspInfo").optString("rspCode", "");
                                    String desc = object.optJSONObject("bean").optJSONObject("rspInfo").optString("rspDesc", "");
                                    //验证未通过
                                    if (!"1000".equals(code)) {
                                        // Any rspCode other than 1000 counts as a refused send:
                                        // the field is cleared, the countdown is stopped so the
                                        // user can ask for a new code, and rspDesc is shown as an
                                        // error.
                                        etVerify.setText("");
                                        CountDownTimerUtil.stopCountDownTimer();
                                        updateTitle(desc);
                                    }
                                } else {
                                    //通信、代码错误
                                    etVerify.setText("");
                                    //获取验证码失败,需要重新计时
                                    CountDownTimerUtil.stopCountDownTimer();
                                    // A returnCode other than "0" gets the same reset, showing
                                    // returnMessage instead.
                                    updateTitle(object.optString("returnMessage"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(Throwable throwable) {
                            // On a network failure the error is only logged; the countdown keeps
                            // running and the tip does not change.
                            throwable.printStackTrace();
                            CmosLog.d("cardtemplate", "获取验证码失败!  " + throwable.getMessage());
                        }
                    });
        }
    }

    /**
     * 验证码办理请求
     *
     * @param button
     * @param verify
     */
    private void requestVerify(Buttons button, String verify) {
        // Overload that submits the entered code, unlike the one-argument version that only asks
        // for a code to be sent. The code is encrypted with serviceSeq as the second argument.
        CmosLog.d("cardtemplate", "请求验证码办理    serviceSeq " + button.serviceSeq);
        String sVerify = null;

        try {
            sVerify = AesEncryptUtil.encrypt(verify, button.serviceSeq);
            CmosLog.d("cardtemplate", "请求验证码办理  sVerify " + sVerify);
        } catch (Exception e) {
            e.printStackTrace();
        }

        CmosLog.d("cardtemplate", "请求验证码办理  sVerify " + sVerify);
        // All three submit requests post the same five parameters. Only the field for this check
        // (verifyCode here) is filled; password and idCard are empty strings.
        HttpUtils.build()
                .url(button.buttonUrl)
                .addParam("serviceSeq", button.serviceSeq)
                .addParam("password", "")
                .addParam("verifyCode", sVerify)
                .addParam("idCard", "")
                .addParam("authType", button.authType)
                .onExecuteByPost(new CommCallback<String>() {
                    @Override
                    public void onSucceed(String result) {
                        CmosLog.d("cardtemplate", "验证码办理成功!  " + result);
                        // Any reply ends the countdown, whether the code is accepted or not.
                        CountDownTimerUtil.stopCountDownTimer();
                        try {
                            JSONObject object = new JSONObject(result);
                            if ("0".equals(object.optString("returnCode"))) {
                                String code = object.optJSONObject("bean").optJSONObject("rspInfo").optString("rspCode", "");
                                String desc = object.optJSONObject("bean").optJSONObject("rspInfo").optString("rspDesc", "");
                                //验证通过
                                if ("1000".equals(code)) {
                                    //回传结果，由接入方处理
                                    if (listener != null) {
                                        // On rspCode 1000 the raw reply goes to the success
                                        // listener and the popup closes; both happen only when a
                                        // listener has been set.
                                        listener.success(result);
                                        dismiss();
                                    }
                                } else {
                                    // On a rejected code the field is cleared and the server's
                                    // rspDesc is shown in error style.
                                    etVerify.setText("");
                                    updateTitle(desc);
                                }
                            } else {
                                //通信、代码错误
                                etVerify.setText("");
                                CountDownTimerUtil.stopCountDownTimer();
                                updateTitle(object.optString("returnMessage"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        throwable.printStackTrace();
                        // A network failure stops the countdown and also shows a toast, unlike the
                        // other two submit requests, which only log the failure.
                        CountDownTimerUtil.stopCountDownTimer();
                        CmosLog.d("cardtemplate", "验证码办理失败!  " + throwable.getMessage());
                        Toast.makeText(mContext, "验证码办理失败! ", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * 身份证办理
     *
     * @param button
     * @param idCard
     */
    private void requestIdCard(Buttons button, String idCard) {
        // Encrypts the ID with serviceSeq as the second argument and posts it in the idCard
        // parameter.
        CmosLog.d("cardtemplate", "请求身份证办理  serviceSeq " + button.serviceSeq);
        String sIdCard = null;
        try {
            sIdCard = AesEncryptUtil.encrypt(idCard, button.serviceSeq);
            CmosLog.d("cardtemplate", "请求身份证办理  sIdCard " + sIdCard);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same parameter set as the code submit, with only idCard filled.
        HttpUtils.build()
                .url(button.buttonUrl)
                .addParam("serviceSeq", button.serviceSeq)
                .addParam("password", "")
                .addParam("verifyCode", "")
                .addParam("idCard", sIdCard)
                .addParam("authType", button.authType)
                .onExecuteByPost(new CommCallback<String>() {
                    @Override
                    public void onSucceed(String result) {
                        CmosLog.d("cardtemplate", "身份证办理成功!  " + result);
                        try {
                            JSONObject object = new JSONObject(result);
                            if ("0".equals(object.optString("returnCode"))) {
                                String code = object.optJSONObject("bean").optJSONObject("rspInfo").optString("rspCode", "");
                                String desc = object.optJSONObject("bean").optJSONObject("rspInfo").optString("rspDesc", "");
                                //验证通过
                                if ("1000".equals(code)) {
                                    //回传结果，由接入方处理
                                    if (listener != null) {
                                        listener.success(result);
                                        dismiss();
                                    }
                                } else {
                                    // On rejection the ID field is cleared and rspDesc is shown.
                                    // No countdown is involved for this type.
                                    etId.setText("");
                                    updateTitle(desc);
                                }
                            } else {
                                //通信、代码错误
                                etId.setText("");
                                updateTitle(object.optString("returnMessage"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        // The failure is only logged; the popup and tip are not changed.
                        throwable.printStackTrace();
                        CmosLog.d("cardtemplate", "身份证办理失败!  " + throwable.getMessage());
                    }
                });
    }


    /**
     * 服务密码办理
     *
     * @param button
     * @param password
     */
    private void requestPwd(Buttons button, String password) {
        // Called from inputFinished with the completed password. It encrypts the password like the
        // other fields and posts it as password.
        CmosLog.d("cardtemplate", "请求服务密码办理   " + button.buttonUrl);
        String sPassword = null;
        try {
            sPassword = AesEncryptUtil.encrypt(password, button.serviceSeq);
            CmosLog.d("cardtemplate", "请求服务密码办理  sPassword " + sPassword);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CmosLog.d("cardtemplate", "请求服务密码办理  sPassword " + sPassword);
        HttpUtils.build()
                .url(button.buttonUrl)
                .addParam("serviceSeq", button.serviceSeq)
                .addParam("password", sPassword)
                .addParam("verifyCode", "")
                .addParam("idCard", "")
                .addParam("authType", button.authType)
                .onExecuteByPost(new CommCallback<String>() {
                    @Override
                    public void onSucceed(String result) {
                        CmosLog.d("PopWinIdentify", "服务密码办理成功!  "  + result);
                        try {
                            JSONObject object = new JSONObject(result);
                            if ("0".equals(object.optString("returnCode"))) {
                                String code = object.optJSONObject("bean").optJSONObject("rspInfo").optString("rspCode", "");
                                String desc = object.optJSONObject("bean").optJSONObject("rspInfo").optString("rspDesc", "");
                                //验证通过
                                if ("1000".equals(code)) {
                                    //回传结果，由接入方处理
                                    if (listener != null) {
                                        listener.success(result);
                                        dismiss();
                                    }
                                } else {
                                    // cleanPsd empties the password view so the user can type a
                                    // new one after a rejection or a failed returnCode.
                                    pwdInputView.cleanPsd();
                                    updateTitle(desc);
                                }
                            } else {
                                //通信、代码错误
                                pwdInputView.cleanPsd();
                                updateTitle(object.optString("returnMessage"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        // The failure is only logged, and the password view keeps its content.
                        throwable.printStackTrace();
                        CmosLog.d("PopWinIdentify", "服务密码办理失败!  " + throwable.getMessage());
                    }
                });
    }

    /**
     * 办理成功回调(回调出去，由接入方处理)
     */
    public interface successInterListener {
        /**
         * Receives the full JSON reply after rspCode 1000 in any of the three submit requests.
         */
        void success(String result);
    }

    /**
     * When this listener is unset, an accepted reply neither reaches the caller nor closes the
     * popup.
     */
    private successInterListener listener;

    public void setSuccessInterListener(successInterListener listener) {
        this.listener = listener;
    }


    /**
     * 显示软件盘
     *
     * @param activity
     * @param editText
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        // The field must be focusable and focused before the keyboard request, so that the
        // keyboard attaches to it.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
          // toggleSoftInput switches the keyboard's state, so if the keyboard is already showing
          // this call hides it instead of showing it.
          inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
