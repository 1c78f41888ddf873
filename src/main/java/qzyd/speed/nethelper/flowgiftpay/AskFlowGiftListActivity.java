/*
 * Shows a list of incoming requests for data-volume gifts and lets the user ignore a request or
 * pay for it on the requester's behalf. The list comes ready-made in the launching Intent's
 * list_data extra or is fetched from the server. The adapter reports row actions back through
 * callBackListener. Paying starts with an upload-status query, and updateBillRechargeStatus
 * handles its answer: it either opens a confirmation or password dialog, which re-queries through
 * doRequest, or submits the help request with the stored password and pay type. The selected row
 * lives in helpData and is shared by every dialog and request in that flow, and a completed action
 * sets refreshCount so onDestroy broadcasts a count refresh.
 */
package qzyd.speed.nethelper.flowgiftpay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.AskFlowListAdapter;
import qzyd.speed.nethelper.beans.HelpRechargeAskFlowListData;
import qzyd.speed.nethelper.beans.ResultShowBean;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.dialog.DialogInputPassword;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.https.response.BillRechargeUploadStatusResponse;
import qzyd.speed.nethelper.https.response.HelpRechargeAskFlowList_Response;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.password.PasswordActivity;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.TextStytleUtil;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.LoadingView;

public class AskFlowGiftListActivity extends BaseActivity {
    private ListView askFlowListView;
    private AskFlowListAdapter adapter;
    private ArrayList<HelpRechargeAskFlowListData> askMeList;
    private LoadingView loadingView;
    /**
     * Row picked by the last adapter action; it is set before any network call in callBackListener
     * and read by both dialogs and the final help request, so a second tap during the flow
     * replaces it.
     */
    private HelpRechargeAskFlowListData helpData;
    private DialogNormal dialogNormal, dialogBuy;
    private View emptyView;
    private View listHeader;
    private View listFootor;
    private DialogInputPassword dialogInputPassword;

    /**
     * Password sent with the help request; it is only overwritten when the password dialog
     * confirms exactly six characters, so the confirmation-dialog path sends whatever value it
     * last held.
     */
    private String inputPwd = "";

    // 是否重新加载数据
    private boolean shouldReload = true;
    // 是否是刷新数量的
    private boolean refreshCount = false;

    /**
     * Pay mode passed to helpRechargeDoHelpAsk; backListener sets 1 (shown as a zero price) or 2
     * (shown as helpData's price), and a confirmed password takes the dialog's own selection.
     */
    private int payType = 2;

    /**
     * Created during construction on the main thread, so its messages run there; any message,
     * whatever its what value, reloads the list. reloadData uses it for the one-second delayed
     * reload, and onDestroy clears it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadRecommend();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_ask_flow_pay_list);
        // loadingView must exist before loadRecommend, which starts it when fetching from the
        // network.
        loadingView = new LoadingView(this);
        // Binds the list and its empty, header and footer views, which initView needs.
        obView();
        loadRecommend();
    }

    private void obView() {
        // The extra key is spelled titileName; an absent or empty extra falls back to the default
        // title.
        String titleName = getIntent().getStringExtra("titileName");
        if (!TextUtils.isEmpty(titleName)) {
            setTitleNameByString(titleName);
        } else {
            setTitleNameByString("求流量消息列表");
        }
        setRightButtonGone();
        setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        askFlowListView = (ListView) findViewById(R.id.askFlowListView);
        emptyView = findViewById(R.id.emptyView);
        listFootor = findViewById(R.id.listFootor);
        listHeader = findViewById(R.id.listHeader);
    }

    /**
     * 初始化视图
     *
     * @param askMeList
     */
    public void initView(ArrayList<HelpRechargeAskFlowListData> askMeList) {
        // Positions the adapter reports to callBackListener index this same list, so the field and
        // the adapter share one list.
        this.askMeList = askMeList;
        adapter = new AskFlowListAdapter(this, askMeList);
        adapter.setCallBackListener(callBackListener);
        // ListView shows the empty view only while the adapter has no rows.
        askFlowListView.setEmptyView(emptyView);
        askFlowListView.setAdapter(adapter);
        Utils.setListViewHeightBasedOnChildren(askFlowListView);
        // For a null or empty list the header and footer are hidden; for example, a fetched list
        // of zero rows leaves just the empty view visible.
        if (askMeList != null && askMeList.size() > 0) {
            listFootor.setVisibility(View.VISIBLE);
            listHeader.setVisibility(View.VISIBLE);
        } else {
            listFootor.setVisibility(View.GONE);
            listHeader.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新推荐列表
     */
    private void loadRecommend() {
        // Rows passed in by the caller take priority over a server fetch, and shouldReload records
        // which source was used so reloadData knows whether it can refetch.
        Serializable object = getIntent().getSerializableExtra("list_data");
        if (object == null) {
            shouldReload = true;
            loadingView.setTipMsg("正在加载...");
            loadingView.start();
            NetmonitorManager.helpRechargeGetAskMeLogsQuery(
                    new RestCallBackLLms<HelpRechargeAskFlowList_Response>() {
                        @Override
                        public void success(HelpRechargeAskFlowList_Response helpRechargeAskFlowList_response) {
                            loadingView.stop();
                            // A failed response, or a successful one with a null list, only
                            // toasts returnInfo and leaves the current list as it was.
                            if (helpRechargeAskFlowList_response.isSuccess()
                                    && helpRechargeAskFlowList_response.askMeList != null) {
                                initView(helpRechargeAskFlowList_response.askMeList);
                            } else {
                                ToastUtils.showToast(AskFlowGiftListActivity.this,
                                        helpRechargeAskFlowList_response.returnInfo, Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void failure(RestError error) {
                            if (loadingView != null) {
                                loadingView.stop();
                            }
                            ConnectNetErrorShow.showErrorMsg(error);
                        }
                    });
        } else {
            // A caller-supplied list cannot be fetched again here, so reloadData closes the screen
            // instead.
            shouldReload = false;
            // The cast is unchecked; a Serializable of another type would throw ClassCastException
            // here.
            ArrayList<HelpRechargeAskFlowListData> listData = (ArrayList<HelpRechargeAskFlowListData>) object;
            initView(listData);
        }
    }

    /**
     * @param isDelay 是否延迟1S执行
     */
    private void reloadData(boolean isDelay) {
        // Any completed ignore or help marks refreshCount so onDestroy announces a changed count.
        // With a server list the list reloads, either at once or after 1000 ms through handler;
        // with an Intent-supplied list the activity finishes.
        refreshCount = true;
        if (shouldReload) {
            if (isDelay) {
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                loadRecommend();
            }
        } else {
            finish();
        }
    }

    /**
     * Receives row actions from the adapter, with the row position as object: flag 1 ignores that
     * request and flag 2 starts paying for it; other flags do nothing.
     */
    private ICallBackListener callBackListener = new ICallBackListener() {

        @Override
        public void doWork(int flag, Object object) {
            Integer position = 0;
            switch (flag) {
                case 1:
                    position = (Integer) object;
                    helpData = askMeList.get(position);
                    loadingView.start();
                    // On success the list reloads at once; an unsuccessful response only stops the
                    // loading view, with no message.
                    NetmonitorManager.helpRechargeDoIgnore(helpData.id,
                            new RestCallBackLLms<BaseResponse>() {
                                @Override
                                public void success(BaseResponse baseResponse) {
                                    loadingView.stop();
                                    if (baseResponse.isSuccess()) {
                                        reloadData(false);
                                    }
                                }

                                @Override
                                public void failure(RestError error) {
                                    if (loadingView != null) {
                                        loadingView.stop();
                                    }
                                    ConnectNetErrorShow.showErrorMsg(error);
                                }
                            });
                    break;
                case 2:
                    position = (Integer) object;
                    helpData = askMeList.get(position);
                    loadingView.start();
                    // First status query of the pay flow; it passes 12L, while doRequest's later
                    // query uses the overload without it. Both answers go to
                    // updateBillRechargeStatus.
                    NetmonitorManager.billRechargeGetUploadStatus(12L,
                            new RestCallBackLLms<BillRechargeUploadStatusResponse>() {
                                @Override
                                public void success(BillRechargeUploadStatusResponse billRechargeUploadStatusResponse) {
                                    updateBillRechargeStatus(billRechargeUploadStatusResponse);
                                }

                                @Override
                                public void failure(RestError error) {
                                    doOnError(error);
                                }
                            });
                    break;
            }
        }
    };

    /**
     * 显示短信弹框
     */
    private void showInputPwdDialog(int ipc) {
        // A new dialog is built on each call. ipc 1 gets the password title and ipc 2 the SMS
        // title; other values keep the dialog's default title.
        dialogInputPassword = new DialogInputPassword(this);
        dialogInputPassword.setBackListener(backListener);
        dialogInputPassword.setIpcStatus(ipc);
        switch (ipc) {
            case 1:
                dialogInputPassword.setTitle(R.string.help_pwd_title);
                break;
            case 2:
                dialogInputPassword.setTitle(R.string.help_sms_title);
                break;
            default:

                break;
        }
        String price = helpData.price + helpData.priceUnit;
        String name;
        // The requester appears as nickname(phone), or as the bare phone number when the nickname
        // is empty; for example, nickname A with phone 1 gives A(1).
        if (TextUtils.isEmpty(helpData.nickName)) {
            name = helpData.phoneNo;
        } else {
            name = helpData.nickName + "(" + helpData.phoneNo + ")";
        }
        String content = getString(R.string.help_ask_me_content, name, helpData.flowSize + helpData.flowUnit);
        String contentPrice = getString(R.string.help_ask_me_content_price, price);
        dialogInputPassword.setContent(content, TextStytleUtil.setTextStytle(price, price, R.color.litter_red));
        // The dialog's countdown control opens PasswordActivity with position 1.
        dialogInputPassword.setCountDownOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AskFlowGiftListActivity.this, PasswordActivity.class);
                intent.putExtra("position", 1);
                startActivity(intent);
            }
        });
        // When the row allows package deduction, the pay choice is shown and pay type 1 is
        // preselected through backListener, which relies on dialogInputPassword being assigned
        // above; otherwise the dialog is labelled with str_pay_money.
        if (helpData.isPackageDuctSelect()) {
            dialogInputPassword.setPayRgVisiable();
            backListener.doWork(1, null);
        } else {
            dialogInputPassword.setPayType(R.string.str_pay_money);
        }
        dialogInputPassword.show();
    }

    private void disMissDialogInputPassword() {
        if (dialogInputPassword != null) {
            dialogInputPassword.dismiss();
            dialogInputPassword = null;
        }
    }

    /**
     * 短信验证码 密码输入 选择充值方式回调
     */
    private ICallBackListener backListener = new ICallBackListener() {

        @Override
        public void doWork(int flag, Object object) {
            // Flag 0 is the dialog's confirm: a six-character password is stored together with the
            // chosen pay type and the status is queried again; any other length, for example five,
            // only shows the hint.
            if (flag == 0) {
                if (dialogInputPassword.getInputPassword().length() == 6) {
                    inputPwd = dialogInputPassword.getInputPassword();
                    payType = dialogInputPassword.getPaySelectType();
                    doRequest();
                } else {
                    ToastUtils.showToastShort(AskFlowGiftListActivity.this, R.string.help_pwd_hint);
                }
            } else if (flag == 2) {
                payType = 2;
                String price = helpData.price + helpData.priceUnit;
                dialogInputPassword.setContentPrice(TextStytleUtil.setTextStytle(price, price, R.color.litter_red));
            } else if (flag == 1) {
                payType = 1;
                String price = "0元";
                dialogInputPassword.setContentPrice(TextStytleUtil.setTextStytle(price, price, R.color.litter_red));
            }
        }
    };

    private void doRequest() {
        // Second status query, made after the user confirms a dialog; if the server still reports
        // ipcm above zero the matching dialog opens again, otherwise the help request is sent.
        showProgressDialog();
        NetmonitorManager.billRechargeGetUploadStatus(
                new RestCallBackLLms<BillRechargeUploadStatusResponse>() {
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

    /**
     * @param message
     */
    private void showDialogNormal(String message) {
        if (dialogNormal == null) {
            dialogNormal = new DialogNormal(this);
            dialogNormal.setTitle("温馨提示");
        }
        dialogNormal.setLeftBtn(R.string.sure, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogNormal.dismiss();
            }
        });
        dialogNormal.setContent(message);
        dialogNormal.show();
    }

    /**
     * 显示购买二次验证的dialog
     */
    private void showDialogBuy() {
        // Built once with its buttons wired on first use; its text is refreshed from the current
        // helpData on every call.
        if (dialogBuy == null) {
            dialogBuy = new DialogNormal(this);
            dialogBuy.setTitle("温馨提示");
            dialogBuy.setLeftBtn(R.string.cenal, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialogBuy.dismiss();
                }
            });
            dialogBuy.setRightBtn("确定", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Confirming only re-queries the status; inputPwd and payType keep their
                    // current values.
                    dialogBuy.dismiss();
                    loadingView.start();
                    doRequest();
                }
            });
        }
        String price = helpData.price + helpData.priceUnit;
        String name;
        if (TextUtils.isEmpty(helpData.nickName)) {
            name = helpData.phoneNo;
        } else {
            name = helpData.nickName + "(" + helpData.phoneNo + ")";
        }
        String content = getString(R.string.help_ask_me_content, name, helpData.flowSize + helpData.flowUnit);
        String contentPrice = getString(R.string.help_ask_me_content_price, price);
        // Here the whole price sentence is styled with the price highlighted inside it, whereas
        // the password dialog styles the bare price.
        dialogBuy.setContent(content, TextStytleUtil.setTextStytle(contentPrice, price, R.color.litter_red));
        dialogBuy.show();
    }

    private void dealIpc(int ipc) {
        // ipc 0 asks for a plain confirmation, and 1 and 2 ask for a password or SMS code; any
        // other value opens no prompt.
        switch (ipc) {
            case 0:
                showDialogBuy();
                break;
            case 1:
            case 2:
                showInputPwdDialog(ipc);
                break;

            default:
                break;
        }
    }

    private void updateBillRechargeStatus(BillRechargeUploadStatusResponse uploadStatusResponse) {
        // Handles the answer to both status queries, stopping both loading indicators first. A
        // positive ipcm means another check is needed, chosen by ipc; zero or below submits the
        // help request for helpData with the returned clientUnid, inputPwd and payType. An
        // unsuccessful status only toasts returnInfo.
        stopLoadingView();
        if (uploadStatusResponse.isSuccess()) {
            if (uploadStatusResponse.ipcm > 0) {
                dealIpc(uploadStatusResponse.ipc);
            } else {
                NetmonitorManager.helpRechargeDoHelpAsk(1, helpData.id, uploadStatusResponse.clientUnid, inputPwd,
                        payType, new RestCallBackLLms<BaseResponse>() {
                            @Override
                            public void success(BaseResponse baseResponse) {
                                loadingView.stop();
                                if (baseResponse.isSuccess()) {
                                    // A non-empty drawUrl opens a web view after PushUtil rewrites
                                    // it; otherwise a result page shows returnInfo with share type
                                    // 12.
                                    if (!TextUtils.isEmpty(baseResponse.drawUrl)) {
                                        IntentUtil.gotoWebView(AskFlowGiftListActivity.this, 0, "兑换完成", PushUtil
                                                .replaceUrl(
                                                        AskFlowGiftListActivity.this,
                                                        baseResponse.drawUrl));
                                    } else {

                                        ResultShowBean data = new ResultShowBean();
                                        data.resultShowInfo = baseResponse.returnInfo;
                                        data.showShareType = 12;
                                        IntentUtil.gotoResultShowView(AskFlowGiftListActivity.this, data);
                                    }
                                    // After a successful help the list reloads one second later,
                                    // or the activity finishes for an Intent-supplied list, and
                                    // the password dialog closes; an unsuccessful response leaves
                                    // the dialog open with no message.
                                    reloadData(true);
                                    closeDialogInputPassword();
                                }
                            }

                            @Override
                            public void failure(RestError error) {
                                if (loadingView != null) {
                                    loadingView.stop();
                                }
                                ConnectNetErrorShow.showErrorMsg(error);
                            }
                        });
            }
        } else {
            ToastUtils.showToastShort(AskFlowGiftListActivity.this, uploadStatusResponse.returnInfo);
        }
    }

    private void doOnError(RestError error) {
        // Failure of either status query hides both the progress dialog and the loading view
        // before the error is shown.
        stopLoadingView();
        ConnectNetErrorShow.showErrorMsg(error);
    }

    private void closeDialogInputPassword() {
        if (dialogInputPassword != null) {
            dialogInputPassword.dismiss();
            dialogInputPassword = null;
        }
    }

    private void stopLoadingView() {
        // Both indicators are stopped because doRequest shows the progress dialog while the row
        // actions and the confirmation dialog start loadingView.
        dismisProgressDialog();
        if (loadingView != null) {
            loadingView.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending delayed reloads are dropped so none runs after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // The broadcast is sent only after a row was ignored or helped; a screen closed without
        // any action broadcasts nothing.
        if (refreshCount) {
            Intent intent = new Intent();
            intent.setAction("qzyz.action_refresh_askme_count");
            sendBroadcast(intent);
        }
    }
}
