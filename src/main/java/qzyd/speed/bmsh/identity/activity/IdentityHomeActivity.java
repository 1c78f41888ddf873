/*
 * Shows the user's bound identity certificates and lets them add, rename and delete entries or
 * request a QR code for one. When logged in, the list comes from the server; otherwise it is the
 * JSON array saved under "bindIdCard". Requesting a code runs a chain across threads: getApplyData
 * posts message 1 to mHandler, which calls qrcodeApply. Its callback stores bizSerialNum and
 * randNum and calls getQrCodeData, which posts message 2; findCode then opens
 * IdentityCodeOutActivity. The fields cardList, applyData, cData, bizSerialNum and randNum carry
 * state between these steps, and every failure along the way goes through errorCode.
 */
package qzyd.speed.bmsh.identity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galtatix.lib_identify.identification.CtidAuthService;
import cn.galtatix.lib_identify.identification.IctidAuthService;
import cn.galtatix.lib_identify.third.Result;
import cn.galtatix.module_ctid_open_third.CtidService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.identity.IdentityManager;
import qzyd.speed.bmsh.identity.adapters.IndentityDetailAdapter;
import qzyd.speed.bmsh.identity.beans.bean.CardList;
import qzyd.speed.bmsh.identity.beans.responses.GenerateCodeResponse;
import qzyd.speed.bmsh.identity.beans.responses.ModifyRemarkResponse;
import qzyd.speed.bmsh.identity.beans.responses.QrcodeApplyResponse;
import qzyd.speed.bmsh.identity.beans.responses.QueryBindedResponse;
import qzyd.speed.bmsh.identity.dialogs.DialogIdentity;
import qzyd.speed.bmsh.identity.dialogs.DialogIdentityNickName;
import qzyd.speed.bmsh.identity.widgets.IndentityLockPatternUtils;
import qzyd.speed.bmsh.identity.widgets.LoadMoreRecyclerViewContainer;
import qzyd.speed.bmsh.identity.widgets.PullRecyclerView;
import qzyd.speed.bmsh.meals.widget.CustomDecoration;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.response.BaseNewResponse;
import qzyd.speed.bmsh.utils.DeviceUtils;
import qzyd.speed.bmsh.utils.EventBusUtils;
import qzyd.speed.bmsh.utils.RemindStatusComparator;
import qzyd.speed.bmsh.views.widget.NewNavBar;
import qzyd.speed.bmsh.views.widget.NewNavBar_;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.sharepreferences.SPUserApp;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;

/**
 * 身份证网证
 */
public class IdentityHomeActivity extends BaseActivity {
    private PullRecyclerView pullRecyclerView;
    private NewNavBar_ newNavBar;

    private RecyclerView recycler_view;
    private IndentityDetailAdapter mAdapter;
    private LinearLayout empty_layout;
    private RelativeLayout card_layout;
    private TextView tv_empty;

    private LinearLayout btn_layout;
    private Button btn_add;

    private LoadMoreRecyclerViewContainer load_more_container;
    private PtrClassicFrameLayout ptr_frame;
    private TextView un_kaitong;
    private LinearLayout shouming_layout;
    private DialogIdentity dialogIdentity;

    /**
     * The adapter is built with this same list, and every refresh path hands it back through
     * updateFareList, because unLoginBindList can replace the reference with a freshly parsed
     * list.
     */
    private List<CardList> cardLists = new ArrayList<>();
    private DialogIdentity mDialogNormal;

    private DialogIdentity mSQDialog;
    private DialogIdentity mAginSQDialog;
    /**
     * Used only on the logged-out paths; the server list in LoginBindList is shown in the order it
     * arrives.
     */
    private RemindStatusComparator remindStatusComparator = new RemindStatusComparator();
    LoadingProgressDialog loadingProgressDialog;

    /**
     * Opened on a worker thread once the camera-permission screen returns result 2000 for request
     * 2001.
     */
    CtidService ctidService = new CtidService();
    /**
     * Set from message 1 when the apply-data call succeeds, then sent to qrcodeApply.
     */
    private String applyData = "";
    /**
     * Set from message 2 and passed to findCode together with bizSerialNum.
     */
    private String cData = "";
    private String authCode = "";
    private String idcardAuthData = "";
    /**
     * bizSerialNum and randNum come from the qrcodeApply response; randNum is passed to
     * getReqQRCodeData and bizSerialNum to generateCode.
     */
    private String bizSerialNum = "";
    private String randNum = "";
    /**
     * Card last tapped in the list; the QR chain reads it on the worker thread (its cert), in
     * findCode (its phone) and in errorCode, so it must be set before getApplyData runs.
     */
    private CardList cardList;
    private DialogIdentityNickName dialogIdentityNickName;

    /**
     * Order matters: initView creates mAdapter and finds the views, setData starts the first load
     * through them, and setListner registers on mAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.identity_home_activity);
        // Registered before the first load so a CardList event posted during loading still
        // triggers a reload; onDestroy unregisters it.
        EventBusUtils.register(this);
        initView();
        setData();
        setListner();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * The event's payload is ignored; any CardList event just reloads the whole list from the
     * source that matches the current login state.
     */
    @MainThread
    public void onEventMainThread(CardList cardList) {
        if (PhoneInfoUtils.isLoginSuccess(IdentityHomeActivity.this)) {
            LoginBindList();
        } else {
            unLoginBindList();
        }
    }

    private void initView() {

        pullRecyclerView = (PullRecyclerView) findViewById(R.id.pull_recycler_view);
        newNavBar = (NewNavBar_) findViewById(R.id.navBar);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        empty_layout = (LinearLayout) findViewById(R.id.empty_layout);
        card_layout = (RelativeLayout) findViewById(R.id.card_layout);
        tv_empty = (TextView) findViewById(R.id.tv_empty);

        btn_layout = (LinearLayout) findViewById(R.id.btn_layout);
        btn_add = (Button) findViewById(R.id.btn_add);

        load_more_container = (LoadMoreRecyclerViewContainer) findViewById(R.id.load_more_container);

        ptr_frame = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);

        un_kaitong = (TextView) findViewById(R.id.un_kaitong);
        shouming_layout = (LinearLayout) findViewById(R.id.shouming_layout);
        loadingProgressDialog = new LoadingProgressDialog(this);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);


        // Subclassed only to force canScrollVertically to true.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        recycler_view.setLayoutManager(manager);

        CustomDecoration divider = new CustomDecoration(getActivity(), 1, R.drawable.item_height4, 0);
        recycler_view.addItemDecoration(divider);

        // The adapter shares the cardLists instance, so it is still empty here and the next step
        // shows the empty state until a load finishes.
        mAdapter = new IndentityDetailAdapter(this, cardLists);
        recycler_view.setAdapter(mAdapter);

        pullRecyclerView.notifyDataSetChanged();

        setVisivityGone();
    }

    /**
     * A non-empty list shows the list and hides the empty and card layouts; an empty or null list
     * does the reverse and also hides the pull container. btn_layout ends up hidden in both
     * branches.
     */
    private void setVisivityGone() {
        if (cardLists != null && cardLists.size() > 0) {
            pullRecyclerView.setVisibility(View.VISIBLE);
            empty_layout.setVisibility(View.GONE);
            card_layout.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);

            btn_layout.setVisibility(View.GONE);
        } else {
            empty_layout.setVisibility(View.VISIBLE);
            card_layout.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.GONE);

            btn_layout.setVisibility(View.GONE);
            pullRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Pull-to-refresh and load-more are turned off and their callbacks do nothing, so the list
     * only changes through the loaders and the edit actions below.
     */
    private void setData() {
        pullRecyclerView.setPullToRefresh(false);

        pullRecyclerView.setOnPullListener(new PullRecyclerView.OnPullListener() {
            @Override
            public void onRefresh(RecyclerView recyclerView) {
            }

            @Override
            public void onLoadMore(RecyclerView recyclerView) {
            }
        });
        pullRecyclerView.enableLoadMore(false);
        if (PhoneInfoUtils.isLoginSuccess(IdentityHomeActivity.this)) {
            LoginBindList();
        } else {
            unLoginBindList();
        }
    }

    /**
     * Runs after a successful server delete; it reloads only when logged in, because logged-out
     * deletions are applied to the local list directly.
     */
    private void delete() {
        if (PhoneInfoUtils.isLoginSuccess(IdentityHomeActivity.this)) {
            LoginBindList();
        }
    }


    /**
     * Server-side list for logged-in users; results are added into the existing list object
     * instead of replacing it.
     */
    private void LoginBindList() {

        addJob(IdentityManager.queryBinded(new RestNewCallBack<QueryBindedResponse>() {
            @Override
            public void success(QueryBindedResponse queryBindedResponse) {
                // A null response leaves the current list untouched, but the visibility is still
                // recomputed below.
                if (queryBindedResponse == null) {
                } else {
                    // Cleared before the null and size checks, so a null or empty card_list leaves
                    // an empty list and the empty state appears.
                    cardLists.clear();
                    if (queryBindedResponse.getCard_list() == null) {

                    } else if (queryBindedResponse.getCard_list().size() == 0) {

                    } else {
                        List<CardList> temp = queryBindedResponse.getCard_list();
                        cardLists.addAll(temp);

                    }
                    mAdapter.updateFareList(cardLists);
                    pullRecyclerView.notifyDataSetChanged();
                }
                setVisivityGone();
            }

            @Override
            public void failure(RestError error) {
                // On failure only a toast is shown; the list and the visibility stay as they were.
                ToastUtils.showToastShort(error.msg);
            }
        }));
    }


    /**
     * Removes the first card whose id matches. It uses the iterator so removal during the loop
     * does not break iteration, and it stops after one match.
     */
    private void unLoginDeleteBindList(String id) {
        for (Iterator<CardList> it = cardLists.iterator(); it.hasNext(); ) {
            CardList cardList = it.next();
            if (cardList.getId().equals(id)) {
                it.remove();
                ToastUtils.showToastShort("删除成功");
                break;
            }
        }
        // Saved even when no id matched. The save happens before sorting, so the stored order can
        // differ from what is displayed.
        ShareManager.setValue(IdentityHomeActivity.this, "bindIdCard", JSONArray.toJSONString(cardLists));

        Collections.sort(cardLists, remindStatusComparator);
        mAdapter.updateFareList(cardLists);
        pullRecyclerView.notifyDataSetChanged();
        setVisivityGone();
    }

    /**
     * Local list for logged-out users. When nothing is stored, the current list is kept; for
     * example, a stored "[]" parses to an empty list and the empty state shows.
     */
    private void unLoginBindList() {
        String systemConfig = ShareManager.getValue(IdentityHomeActivity.this, "bindIdCard");
        if (!TextUtils.isEmpty(systemConfig)) {
            cardLists = JSON.parseArray(systemConfig, CardList.class);

        }
        Collections.sort(cardLists, remindStatusComparator);
        mAdapter.updateFareList(cardLists);
        pullRecyclerView.notifyDataSetChanged();
        setVisivityGone();
    }


    /**
     * The progress dialog is closed on both outcomes; after a successful delete the list is
     * reloaded through delete().
     */
    private void deleteCard(String id) {
        showProgress();
        addJob(IdentityManager.deleteCard(id, new RestNewCallBack<BaseNewResponse>() {
            @Override
            public void success(BaseNewResponse baseNewResponse) {
                closeProgress();
                ToastUtils.showToastShort("删除成功");
                delete();
            }

            @Override
            public void failure(RestError error) {
                closeProgress();
                ToastUtils.showToastShort(error.msg);
            }
        }));
    }


    /**
     * One dialog instance is reused, but both buttons are set again on each call, so the confirm
     * button always acts on the id passed this time.
     */
    private void createDialog(final String id) {
        if (mDialogNormal == null) {
            mDialogNormal = new DialogIdentity(IdentityHomeActivity.this);
        }
        mDialogNormal.setText("温馨提示");
        mDialogNormal.setCancelable(true);
        mDialogNormal.setCancelableOnTouchOutside(true);
        mDialogNormal.setContent("确认删除该身份证网证吗？\n注:删除后再次添加需要重新输入身份信息");
        mDialogNormal.setFailLeftBtn("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogNormal.dismiss();
            }
        });
        mDialogNormal.setFailRightBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogNormal.dismiss();
                // The login state is checked at click time, not when the dialog opens, to choose
                // between the server delete and the local removal.
                if (PhoneInfoUtils.isLoginSuccess(IdentityHomeActivity.this)) {
                    deleteCard(id);
                } else {
                    unLoginDeleteBindList(id);
                }
            }
        });
        mDialogNormal.show();
    }

    /**
     * Consent dialog. Accepting stores "identity_safe" as true so it is not shown again. flag 0
     * (from the empty layout) opens the add screen directly; any other flag goes through the
     * gesture check in jumpClass with 2.
     */
    private void createSafeDialog(final int flag) {
        if (mSQDialog == null) {
            mSQDialog = new DialogIdentity(IdentityHomeActivity.this);
        }
        mSQDialog.setText("温馨提示");
        mSQDialog.setContent("添加前请确保您已提前开通网证功能。开通方式请查看功能说明。您已了解，我们提供的“网证”应用相关的身份认证服务是基于公安部第一研究所授权，并由公安一所提供身份认证比对结果。您为下载网证，授权并同意公安一所收集并认证您的身份信息。");
        mSQDialog.setFailRightBtn("同意授权", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSQDialog.dismiss();
                ShareManager.setBooleanValue(IdentityHomeActivity.this, "identity_safe", true);
                if (flag == 0) {
                    Intent intent = new Intent(IdentityHomeActivity.this, IdentitiyAddCerticateActivity.class);
                    startActivity(intent);
                } else {
                    //添加网证
                    jumpClass(2, null);
                }

            }
        });

        mSQDialog.setFailLeftBtn(" 取消 ", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSQDialog.dismiss();
            }
        });
        mSQDialog.show();
    }

    //非第一次申领网证/添加网证
    private void createNoticeDialog(final int flag) {
        if (mAginSQDialog == null) {
            mAginSQDialog = new DialogIdentity(IdentityHomeActivity.this);
        }
        mAginSQDialog.setText("温馨提示");
        mAginSQDialog.setContent("添加新证件，需要输入您的手势密码。");
        mAginSQDialog.setFailRightBtn("我已知晓", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAginSQDialog.dismiss();
                ShareManager.setBooleanValue(IdentityHomeActivity.this, "identity_notice", true);
                //跳转到手势密码页
                jumpClass(2, null);
            }
        });

        mAginSQDialog.setFailLeftBtn(" 取消 ", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAginSQDialog.dismiss();
            }
        });
        mAginSQDialog.show();
    }

    /**
     * Wires every click entry point. The rules page, camera-permission screen and add flows are
     * reachable both from the fixed views and from callbacks in the list adapter.
     */
    private void setListner() {
        un_kaitong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentC = new Intent(getActivity(), PermissionIdentityCameraActivity.class);
                // Request code 2001 is paired with result 2000 in onActivityResult, which then
                // opens the ctid service.
                startActivityForResult(intentC, 2001);
            }
        });
        shouming_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The literal path never starts with "http", so the URL is always
                // HttpGetConstast.BASE_URL plus "/assets/jtzq_rule_page/boxPage.html" before
                // replaceUrl; the same expression is repeated in two other listeners below.
                String url = PushUtil.replaceUrl(IdentityHomeActivity.this,
                        "/assets/jtzq_rule_page/boxPage.html".startsWith("http") ? "/assets/jtzq_rule_page/boxPage.html"
                                : HttpGetConstast.BASE_URL + "/assets/jtzq_rule_page/boxPage.html", "");
                IntentUtil.gotoWebView(IdentityHomeActivity.this, 2, "", url);
            }
        });
        mAdapter.setListener(new IndentityDetailAdapter.IndentityListener() {
            @Override
            public void delete(View v, CardList cardList) {
                ((SwipeMenuLayout) v.getParent()).smoothClose();
                createDialog(cardList.getId());
            }

            @Override
            public void onItemClick(CardList b) {
                // Stored first because every step of the QR chain, including errorCode, reads this
                // field.
                cardList = b;
                //点击获取二维码
                long updateTime = ShareManager.getLong(IdentityHomeActivity.this, "indentity_system_time");
                long overtime = System.currentTimeMillis() - updateTime;
                if (overtime > 1 * 60 * 1000) {
                    jumpClass(1, b);
                } else {
                    long lockTime = SPUserApp.getLockTime();
                    if (lockTime > 0 && System.currentTimeMillis() - IndentityLockPatternUtils.FAILED_ATTEMPT_TIMEOUT_MS < lockTime) {
                        Intent intent = new Intent(IdentityHomeActivity.this, UnlockIdentityGesturePasswordActivity.class);
                        startActivity(intent);
                    } else {
                        getApplyData();
                    }
                }

            }

            @Override
            public void onModifyNick(final CardList cardList) {
                // The dialog is reused, but the nickname listener is set again each time so it
                // captures the card passed in this call.
                if (dialogIdentityNickName == null) {
                    dialogIdentityNickName = new DialogIdentityNickName(IdentityHomeActivity.this);
                }
                dialogIdentityNickName.setNickName(cardList.getRemark());
                dialogIdentityNickName.show();

                dialogIdentityNickName.setNickNameListener(new DialogIdentityNickName.ModifyNickNameListener() {
                    @Override
                    public void modifyNick(String nickName) {
                        dialogIdentityNickName.dismiss();
                        modifyNickIndentity(cardList, nickName);
                    }
                });

                dialogIdentityNickName.setLeftBtn("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogIdentityNickName.dismiss();
                    }
                });
                dialogIdentityNickName.setRightBtn("确认");
            }

            @Override
            public void goJumpCam() {
                Intent intentC = new Intent(getActivity(), PermissionIdentityCameraActivity.class);
                startActivityForResult(intentC, 2001);
            }

            @Override
            public void goJumShouming() {
                String url = PushUtil.replaceUrl(IdentityHomeActivity.this,
                        "/assets/jtzq_rule_page/boxPage.html".startsWith("http") ? "/assets/jtzq_rule_page/boxPage.html"
                                : HttpGetConstast.BASE_URL + "/assets/jtzq_rule_page/boxPage.html", "");
                IntentUtil.gotoWebView(IdentityHomeActivity.this, 2, "", url);
            }
        });
        empty_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This entry checks only the consent flag and opens the add screen without the
                // gesture notice or gesture check used by btn_add.
                boolean safe = ShareManager.getBooleanValue(IdentityHomeActivity.this, "identity_safe", false);
                if (!safe) {
                    createSafeDialog(0);
                } else {
                    Intent intent = new Intent(IdentityHomeActivity.this, IdentitiyAddCerticateActivity.class);
                    startActivity(intent);
                }

            }
        });
        newNavBar.setOnMenuClickListener(new NewNavBar.OnMenuClickListener() {
            @Override
            public void onLeftMenuClick(View view) {
                finish();
            }

            @Override
            public void onRightTextMenuClick(View view) {
                String url = PushUtil.replaceUrl(IdentityHomeActivity.this,
                        "/assets/jtzq_rule_page/boxPage.html".startsWith("http") ? "/assets/jtzq_rule_page/boxPage.html"
                                : HttpGetConstast.BASE_URL + "/assets/jtzq_rule_page/boxPage.html", "");
                IntentUtil.gotoWebView(IdentityHomeActivity.this, 2, "", url);
            }
        });
        // An empty listener still makes the layout clickable, so taps on it are consumed rather
        // than passed to the views behind it.
        btn_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Three gates in order: consent, then the one-time gesture notice, then the gesture flow
        // in jumpClass with flag 2.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean safe = ShareManager.getBooleanValue(IdentityHomeActivity.this, "identity_safe", false);
                boolean notice = ShareManager.getBooleanValue(IdentityHomeActivity.this, "identity_notice", false);
                if (!safe) {
                    //用户尚未同意授权
                    createSafeDialog(1);
                } else {
                    if (!notice) {
                        //尚未提示过需要输入手势密码
                        createNoticeDialog(1);
                    } else {
                        //添加网证
                        jumpClass(2, null);
                    }

                }

            }
        });
    }

    /**
     * The server call is made in both login states. On success the matching local entry is renamed
     * by id; only logged-out users also have the list re-saved to "bindIdCard", since logged-in
     * users reload from the server.
     */
    private void modifyNickIndentity(final CardList cardList, final String nick) {
        showProgress();
        addJob(IdentityManager.modifyRemark(cardList.getId(), nick, new RestNewCallBack<ModifyRemarkResponse>() {
            @Override
            public void success(ModifyRemarkResponse modifyRemarkResponse) {
                closeProgress();
                for (CardList list : cardLists) {
                    if (list.getId().equals(cardList.getId())) {
                        list.setRemark(nick);
                        break;
                    }
                }
                if (!PhoneInfoUtils.isLoginSuccess(IdentityHomeActivity.this)) {
                    ShareManager.setValue(IdentityHomeActivity.this, "bindIdCard", JSONArray.toJSONString(cardLists));
                }
                mAdapter.updateFareList(cardLists);
                pullRecyclerView.notifyDataSetChanged();
            }

            @Override
            public void failure(RestError error) {
                ToastUtils.showToastShort(error.msg);
                closeProgress();
            }
        }));
    }


    private void setTips(String url) {
    }

    /**
     * With no saved gesture pattern, a dialog leads to the create-pattern screen tagged
     * "code_indentity" for flag 1 or "add_certicate" for flag 2. Otherwise the unlock screen
     * opens: flag 1 only starts when a card is given, with request 200 so result 201 resumes the
     * QR chain; flag 2 starts without a result. Other flags start nothing on the unlock path.
     */
    private void jumpClass(int flag, CardList cardList) {
        if (!App.getInstance().getIndentityLockPatternUtils().savedPatternExists()) {
            if (dialogIdentity == null) {
                dialogIdentity = new DialogIdentity(IdentityHomeActivity.this, 1);
            }
            dialogIdentity.setContent("您的身份证网证已绑定至您当前手机\n为了您的信息安全，请设置手势密码");
            dialogIdentity.setRightBtn("立即设置", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogIdentity.dismiss();
                    Intent intent = new Intent(IdentityHomeActivity.this, CreateIdentityGesturePasswordActivity.class);
                    if (flag == 1) {
                        intent.putExtra("identity", "code_indentity");
                    } else if (flag == 2) {
                        intent.putExtra("identity", "add_certicate");
                    }
                    startActivity(intent);
                }
            });
            dialogIdentity.show();
        } else {
            Intent intent = new Intent(IdentityHomeActivity.this, UnlockIdentityGesturePasswordActivity.class);
            if (flag == 1) {
                intent.putExtra("identity", "code_indentity");
                if (cardList != null) {
                    intent.putExtra("card_list", cardList);
                    startActivityForResult(intent, 200);
                }
            } else if (flag == 2) {
                intent.putExtra("identity", "add_certicate");
                startActivity(intent);
            }

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result 201 from the unlock screen started with request 200 means the gesture was
        // accepted, so the QR chain begins for the stored cardList.
        if (requestCode == 200 && resultCode == 201) {
            getApplyData();
        } else if (requestCode == 2001 && resultCode == 2000) {
            // The open call runs on a single-thread executor off the main thread; shutdown after
            // submit lets the queued task finish and then releases the thread.
            ExecutorService executor = Executors.newFixedThreadPool(1);
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    CtidService.OpenParams params = new CtidService.OpenParams();
                    params.activity = IdentityHomeActivity.this;
                    params.organizeID = "ORGANIZE_ID_PLACEHOLDER"; // 机构ID
                    params.appID = "APP_ID_PLACEHOLDER"; // 服务ID
                    ctidService.open(params);
                }
            });
            executor.shutdown();
        }
    }

    /**
     * Built on the main thread without an explicit Looper, so messages sent from the worker
     * threads in getApplyData and getQrCodeData are handled on the UI thread where views and
     * network jobs are started. Every branch returns false.
     */
    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    Result<String> tt = (Result<String>) msg.obj;
                    // Code 0 means success. Any other code closes the progress, opens the output
                    // screen with the code as text (for example 5 becomes "5") and shows the
                    // service's message.
                    if (tt.code == 0) {
                        applyData = tt.value;
                        addJob(IdentityManager.qrcodeApply(applyData, DeviceUtils.getDeviceId(IdentityHomeActivity.this), qrcodeApplyResponseRestNewCallBack));
                    } else {
                        closeProgress();
                        errorCode(tt.code + "");
                        ToastUtils.showToastShort(tt.msg);
                    }

                    return false;
                case 2:
                    Result<String> cc = (Result<String>) msg.obj;
                    if (cc.code == 0) {
                        cData = cc.value;
                        // Relies on bizSerialNum set by the qrcodeApply callback and on cardList
                        // set before the chain started.
                        findCode(bizSerialNum, cData, cardList.getPhone_no());
                    } else {
                        closeProgress();
                        errorCode(cc.code + "");
                        ToastUtils.showToastShort(cc.msg);
                    }

                    return false;
            }

            return false;
        }
    });

    RestNewCallBack<QrcodeApplyResponse> qrcodeApplyResponseRestNewCallBack = new RestNewCallBack<QrcodeApplyResponse>() {
        @Override
        public void success(QrcodeApplyResponse qrcodeApplyResponse) {
            // The progress is closed here and shown again at once by getQrCodeData.
            closeProgress();
            bizSerialNum = qrcodeApplyResponse.getBizSerialNum();
            randNum = qrcodeApplyResponse.getRandNum();
            getQrCodeData();
        }

        @Override
        public void failure(RestError error) {
            ToastUtils.showToastShort(error.msg);
            // Failures from this call also open the output screen, carrying the server's error
            // code.
            errorCode(error.code);
            closeProgress();
        }
    };


    /**
     * The blocking getApplyData call runs on a plain new thread; its Result is handed back as
     * message 1 rather than handled here, so UI work stays on the main thread.
     */
    public void getApplyData() {
        showProgress("");

        new Thread(new Runnable() {
            @Override
            public void run() {
                IctidAuthService.ApplyData data =
                        new IctidAuthService.ApplyData(0, "ORGANIZE_ID_PLACEHOLDER", "APP_ID_PLACEHOLDER");
                Result<String> rest = new CtidAuthService(IdentityHomeActivity.this).getApplyData(data);
                Message message = new Message();
                message.what = 1;
                message.obj = rest;
                mHandler.sendMessage(message);

            }
        }).start();
    }

    /**
     * The selected card's cert string is Base64-decoded to bytes and sent with randNum from the
     * qrcodeApply response; the Result comes back as message 2.
     */
    public void getQrCodeData() {
        showProgress("");

        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] ctid = Base64.decode(cardList.getCert(), Base64.DEFAULT);
                IctidAuthService.ReqCodeData reqCodeData =
                        new IctidAuthService.ReqCodeData(ctid, "ORGANIZE_ID_PLACEHOLDER", "APP_ID_PLACEHOLDER");
                Result<String> rest = new CtidAuthService(IdentityHomeActivity.this).getReqQRCodeData(randNum, reqCodeData);
                Message message = new Message();
                message.what = 2;
                message.obj = rest;
                mHandler.sendMessage(message);

            }
        }).start();
    }


    /**
     * On success the output screen receives both the generated-code response and the selected
     * card; on failure errorCode opens the same screen with the error instead.
     */
    private void findCode(String bizSerialNum, String cData, String phone) {

        showProgress();
        addJob(IdentityManager.generateCode(bizSerialNum, cData, phone, new RestNewCallBack<GenerateCodeResponse>() {
            @Override
            public void success(GenerateCodeResponse generateCodeResponse) {
                closeProgress();
                Intent intent = new Intent(IdentityHomeActivity.this, IdentityCodeOutActivity.class);
                intent.putExtra("generateCode", generateCodeResponse);
                intent.putExtra("card_list", cardList);
                startActivity(intent);
            }

            @Override
            public void failure(RestError error) {
                closeProgress();
                ToastUtils.showToastShort(error.msg);
                errorCode(error.code);
            }
        }));


    }

    /**
     * The output screen doubles as the error display: it gets the current card and the error code
     * as a string, whether that came from the service Result or from a RestError.
     */
    private void errorCode(String code) {
        Intent intent = new Intent(IdentityHomeActivity.this, IdentityCodeOutActivity.class);
        intent.putExtra("card_list", cardList);
        intent.putExtra("errorcode", code);
        startActivity(intent);
    }

}
