/*
 * Lets the user spend a point balance on a monthly virtual product, sent to the number typed into
 * inputQQNumber. loadPointRuleData supplies the balance and the product list. checkEnoughPoint
 * then recomputes the cost for the chosen product and month count, and updates both the selection
 * panel (firstStep) and the confirmation panel (nextStep). The doExchange button starts a server
 * status request. The reply either triggers the exchange directly, or first asks for a password or
 * SMS code through DialogInputPassword, after which the status request runs again. The host is
 * told to show or hide progress, or to reload the balance, through an ICallBackListener using
 * flags 1, 0 and 2. The callbacks share state held in fields: selectedGift, selectedMonth, inputQQ
 * and inputPwd.
 */
package qzyd.speed.nethelper.pointExchange;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.ResultShowBean;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.dialog.DialogInputPassword;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.dialog.DialogWheel;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BillRechargeUploadStatusResponse;
import qzyd.speed.nethelper.https.response.ExchangeGiftProduct;
import qzyd.speed.nethelper.https.response.ExchangeResponse;
import qzyd.speed.nethelper.https.response.Get_Phonefare_Response;
import qzyd.speed.nethelper.https.response.PointExchangeGiftData;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.layout.BaseLinearLayout;
import qzyd.speed.nethelper.password.PasswordActivity;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.TextStytleUtil;
import qzyd.speed.nethelper.utils.ToastUtils;

public class TabPointQQBussinessLayout extends BaseLinearLayout implements View.OnClickListener {
    private Context context;

    private CoverAdvertView topBanner;
    private CoverAdvertView bottomBanner;

    /**
     * Month count currently shown. It is written only by checkEnoughPoint, and only when a product
     * is selected and the count is non-zero. After data loads it starts at 1, and pressing del_btn
     * at 1 passes 0, which is ignored, so the count stays at 1.
     */
    private int selectedMonth = 0;

    private View firstStep;
    private View seeRule;
    private View seeRule2;
    private View exchangeSelectView;
    private View del_btn;
    private View add_btn;
    private View historyView;
    private View historyView2;
    private View nextStep;
    private View goBackLast;

    private EditText inputQQNumber;
    private EditText inputQQNumberAgain;


    private TextView point_cost;
    private TextView point_release;
    private TextView point_exchange_name;
    private TextView exchange_date;

    private TextView check_exchange_name;
    private TextView check_exchange_point;
    private TextView check_exchange_date;

    private Button doExchange;
    private Button doExchangeFirst;

    private DialogWheel dialogWheel;
    private int userMaxPointSource;
    private PointExchangeGiftData giftDate;
    private ExchangeGiftProduct selectedGift;

    private ICallBackListener callBackListener;
    private Get_Phonefare_Response phonePoint;

    /**
     * Recomputes the cost from a typed month count. The field is expected to hold digits only,
     * because Integer.valueOf throws on any other text.
     */
    private TextWatcher textListener = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String input = editable.toString();
            // An empty field is treated as one month rather than zero, so the labels never show a
            // zero-month cost while the user is retyping.
            if (TextUtils.isEmpty(input)) {
                checkEnoughPoint(1);
            } else {
                checkEnoughPoint(Integer.valueOf(input));
            }
        }
    };

    public TabPointQQBussinessLayout(Context context) {
        super(context);
    }

    @Override
    protected void initDate(Context context) {

    }

    @Override
    protected void addListener(Context context) {

    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.tab_point_qq_bussiness_layout;
    }

    @Override
    protected void initView(Context context) {
        this.context = context;

        topBanner = (CoverAdvertView) findViewById(R.id.topBanner);
        bottomBanner = (CoverAdvertView) findViewById(R.id.bottomBanner);
        // Both banners stay hidden until setBannerData finds an image URL for them.
        topBanner.setVisibility(View.GONE);
        bottomBanner.setVisibility(View.GONE);

        firstStep = findViewById(R.id.firstStep);
        seeRule = findViewById(R.id.seeRule);
        seeRule2 = findViewById(R.id.seeRule2);
        exchangeSelectView = findViewById(R.id.exchangeSelectView);

        point_cost = ((TextView) findViewById(R.id.point_cost));
        point_release = ((TextView) findViewById(R.id.point_release));
        point_exchange_name = ((TextView) findViewById(R.id.point_exchange_name));
        exchange_date = ((TextView) findViewById(R.id.exchange_date));

        del_btn = findViewById(R.id.del_btn);
        add_btn = findViewById(R.id.add_btn);

        historyView = findViewById(R.id.historyView);
        historyView2 = findViewById(R.id.historyView2);

        doExchangeFirst = ((Button) findViewById(R.id.doExchangeFirst));

        nextStep = findViewById(R.id.nextStep);
        goBackLast = findViewById(R.id.goBackLast);

        check_exchange_name = ((TextView) findViewById(R.id.check_exchange_name));
        check_exchange_point = ((TextView) findViewById(R.id.check_exchange_point));
        check_exchange_date = ((TextView) findViewById(R.id.check_exchange_date));

        inputQQNumber = ((EditText) findViewById(R.id.inputQQNumber));
        inputQQNumberAgain = ((EditText) findViewById(R.id.inputQQNumberAgain));
        doExchange = ((Button) findViewById(R.id.doExchange));

        // seeRule/seeRule2 and historyView/historyView2 share one handler branch each, so both
        // copies behave the same.
        historyView.setOnClickListener(this);
        historyView2.setOnClickListener(this);
        seeRule.setOnClickListener(this);
        seeRule2.setOnClickListener(this);
        exchangeSelectView.setOnClickListener(this);

        del_btn.setOnClickListener(this);
        add_btn.setOnClickListener(this);

        doExchangeFirst.setOnClickListener(this);
        goBackLast.setOnClickListener(this);
        doExchange.setOnClickListener(this);


    }

    /**
     * The wheel is created lazily and reused; loadPointRuleData refills it with new product names
     * and values.
     */
    private DialogWheel getDialogWheel() {
        if (dialogWheel == null) {
            dialogWheel = new DialogWheel(context);
            dialogWheel.setWheelTitle("虚拟商品");
            dialogWheel.setOnWheelChangeListener(new DialogWheel.OnWheelChangeListener() {
                @Override
                public void ScollChange(String nickname, String nickvalue) {
                    // The wheel's value string is parsed as an index into
                    // giftDate.shopProductInfoList, so the values passed to setNewWheelData must
                    // be list positions. The cost is then recomputed with the current month count.
                    Integer index = Integer.valueOf(nickvalue);
                    selectedGift = giftDate.shopProductInfoList.get(index);
                    checkEnoughPoint(selectedMonth);
                }
            });
        }
        return dialogWheel;
    }

    private void setBannerData() {
        // A banner is shown only when its image URL is non-empty and the banner does not report
        // itself closed; otherwise it is hidden again, so stale banners disappear on reload.
        if (!TextUtils.isEmpty(giftDate.topBannerImageUrl) && !topBanner.IsCloseAd()) {
            topBanner.setVisibility(View.VISIBLE);
            topBanner.setAdvertData(giftDate.topBannerImageUrl, giftDate.topBannerOpenTitle,
                    giftDate.topBannerOpenUrl);
        } else {
            topBanner.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(giftDate.bottomBannerImageUrl) && !bottomBanner.IsCloseAd()) {
            bottomBanner.setVisibility(View.VISIBLE);
            bottomBanner.setAdvertData(giftDate.bottomBannerImageUrl, giftDate.bottomBannerOpenTitle,
                    giftDate.bottomBannerOpenUrl);
        } else {
            bottomBanner.setVisibility(View.GONE);
        }
    }

    public void loadPointRuleData(Get_Phonefare_Response phonePoint) {

        // Null data leaves all previous state and labels untouched.
        if (phonePoint == null || phonePoint.pointExchangeGiftIndex == null) {
            return;
        }
        this.phonePoint = phonePoint;

        // The balance is cached here; every later affordability check compares against this value
        // until the next load.
        userMaxPointSource = phonePoint.inte_balance;
        giftDate = phonePoint.pointExchangeGiftIndex;
        setBannerData();

        // The first product becomes the default. With an empty list, selectedGift keeps its old
        // value (null on first load), and the checkEnoughPoint call below then does nothing.
        if (!CommhelperUtil.isEmpty(giftDate.shopProductInfoList)) {
            selectedGift = giftDate.shopProductInfoList.get(0);
            getDialogWheel().setNewWheelData(giftDate.getproductNameList(),
                    giftDate.getproductValueList());
        }

        // Only seeRule is hidden when there is no help URL; seeRule2 keeps whatever visibility the
        // layout gives it.
        if (TextUtils.isEmpty(giftDate.helpOpenUrl)) {
            seeRule.setVisibility(View.GONE);
        } else {
            seeRule.setVisibility(View.VISIBLE);
        }

        // Each load resets the month count to 1.
        checkEnoughPoint(1);
    }

    //检查包月档位的能否兑换？
    private void checkEnoughPoint(int preCnt) {

        // Worked example: scorePrice 300 and preCnt 3 give cost 900. With a balance of 1000 the
        // button is enabled and the remainder label reads "剩余 : 100分". With a balance of 800 the
        // button is disabled.
        if (selectedGift == null || preCnt == 0) return;
        int cost = selectedGift.scorePrice * preCnt;

        if (userMaxPointSource >= cost) { //可以兑换
            doExchangeFirst.setClickable(true);
            doExchangeFirst.setBackgroundResource(R.drawable.xml_blue_btn_selector);
        } else {
            doExchangeFirst.setClickable(false);
            TextStytleUtil.setBlueBtnUnclick(doExchangeFirst);
        }

        // The count is stored even when it is unaffordable, so add_btn can keep raising it past
        // the balance.
        selectedMonth = preCnt;
        if (userMaxPointSource - cost >= 0) {

            point_cost.setText(cost + "");
            // Only the numeric part of the remainder text is styled with t_black_light; the rest
            // of the label uses t_gray.
            String release = (userMaxPointSource - cost) + "";
            String showText = "剩余 : " + release + "分";

            point_release.setText(TextStytleUtil.setTextStytle(showText, release,
                    R.color.t_black_light));
            point_release.setTextColor(getResources().getColor(R.color.t_gray));
        } else {
            // When points are short, point_cost shows the balance instead of the cost. The
            // confirmation label below still receives the full cost.
            point_cost.setText(userMaxPointSource + "");
            point_release.setText("积分不足");
            point_release.setTextColor(getResources().getColor(R.color.red));
        }
        exchange_date.setText(preCnt + "个月");
        point_exchange_name.setText(selectedGift.productName);

        // The nextStep confirmation labels are kept in sync here, so switching panels needs no
        // extra update.
        check_exchange_name.setText(selectedGift.productName);
        check_exchange_point.setText(cost + "");
        check_exchange_date.setText(preCnt + "个月");

    }

    public void setCallBackListener(ICallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    /**
     * The flag meanings (1 show, 0 hide, 2 reload balance) are a contract with whoever registers
     * callBackListener.
     */
    private void showProgress(String content) {
        if (callBackListener != null) callBackListener.doWork(1, content);
    }

    private void disMissProgress() {
        if (callBackListener != null) callBackListener.doWork(0, "");
        // Also closes the layout's own progress dialog, which backListener opens through
        // showProgressDialog.
        dismisProgressDialog();
    }

    private void reloadUserPoint() {
        if (callBackListener != null) callBackListener.doWork(2, "");
    }


    //以最大可用高度测量，使内容完全展开
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in its top two bits, so Integer.MAX_VALUE >> 2 is the largest
        // size an AT_MOST spec can hold.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.del_btn:
                // Each press reuses checkEnoughPoint, so cost, labels and button state all follow
                // the new count.
                checkEnoughPoint(selectedMonth - 1);
                break;
            case R.id.add_btn:
                checkEnoughPoint(selectedMonth + 1);
                break;
            case R.id.btnGetSmsCode:
                intent = new Intent(context, PasswordActivity.class);
                intent.putExtra("position", 1);
                context.startActivity(intent);
                break;
            case R.id.seeRule:
            case R.id.seeRule2:
                IntentUtil.gotoWebView(context, 7, giftDate.helpOpenTitle, giftDate.helpOpenUrl);
                break;
            case R.id.historyView:
            case R.id.historyView2:
                // The history screen needs loaded data, so taps before loadPointRuleData are
                // ignored.
                if (phonePoint == null) break;
                intent = new Intent(context, PointExchangeHistoryActivity.class);
                intent.putExtra("LLMS_DATA", phonePoint.pointExchangeShow);
                context.startActivity(intent);
                break;

            case R.id.exchangeSelectView:
                getDialogWheel().show();
                break;

            case R.id.doExchangeFirst:
                // This branch is reachable only while checkEnoughPoint keeps the button clickable,
                // that is, when the balance covers the cost.
                firstStep.setVisibility(View.GONE);
                nextStep.setVisibility(View.VISIBLE);
                break;

            case R.id.goBackLast:
                firstStep.setVisibility(View.VISIBLE);
                nextStep.setVisibility(View.GONE);
                break;

            case R.id.doExchange:
                // Kept in fields because the asynchronous exchange request later reads inputQQ.
                inputQQ = inputQQNumber.getText().toString();
                inputQQAgain = inputQQNumberAgain.getText().toString();

                // Checks run in order: empty, then shorter than 5 characters, then mismatch. For
                // example, "1234" typed twice fails the length check before equality is tested.
                if (TextUtils.isEmpty(inputQQ) || TextUtils.isEmpty(inputQQAgain)) {
                    ToastUtils.showToastShort(context, "请输入QQ号码!");
                } else if (inputQQ.length() < 5 || inputQQAgain.length() < 5) {
                    ToastUtils.showToastShort(context, "请输入5位以上的QQ号码!");
                } else if (!inputQQ.equals(inputQQAgain)) {
                    ToastUtils.showToastShort(context, "两次输入的QQ号码不一致!");
                } else {
                    showProgress("兑换中......");
                    // The first status request passes 11L; the retry in doRequest uses the
                    // overload without it. Both replies go to updateBillRechargeStatus.
                    NetmonitorManager.billRechargeGetUploadStatus(11L, new RestCallBackLLms<BillRechargeUploadStatusResponse>() {
                        @Override
                        public void success(BillRechargeUploadStatusResponse billRechargeUploadStatusResponse) {
                            updateBillRechargeStatus(billRechargeUploadStatusResponse);
                        }

                        @Override
                        public void failure(RestError error) {
                            doOnError(error);
                        }
                    });
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void showProgressDialog() {
        getProgressDialog().show();
    }

    /**
     * inputPwd stays null until a 6-character password is accepted, and it is sent as-is to
     * doPointExchangeGift.
     */
    private String inputPwd;
    private String inputQQ;
    private String inputQQAgain;

    private DialogNormal dialogNormal;

    /**
     * Nulling the field lets doPointExchangeGiftSuccess skip clearing input when no dialog exists.
     */
    private void closeDialogInputPassword() {
        if (dialogInputPassword != null) {
            dialogInputPassword.dismiss();
            dialogInputPassword = null;
        }
    }

    /**
     * Flag 0 is handled as the confirm action from the password dialog. It relies on
     * dialogInputPassword having been set by showInputPwdDialog, and input of exactly 6 characters
     * re-runs the status request.
     */
    private ICallBackListener backListener = new ICallBackListener() {

        @Override
        public void doWork(int flag, Object object) {
            if (flag == 0) {
                if (dialogInputPassword.getInputPassword().length() == 6) {
                    inputPwd = dialogInputPassword.getInputPassword();

                    showProgressDialog();
                    doRequest();
                } else {
                    //密码输入不合法
                    ToastUtils.showToastShort(context, R.string.help_pwd_hint);
                }
            }

        }
    };

    private DialogInputPassword dialogInputPassword;

    private void showInputPwdDialog(int ipc) {
        // A fresh dialog is built for each prompt, so the title, cost text and listeners always
        // match the current selection.
        dialogInputPassword = null;

        dialogInputPassword = new DialogInputPassword(context);
        dialogInputPassword.setPayinfoViewGone();
        dialogInputPassword.setBackListener(backListener);
        dialogInputPassword.setIpcStatus(ipc);
        // ipc 1 selects the password title and 2 selects the SMS title; case 2 falls into default,
        // which does nothing more.
        switch (ipc) {
            case 1:
                dialogInputPassword.setTitle(R.string.help_pwd_title);
                break;
            case 2:
                dialogInputPassword.setTitle(R.string.help_sms_title);
            default:
                break;
        }
        // Recomputed from the current product and month count, for example 300 × 3 gives 900, and
        // that number is highlighted in litter_red.
        int cost = selectedGift.scorePrice * selectedMonth;
        String content = context.getString(R.string.hint_show_point_exchange, cost + "", selectedMonth + "",
                selectedGift.productName);
        dialogInputPassword.setContent(TextStytleUtil.setTextStytle(content, cost, R.color.litter_red));
        dialogInputPassword.setCountDownOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PasswordActivity.class);
                intent.putExtra("position", 1);
                context.startActivity(intent);
            }
        });
        dialogInputPassword.show();

    }

    private void showDialogNormal(String message) {
        // The dialog is created once and its title set once; the button listener and message are
        // reapplied on every call.
        if (dialogNormal == null) {
            dialogNormal = new DialogNormal(context);
            dialogNormal.setTitle("温馨提示");
        }

        dialogNormal.setLeftBtn(R.string.sure, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 确定
                dialogNormal.dismiss();
            }
        });

        dialogNormal.setContent(message);
        dialogNormal.show();

    }

    private void dealIpc(int ipc) {
        switch (ipc) {
            // ipc 0 needs no verification, so the status request runs again at once. ipc 1 and 2
            // open the prompt and hide the host progress, because the user now has to type.
            case 0:
                doRequest();
                break;

            case 1:
            case 2:
                // 显示密码提示框
                showInputPwdDialog(ipc);
                disMissProgress();
                break;
            default:
                break;
        }
    }

    private void doRequest() {
        showProgress("兑换中......");

        NetmonitorManager.billRechargeGetUploadStatus(new RestCallBackLLms<BillRechargeUploadStatusResponse>() {
            @Override
            public void success(BillRechargeUploadStatusResponse billRechargeUploadStatusResponse) {
                updateBillRechargeStatus(billRechargeUploadStatusResponse);
            }

            @Override
            public void failure(RestError error) {
                doOnError(error);
            }
        });
    }

    private void updateBillRechargeStatus(BillRechargeUploadStatusResponse uploadStatusResponse) {
        // ipcm above 0 means the reply carries a verification step decided by ipc. Otherwise the
        // exchange is sent, using the clientUnid from this reply along with the stored number,
        // password, month count and product ids.
        if (uploadStatusResponse.isSuccess()) {
            if (uploadStatusResponse.ipcm > 0) {
                dealIpc(uploadStatusResponse.ipc);
            } else {
                NetmonitorManager.doPointExchangeGift(inputPwd, inputQQ,
                        selectedMonth, selectedGift.id, selectedGift.productId,
                        uploadStatusResponse.clientUnid, new RestCallBackLLms<ExchangeResponse>() {

                            @Override
                            public void success(ExchangeResponse exchangeResponse) {
                                doPointExchangeGiftSuccess(exchangeResponse);
                            }

                            @Override
                            public void failure(RestError error) {
                                doOnError(error);
                            }
                        });
            }
        } else {
            // A failed status reply hides progress and shows the server's returnInfo as a toast.
            disMissProgress();
            ToastUtils.showToastShort(context, uploadStatusResponse.returnInfo);
        }
    }

    private void doPointExchangeGiftSuccess(ExchangeResponse response) {
        disMissProgress();

        // On success the balance is reloaded through flag 2 and the password dialog is closed
        // before leaving for the result screen.
        if (response.isSuccess()) {
            // 兑换成功
            reloadUserPoint();
            closeDialogInputPassword();

            // A drawUrl, after PushUtil.replaceUrl, takes priority over the built-in result page.
            if (!TextUtils.isEmpty(response.drawUrl)) {
                //有结果页链接时打开网页
                IntentUtil.gotoWebView(context, 0, "积分兑换完成",
                        PushUtil.replaceUrl(context, response.drawUrl));
            } else {
                ResultShowBean data = new ResultShowBean();
                data.resultShowTitle = "积分兑换完成";
                // For 300 points × 3 months, the text highlights "900" and "3个月" inside
                // result_show_point_exchange.
                int cost = selectedGift.scorePrice * selectedMonth;
                data.resultShowInfo = context.getString(R.string.result_show_point_exchange,
                        cost + "", selectedMonth + "", selectedGift.productName);
                data.highLightTexts.add(cost + "");
                data.highLightTexts.add(selectedMonth + "个月");
                IntentUtil.gotoResultShowView(context, data);
            }

        } else {
            // On failure an open password dialog stays up with its input cleared, so the user can
            // retry; the server message is shown on top.
            if (dialogInputPassword != null) {
                //失败清空文本框
                dialogInputPassword.clearInput();
            }
            showDialogNormal(response.returnInfo);
        }
    }

    /**
     * Every network failure path ends here, hiding both progress indicators before the error is
     * shown.
     */
    private void doOnError(RestError error) {
        disMissProgress();
        ConnectNetErrorShow.showErrorMsg(error);
    }

}
