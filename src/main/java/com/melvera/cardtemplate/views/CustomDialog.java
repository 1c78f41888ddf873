/*
 * Builds a bottom-sheet style verification popup in three variants, a one-time code, an ID card
 * number and a service password, on a Dialog subclass that resizes when the soft keyboard opens.
 * Each create method on the Builder inflates its own layout, stores the found views in shared
 * fields and returns the one dialog instance made in the constructor. When isCardTemplate is true
 * and a Buttons is given, the Builder checks the input with checkText, encrypts it with
 * AesEncryptUtil using serviceSeq, URL-encodes it and POSTs it to buttonUrl, showing the loading
 * view until the JSON reply arrives. Otherwise it only forwards clicks to an OnItemClickListener,
 * or the typed password to an OnInputCompletedListener. A reply with returnCode "0" and rspCode
 * "1000" goes to successInterListener and dismisses the dialog; any other reply is shown in red in
 * the tip text.
 */
package com.melvera.cardtemplate.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvera.cardtemplate.R;
import com.melvera.cardtemplate.bean.Buttons;
import com.melvera.cardtemplate.utils.AesEncryptUtil;
import com.melvera.cardtemplate.utils.CountDownTimerUtil;
import com.melvera.cmallmedialib.utils.CMScreenUtil;
import com.melvera.cmallmedialib.utils.CmosLog;
import com.melvera.cmallmedialib.utils.httputils.HttpUtils;
import com.melvera.cmallmedialib.utils.httputils.callback.CommCallback;

import java.net.URLEncoder;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds one thing to the platform Dialog: the soft input mode set in onCreate. The Builder creates
 * it with the cmcard_Dialog theme and fills its content.
 */
public class CustomDialog extends Dialog{
    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * The Builder always uses this constructor, passing R.style.cmcard_Dialog as the theme.
     */
    public CustomDialog(Context context, int theme) {
        super(context,theme);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window exists once super.onCreate has run, so the soft input mode is set after it;
        // ADJUST_RESIZE shrinks the window so the input fields stay above the keyboard.
        super.onCreate(savedInstanceState);
        //键盘出现时顶上去显示
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Returns true only when the whole string is one or more ASCII letters or digits. For example
     * "abc123" passes, while "12 34", "12-34" and "" fail, because spaces and symbols are outside
     * the class and + needs at least one character. Every card-template submit path calls it
     * before anything is sent.
     */
    public static boolean checkText(String str){
        String regex = "^[a-zA-Z0-9]+$";
        Pattern pat = Pattern.compile(regex);
        boolean rs = Pattern.matches(regex,str);//判断是否包含特殊字符
        return rs;
    }

    /**
     * Holds the context, the dialog it builds and the views of the most recently inflated layout.
     * It implements OnClickListener so that, in listener mode, it can be set directly on the
     * close, OK and get-code views.
     */
    public static class Builder implements View.OnClickListener{
        public View mPopView;
        Context mContext;
        private CustomDialog dialog;
        LayoutInflater inflater;

        /**
         * Together with button, picks the mode in every create method: both must be set (true and
         * non-null) for the built-in network requests; otherwise clicks go to the caller's
         * listeners.
         */
        private boolean isCardTemplate = false;
        /**
         * Chooses which EditText getTextContent reads: 1 for the code field, 2 for the ID field.
         */
        private int type;
        private CountDownTimer counter;
        /**
         * Supplies verifyUrl, buttonUrl, serviceSeq and authType to every request; it stays null
         * when the one-argument constructor is used.
         */
        private Buttons button;

        public EditText etId;
        public ImageView close_txt;
        public TextView tips_txt;
        private LoadingView mLoadingView;
        public EditText etVerify;
        private Button btnOk;
        private PwdInputView pwdInputView;


        //带参的构造方法，初始化上下文和数据
        public Builder(Context context, int type,boolean isCardTemplate,Buttons button) {
            // The dialog is created here rather than in the create methods, so every create method
            // fills and returns this same instance.
            this.mContext = context;
            this.type = type;
            this.isCardTemplate = isCardTemplate;
            this.button = button;
            dialog = new CustomDialog(context, R.style.cmcard_Dialog);
            inflater = LayoutInflater.from(mContext);
        }

        /**
         * 不带参的构造方法，初始化上下文
         *
         * @param context 上下文对象
         */
        public Builder(Context context) {
            // type stays 0, isCardTemplate false and button null, so getTextContent returns null
            // and every create method wires listener mode.
            this.mContext = context;
            dialog = new CustomDialog(context, R.style.cmcard_Dialog);
            inflater = LayoutInflater.from(mContext);
        }

        /**
         * 获得输入的值
         */
        public String getTextContent(){

            // Stays null for any type other than 1 or 2.
            String content = null;
            // type must match the dialog that was created: etVerify is only assigned by
            // createVerificationCode and etId only by createIDCardDialog.
            switch (type){
                case 1://验证码
                    content = etVerify.getText().toString();
                    break;
                case 2://身份证
                    content = etId.getText().toString();
                    break;
                default:
                    break;
            }
            return content;
        }

        /**
         * update提示文本
         */
        public void updateTitle(String str){
            // Error style: hides the loading view, then shows the text at 12sp in red with a
            // warning icon on its left.
            titleShowLoading(false);//变成显示text
            tips_txt.setText(str);
            tips_txt.setTextColor(mContext.getResources().getColor(R.color.cmcard_holo_red_light));
            tips_txt.setTextSize(12);
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.cm_tips_icon);
            // setCompoundDrawables draws the drawable with the bounds it already has, so the
            // bounds are set to the drawable's minimum size first; without this the icon would not
            // be sized.
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            tips_txt.setCompoundDrawables(drawable, null, null, null);
            tips_txt.setCompoundDrawablePadding(10);
        }

        /**
         * Neutral style: grey text with no icon; clearing the drawables removes an icon left over
         * from an earlier updateTitle call.
         */
        public void updateTitleDefault(String str){
            titleShowLoading(false);//变成显示text
            tips_txt.setText(str);
            tips_txt.setTextColor(mContext.getResources().getColor(R.color.cmcard_txt_light_gary));
            tips_txt.setTextSize(12);
            tips_txt.setCompoundDrawables(null, null, null, null);
        }

        /**
         * Switches between the loading view and the tip text so only one is visible. The requests
         * call it with true, and both title methods call it with false, so any reply that updates
         * the title also ends the loading state.
         */
        private void titleShowLoading(boolean isShow){
            if(isShow){
                mLoadingView.setVisibility(View.VISIBLE);
                tips_txt.setVisibility(View.GONE);
            }else{
                mLoadingView.setVisibility(View.GONE);
                tips_txt.setVisibility(View.VISIBLE);
            }
        }

    //*******************************************   监听/回调   *********************************************************//
        private OnItemClickListener mListener;
        /**
         * Used only in listener mode; the receiver gets the clicked view and must tell the close,
         * OK and get-code views apart by their ids.
         */
        public void setOnItemClickListener(OnItemClickListener listener){
            mListener = listener;
        }
        public interface  OnItemClickListener{
            void setOnItemClick(View v);
        }

        private OnInputCompletedListener mICListener;
        /**
         * In listener mode of createPasswordDialog this listener is called with no null check once
         * a valid password is entered, so it has to be set before the user finishes typing.
         */
        public void setOnInputConpletedListener(OnInputCompletedListener listener){
            mICListener = listener;
        }
        public interface OnInputCompletedListener {
            void onInputConpleted(String inputPsd);
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped when no OnItemClickListener has been set.
            if(mListener != null){
                mListener.setOnItemClick(v);
            }
        }


    //******************************************  卡模版获取验证码逻辑     ***************************************************//
        private successInterListener listener;

        /**
         * Only assigned in createVerificationCode, so startCounter and the code request depend on
         * that layout being inflated.
         */
        private TextView tvGetVerifyCode;
        /**
         * Disables the get-code view, starts the countdown through the static CountDownTimerUtil
         * and binds tick and finish callbacks to this dialog's view. Each tick shows the whole
         * seconds left, e.g. 59500 ms gives 59500/1000 = "59s"; on finish the view turns blue,
         * reads 再次获取 and is enabled again.
         */
        public boolean startCounter() {
            // Read before CountDownTimer() starts the countdown, so the returned value describes
            // the state before this call; the only caller in this file ignores it.
            boolean counte  = CountDownTimerUtil.isCounterEmpty();
            tvGetVerifyCode.setEnabled(false);
            CountDownTimerUtil.CountDownTimer();
            CountDownTimerUtil.setTimerBackBack(new CountDownTimerUtil.TimerBack() {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvGetVerifyCode.setTextColor(mContext.getResources().getColor(R.color.cmcard_btn_gray_normal));
                    tvGetVerifyCode.setText(millisUntilFinished/1000 + "s");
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
         * Asks the server to send a code by requesting verifyUrl + "/" + serviceSeq, e.g.
         * verifyUrl "a/b" and serviceSeq "7" give "a/b/7". TextUtils.isEmpty covers both null and
         * "", and in either case no request is made and the countdown started by the caller keeps
         * running.
         */
        private void requestVerify(Buttons button) {
            if(!TextUtils.isEmpty(button.verifyUrl)){
                final String url = button.verifyUrl + "/" + button.serviceSeq;
                CmosLog.d("cardtemplate", "获取验证码  url: " + url);
                HttpUtils.build().url(url).onExecute(new CommCallback<String>() {
                    @Override
                    public void onSucceed(String result) {
                        CmosLog.d("cardtemplate", "获取验证码成功!  " + result);
                        try {
                            JSONObject resultObj = new JSONObject(result);

                            // returnCode "0" only means the outer reply was accepted; the nested
                            // bean.rspInfo.rspCode then decides whether the code was sent.
                            if("0".equals(resultObj.optString("returnCode"))){
                                String rspCode = resultObj.optJSONObject("bean").optJSONObject("rspInfo").optString("rspCode","");
                                String rspDesc = resultObj.optJSONObject("bean").optJSONObject("rspInfo").optString("rspDesc","");
                                // "1000" is the only rspCode taken as sent; nothing changes on
                                // screen, and the running countdown stays as it is.
                                if("1000".equals(rspCode)){//验证码发送成功
                                }else{
                                    // On a refused send, the field is cleared, the countdown is
                                    // stopped and the server's rspDesc is shown as an error.
                                    etVerify.setText("");
                                    CountDownTimerUtil.stopCountDownTimer();
                                    updateTitle(rspDesc);
                                }
                            }else{
                                etVerify.setText("");
                                CountDownTimerUtil.stopCountDownTimer();
                                updateTitle(resultObj.optString("returnMessage"));
                            }

                        } catch (JSONException e) {
                            // A reply that is not valid JSON is only printed, so the countdown and
                            // the disabled get-code view stay as they were.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailed(Throwable t) {
                        // On a transport failure the get-code view is reset by hand to the same
                        // state onFinish gives it, so the user can ask for a code again at once.
                        t.printStackTrace();
                        CmosLog.d("cardtemplate", "获取验证码失败!  " + t.getMessage());
                        CountDownTimerUtil.stopCountDownTimer();
                        tvGetVerifyCode.setTextColor(mContext.getResources().getColor(R.color.cmcard_btn_blue_normal));
                        tvGetVerifyCode.setText("再次获取");
                        tvGetVerifyCode.setEnabled(true);
                        updateTitle("获取验证码失败! ");
                    }
                });
            }

        }

        /**
         * Submits the entered code. The code is encrypted with serviceSeq, then URL-encoded as
         * UTF-8. If either step throws, the exception is only printed and the request is still
         * sent with encodeVerify left null.
         */
        private void requestVerify(Buttons button,String verify) {
            // The loading view replaces the tip text until a reply or failure calls
            // titleShowLoading(false) or one of the title methods.
            titleShowLoading(true);
            CmosLog.d("cardtemplate", "请求验证码办理   url: " + button.buttonUrl);
            String sVerify = null;
            String encodeVerify = null;
            try {
                 sVerify = AesEncryptUtil.encrypt(verify,button.serviceSeq);
                 encodeVerify = URLEncoder.encode(sVerify, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // All three submit requests send the same parameter set: only the field for the
            // current method is filled, the other two are empty strings, and apiVersion is always
            // "2.0".
            HttpUtils.build().url(button.buttonUrl)
                    .addParam("serviceSeq",button.serviceSeq)
                    .addParam("password","")
                    .addParam("verifyCode",encodeVerify)
                    .addParam("idCard","")
                    .addParam("authType", button.authType)
                    .addParam("apiVersion","2.0")
                    .onExecuteByPost(new CommCallback<String>() {
                @Override
                public void onSucceed(String result) {
                    CmosLog.d("cardtemplate", "请求验证码办理成功!  " + result);
                    // The countdown is stopped as soon as any reply arrives, before the reply is
                    // parsed.
                    CountDownTimerUtil.stopCountDownTimer();
                    try {
                        JSONObject resultObj = new JSONObject(result);
                        if("0".equals(resultObj.optString("returnCode"))){
                            String rspCode = resultObj.optJSONObject("bean").optJSONObject("rspInfo").optString("rspCode","");
                            String rspDesc = resultObj.optJSONObject("bean").optJSONObject("rspInfo").optString("rspDesc","");
                            // rspCode "1000" is the only code taken as verified.
                            if("1000".equals(rspCode)){//验证成功
                                // The dismiss happens inside this check, so without a
                                // successInterListener a verified reply leaves the dialog open
                                // with the loading view still showing.
                                if(listener != null){

                                    listener.success(result);
                                    dialog.dismiss();
                                }
                            }else{
                                etVerify.setText("");
                                updateTitle(rspDesc);
                            }
                        }else{
                            etVerify.setText("");
                            CountDownTimerUtil.stopCountDownTimer();
                            updateTitle(resultObj.optString("returnMessage"));
                        }

                    } catch (JSONException e) {
                        // A reply that is not valid JSON shows a generic failure text, which also
                        // hides the loading view.
                        e.printStackTrace();
                        updateTitle("请求验证码办理失败! ");
                    }

                }

                @Override
                public void onFailed(Throwable t) {
                    t.printStackTrace();
                    CountDownTimerUtil.stopCountDownTimer();
                    CmosLog.d("cardtemplate", "请求验证码办理失败!  " + t.getMessage());
                    // A transport failure is reported as a toast; the tip text keeps its old
                    // content and becomes visible again once loading is hidden.
                    Toast.makeText(mContext,"请求验证码办理失败! ",Toast.LENGTH_SHORT).show();
                    titleShowLoading(false);
                }
            });
        }
        //******************************************  卡模版获取验证码逻辑     ***************************************************//


    //********************************************  验证码界面   ***********************************************************//
        public CustomDialog createVerificationCode(){
            // Inflated with no parent; the size comes from the LayoutParams passed to
            // addContentView at the end (full screen width, content height).
            mPopView = inflater.inflate(R.layout.cm_layout_pop_identify_verify, null); //加载自定义View
            close_txt = (ImageView) mPopView.findViewById(R.id.btn_pwd_close);
            tvGetVerifyCode = (TextView) mPopView.findViewById(R.id.tv_get_verify_code);
            tips_txt = (TextView) mPopView.findViewById(R.id.txt_pwd_tips);

            mLoadingView = (LoadingView) mPopView.findViewById(R.id.loading);

                // CountDownTimerUtil is only used through static calls, so its countdown can
                // outlive one dialog. When isCounterEmpty returns false, the get-code view starts
                // disabled and the tick and finish callbacks are rebound to this new view, as in
                // startCounter.
                boolean counte  = CountDownTimerUtil.isCounterEmpty();
                if(!counte){
                    tvGetVerifyCode.setEnabled(false);
                    CountDownTimerUtil.CountDownTimer();
                    CountDownTimerUtil.setTimerBackBack(new CountDownTimerUtil.TimerBack() {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            tvGetVerifyCode.setTextColor(mContext.getResources().getColor(R.color.cmcard_btn_gray_normal));
                            tvGetVerifyCode.setText(millisUntilFinished/1000 + "s");
                        }

                        @Override
                        public void onFinish() {
                            tvGetVerifyCode.setTextColor(mContext.getResources().getColor(R.color.cmcard_btn_blue_normal));
                            tvGetVerifyCode.setText("再次获取");
                            tvGetVerifyCode.setEnabled(true);
                        }
                    });
                }



            btnOk = (Button) mPopView.findViewById(R.id.btn_ok);
            etVerify = (EditText) mPopView.findViewById(R.id.et_verify);
            // The OK button is enabled and shows its enabled background only while the field holds
            // at least one character; emptying the field disables it again.
            etVerify.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length()>0) {
                        btnOk.setEnabled(true);
                        btnOk.setBackgroundResource(R.drawable.cm_btn_ok_enable_roundcorner_right_shape);
                    }else{
                        btnOk.setEnabled(false);
                        btnOk.setBackgroundResource(R.drawable.cm_btn_ok_disable_roundcorner_right_shape);
                    }
                }
            });

            // Card-template mode: this dialog handles get-code, submit and close itself.
            if(isCardTemplate && button != null){
                tvGetVerifyCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Order matters here: the countdown starts and the field is cleared before
                        // the send request goes out, so a failed send can stop the countdown it
                        // started.
                        startCounter();
                        etVerify.setText("");
                        requestVerify(button);//每次获取立马发送请求

                    }
                });
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Two checks in order: checkText first, then a minimum length of 6 after
                        // trimming. For example "12#456" gets the special-character error, "12345"
                        // gets the toast, and "123456" is submitted.
                        String verify = getTextContent();
                        boolean isRight = checkText(verify);
                        if(!isRight){
                            //包含特殊字符
                            updateTitle("内容包含特殊字符，请重新输入！");
                        }else{
                            // Replaces any earlier error with the neutral hint before the length
                            // check and the request.
                            updateTitleDefault("请输入正确的验证码");
                            if(verify != null && verify.trim().length()<6) {
                                Toast.makeText(mContext,"请输入正确的验证码哦~",Toast.LENGTH_SHORT).show();
                            }else{
                                // The field is cleared before sending; the request uses the local
                                // copy in verify.
                                etVerify.setText("");
                                requestVerify(button,verify);
                            }
                        }
                    }
                });
                close_txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }else{
                // Listener mode: all three views send their clicks to Builder.onClick and so to
                // OnItemClickListener; closing the dialog is then up to the caller.
                tvGetVerifyCode.setOnClickListener(this);
                btnOk.setOnClickListener(this);
                close_txt.setOnClickListener(this);
            }

            //设置弹窗的属性
            dialog.addContentView(mPopView, new ViewGroup.LayoutParams(CMScreenUtil.getScreenWidth(mContext), ViewGroup.LayoutParams.WRAP_CONTENT));
            // The caller must show the returned dialog; each create call adds one more content
            // view to this same instance.
            return dialog;
        }
    //********************************************  验证码界面   ***********************************************************//


    //********************************************  验证身份证    ***********************************************************//
        public CustomDialog createIDCardDialog() {
            // Same structure as the code dialog but with an ID field and no get-code view or
            // countdown.
            mPopView = inflater.inflate(R.layout.cm_layout_pop_identify_id, null); //加载自定义View
            close_txt = (ImageView) mPopView.findViewById(R.id.btn_pwd_close);
            etId = (EditText) mPopView.findViewById(R.id.et_id);
            tips_txt = (TextView) mPopView.findViewById(R.id.txt_pwd_tips);
            mLoadingView = (LoadingView) mPopView.findViewById(R.id.loading);

            btnOk = (Button) mPopView.findViewById(R.id.btn_ok);
            // Same enable rule as the code field: the OK button is enabled only while the ID field
            // is not empty.
            etId.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length()>0) {
                        btnOk.setEnabled(true);
                        btnOk.setBackgroundResource(R.drawable.cm_btn_ok_enable_roundcorner_right_shape);
                    }else{
                        btnOk.setEnabled(false);
                        btnOk.setBackgroundResource(R.drawable.cm_btn_ok_disable_roundcorner_right_shape);
                    }
                }
            });

            if(isCardTemplate && button != null){

                // In card-template mode the close view dismisses the dialog directly.
                close_txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // The neutral hint is set before any check, so an earlier error is
                        // replaced even when validation then fails again.
                        updateTitleDefault("请输入正确的身份证号");
                        String idCard = getTextContent();
                        boolean isRight = checkText(idCard);
                        if(!isRight){
                            //包含特殊字符
                            updateTitle("内容包含特殊字符，请重新输入！");
                        }else{
                            // Same 6-character minimum after trim as the code dialog; shorter
                            // input only gets a toast and nothing is sent.
                            if(idCard != null && idCard.trim().length()<6) {
                                Toast.makeText(mContext,"请输入正确的验证码哦~",Toast.LENGTH_SHORT).show();
                            }else{
                                // The field is cleared before sending; the request uses the local
                                // copy in idCard.
                                etId.setText("");
                                requestIdCard(button,idCard);
                            }
                        }
                    }
                });
            }else {

                // This layout has no get-code view, so only the close and OK views are forwarded
                // to OnItemClickListener.
                close_txt.setOnClickListener(this);
                btnOk.setOnClickListener(this);
            }
            //设置弹窗的属性
            dialog.addContentView(mPopView, new ViewGroup.LayoutParams(CMScreenUtil.getScreenWidth(mContext), ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }

        /**
         * Submits the ID number with the same encrypt, encode and POST steps as the code
         * submission, with only idCard filled. There is no countdown to stop here.
         */
        private void requestIdCard(Buttons button,String idCard){
            titleShowLoading(true);
            CmosLog.d("cardtemplate", "请求身份证办理  url:  " + button.buttonUrl);
            String sIdCard = null;
            String ecodeIdCard = null;
            try {
                sIdCard = AesEncryptUtil.encrypt(idCard,button.serviceSeq);
                ecodeIdCard = URLEncoder.encode(sIdCard, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Same fixed parameter set as the other two submissions, with only the idCard value
            // filled in.
            HttpUtils.build().url(button.buttonUrl)
                    .addParam("serviceSeq",button.serviceSeq)
                    .addParam("password","")
                    .addParam("verifyCode","")
                    .addParam("idCard",ecodeIdCard)
                    .addParam("authType", button.authType)
                    .addParam("apiVersion","2.0")
                    .onExecuteByPost(new CommCallback<String>() {
                @Override
                public void onSucceed(String result) {
                    CmosLog.d("cardtemplate", "请求身份证办理成功!  " + result);
                    try {
                        JSONObject resultObj = new JSONObject(result);
                        // Same reply rules as the code submission: returnCode "0" plus rspCode
                        // "1000" means verified, and anything else clears the ID field and shows
                        // the server's message.
                        if("0".equals(resultObj.optString("returnCode"))){
                            String rspCode = resultObj.optJSONObject("bean").optJSONObject("rspInfo").optString("rspCode","");
                            String rspDesc = resultObj.optJSONObject("bean").optJSONObject("rspInfo").optString("rspDesc","");
                            if("1000".equals(rspCode)){//验证成功
                                // As with the code dialog, the dialog is only dismissed when a
                                // successInterListener is set.
                                if(listener != null){
                                    listener.success(result);
                                    dialog.dismiss();
                                }
                            }else{
                                etId.setText("");
                                updateTitle(rspDesc);
                            }
                        }else{
                            etId.setText("");
                            updateTitle(resultObj.optString("returnMessage"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        updateTitle("请求身份证办理失败! ");
                    }

                }

                @Override
                public void onFailed(Throwable t) {
                    t.printStackTrace();
                    CmosLog.d("cardtemplate", "请求身份证办理失败!  " + t.getMessage());
                    // A transport failure only hides the loading view; no toast or error text is
                    // shown.
                    titleShowLoading(false);
                }
            });
        }

    //********************************************  验证身份证    ***********************************************************//


    //********************************************  验证服务密码    ***********************************************************//
        public CustomDialog createPasswordDialog() {
            // This layout has no OK button: PwdInputView reports the full entry through
            // inputFinished, and that callback is what triggers the check or the hand-off.
            mPopView = inflater.inflate(R.layout.cm_layout_pop_identify_service, null); //加载自定义View
            close_txt = (ImageView) mPopView.findViewById(R.id.btn_pwd_close);

            tips_txt = (TextView) mPopView.findViewById(R.id.txt_pwd_tips);
            mLoadingView = (LoadingView) mPopView.findViewById(R.id.loading);

            // pwdInputView is only assigned here, so requestPwd's cleanPsd calls depend on this
            // dialog being created.
            pwdInputView = (PwdInputView) mPopView.findViewById(R.id.cm_pwd_inputview);

            if(isCardTemplate && button != null){

                close_txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Of the three callbacks only inputFinished acts; onDifference and onEqual are
                // left empty in both modes.
                pwdInputView.setComparePassword(new PwdInputView.onPasswordListener() {
                    @Override
                    public void onDifference(String oldPsw, String newPsw) {

                    }

                    @Override
                    public void onEqual(String psw) {

                    }

                    @Override
                    public void inputFinished(String inputPsw) {
                        // A password that passes checkText is sent to the server straight away;
                        // one that fails only shows the error and stays in the input view.
                        boolean isRight = checkText(inputPsw);
                        if(!isRight){
                            //包含特殊字符
                            updateTitle("内容包含特殊字符，请重新输入！");
                        }else{
                            //请求判断密码是否正确
                            requestPwd(button,inputPsw);
                        }
                    }
                });
            }else {

                close_txt.setOnClickListener(this);
                // Listener mode still runs checkText, so the caller's listener only receives
                // letters and digits.
                pwdInputView.setComparePassword(new PwdInputView.onPasswordListener() {
                    @Override
                    public void onDifference(String oldPsw, String newPsw) {

                    }

                    @Override
                    public void onEqual(String psw) {

                    }

                    @Override
                    public void inputFinished(String inputPsw) {
                        boolean isRight = checkText(inputPsw);
                        if(!isRight){
                            //包含特殊字符
                            updateTitle("内容包含特殊字符，请重新输入！");
                        }else{
                            // Hands the plain, unencrypted password to the caller; no request is
                            // made and the dialog stays open.
                            mICListener.onInputConpleted(inputPsw);
                        }
                    }
                });
            }
            //设置弹窗的属性
            dialog.addContentView(mPopView, new ViewGroup.LayoutParams(CMScreenUtil.getScreenWidth(mContext), ViewGroup.LayoutParams.WRAP_CONTENT));
            // Returned without being shown, like the other two dialogs.
            return dialog;
        }

        /**
         * Checks the service password with the same encrypt, encode and POST steps, filling only
         * the password parameter.
         */
        private void requestPwd(Buttons button,String password) {
            titleShowLoading(true);//显示loading动画
            CmosLog.d("cardtemplate", "请求服务密码办理  url: " + button.buttonUrl);
            String sPassword = null;
            String encodePassword = null;
            try {
                sPassword = AesEncryptUtil.encrypt(password,button.serviceSeq);
                encodePassword = URLEncoder.encode(sPassword, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Same fixed parameter set as the other two submissions, with only the password value
            // filled in.
            HttpUtils.build().url(button.buttonUrl)
                    .addParam("serviceSeq",button.serviceSeq)
                    .addParam("password",encodePassword)
                    .addParam("verifyCode","")
                    .addParam("idCard","")
                    .addParam("authType", button.authType)
                    .addParam("apiVersion","2.0")
                    .onExecuteByPost(new CommCallback<String>() {
                @Override
                public void onSucceed(String result) {
                    CmosLog.d("PopWinIdentify", "请求服务密码办理成功!  " + result);
                    try {
                        JSONObject resultObj = new JSONObject(result);
                        if("0".equals(resultObj.optString("returnCode"))){
                            String rspCode = resultObj.optJSONObject("bean").optJSONObject("rspInfo").optString("rspCode","");
                            String rspDesc = resultObj.optJSONObject("bean").optJSONObject("rspInfo").optString("rspDesc","");
                            // rspCode "1000" is the only code taken as a matching password.
                            if("1000".equals(rspCode)){//密码匹配
                                if(listener != null){
                                    listener.success(result);
                                    dialog.dismiss();
                                }
                            }else{
                                // Every rejected or unreadable reply clears PwdInputView, so the
                                // user types the whole password again.
                                pwdInputView.cleanPsd();
                                updateTitle(rspDesc);
                            }
                        }else{
                            pwdInputView.cleanPsd();
                            updateTitle(resultObj.optString("returnMessage"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        pwdInputView.cleanPsd();
                        updateTitle("请求服务密码办理失败! ");
                    }
                }

                @Override
                public void onFailed(Throwable t) {
                    t.printStackTrace();
                    CmosLog.d("PopWinIdentify", "请求服务密码办理失败!  " + t.getMessage());
                    // A transport failure only hides the loading view and keeps the entered
                    // password.
                    titleShowLoading(false);//不显示loading动画
                }
            });
        }

        /**
         * Receives the raw JSON string of a reply with returnCode "0" and rspCode "1000"; the
         * dialog is dismissed right after this call.
         */
        public interface successInterListener {
            public void success(String resultStr);
        }

        /**
         * Has to be set before a submission for the success path to reach the caller and close the
         * dialog.
         */
        public void setSuccessInterListener(successInterListener listener){
            this.listener = listener;
        }
    //********************************************  验证服务密码    ***********************************************************//


    }
}
