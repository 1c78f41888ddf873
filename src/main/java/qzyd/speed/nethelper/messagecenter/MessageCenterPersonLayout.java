/*
 * Shows a paged, pull-to-refresh list of messages of type 3, fetched through
 * NetmonitorManager.getMsgList into the shared list that the inner PersonMessageAdapter renders.
 * The view has two modes held in style. In browse mode (1), a tap marks a short message read and
 * follows its jump target, or opens MessageDetailsActivity for longer content. In select mode (2),
 * taps toggle per-row flags in ischeck, which stays index-aligned with list, and the checked ids
 * feed a batch-read request or a confirmed delete; both reload page 1 on success. Each adapter
 * refresh reports unread state to the listener given to setMessagePersonCall, so that listener
 * must be set before the first response arrives.
 */
package qzyd.speed.nethelper.messagecenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.BestProductDetailActivity;
import qzyd.speed.nethelper.MessageDetailsActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.MessageInfo;
import qzyd.speed.nethelper.beans.UserFlowPackageRecommendInfo;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.dialog.ComDialog;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.https.response.MsgListResponse;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.layout.BaseLinearLayout;
import qzyd.speed.nethelper.sharepreferences.SPMessageDetail;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.ToastUtils;

public class MessageCenterPersonLayout extends BaseLinearLayout {


    private Context mContext;
    private View selectLayout;
    /**
     * One flag per row, matched to list by index; getView and the selection loops read
     * ischeck.get(i) for each row index, so it must be at least as long as list.
     */
    public ArrayList<Boolean> ischeck = new ArrayList<Boolean>(); // 删除选中存储
    private PersonMessageAdapter adapter;
    /**
     * The adapter receives this same instance, so changing it and then calling
     * adapter.notifyDataSetChanged() is how the rows update.
     */
    private ArrayList<MessageInfo> list = new ArrayList<MessageInfo>();
    private PullToRefreshListView lv_message;
    private Button markReadBtn;
    private Button markDelBtn;
    /**
     * clickParentBtnRight toggles between 1 and 2; updateCheckBoxStatus and checkListData also set
     * 2 directly, and successful delete or batch read return it to 1.
     */
    private int style = 1; // 1列表（点击跳html详情，长带下拉框） 2 编辑
    /**
     * Ids of checked rows collected for a batch-read or delete request; cleared after a delete, a
     * cancel, or a batch-read success or failure.
     */
    private List<Integer> list_id = new ArrayList<Integer>();
    /**
     * The list_id values joined with commas, e.g. ids 7, 12 and 30 give "7,12,30"; after a
     * successful delete it is split on "," to find the rows to drop.
     */
    private String del_id = "";
    private ComDialog dialog;
    private ICallBackListener messagePersonCall;
    /**
     * One-based page number sent with each list request; pull-up increments it and a failed
     * pull-up decrements it again.
     */
    private int page = 1;
    /**
     * True when the pending response should replace the list (page 1), false when it should be
     * appended (pull-up).
     */
    private boolean isdown = true;
    /**
     * Page size sent with every list request.
     */
    private int tops = 10;
    /**
     * Sent with every list and batch-read request, passed to the detail activity, and reported
     * with the unread state.
     */
    private int type = 3;
    private TextView tv_nomsg;
    /**
     * Content-length threshold. Content shorter than this opens the jump target directly, and
     * longer content opens the detail screen. Each list response overwrites it.
     */
    private int detail_count = 50;

    /**
     * initView sends the first page request before the progress dialog is shown and before the
     * delete dialog exists; the dialog is only needed once rows are selected.
     */
    public MessageCenterPersonLayout(Context context) {
        super(context);
        mContext = context;
        initView();
        showProgressDialog();
        initDeleteDialog();
    }

    @Override
    protected void initView(Context context) {

    }

    @Override
    protected void initDate(Context context) {

    }

    @Override
    protected void addListener(Context context) {

    }

    @Override
    protected int getMainContentViewId() {
        // initView's findViewById lookups expect the views of this layout.
        return R.layout.layout_message_center_person;
    }

    /**
     * 检测是否有未读消息
     */
    private void checkHasUnread() {
        // Stops at the first message with readType 0. An empty list counts as having no unread
        // messages.
        boolean hasUnread = false;
        for (MessageInfo messageInfo : list) {
            if (messageInfo.getReadType() == 0) {
                hasUnread = true;
                break;
            }
        }
        // Reports code 3 with the message type when something is unread and code 4 otherwise. It
        // calls the listener without a null check.
        if (hasUnread) {
            messagePersonCall.doWork(3, type);
        }else {
            messagePersonCall.doWork(4, type);
        }
    }


    private void initView() {

        lv_message = (PullToRefreshListView) findViewById(R.id.lv_message);
        lv_message.getHeaderLayout().setLoadingDrawable(
                getResources().getDrawable(R.drawable.refresh_blue_loading_ico));
        lv_message.getFooterLayout().setLoadingDrawable(
                getResources().getDrawable(R.drawable.refresh_blue_loading_ico));
        lv_message.getHeaderLayout()
                .setTextColor(
                        getResources().getColor(R.color.transparent_black_60));
        lv_message.getFooterLayout()
                .setTextColor(
                        getResources().getColor(R.color.transparent_black_60));

        // BOTH enables pull-down and pull-up, and these map to the two callbacks of the
        // OnRefreshListener2 set below.
        lv_message.setMode(PullToRefreshBase.Mode.BOTH);
        lv_message.getLoadingLayoutProxy()
                .setRefreshingLabel("数据更新中...");
        lv_message.getLoadingLayoutProxy()
                .setLastUpdatedLabel("当前已是最新数据");
        lv_message.getFooterLayout().setPullLabel("上拉加载数据");
        lv_message.getFooterLayout()
                .setRefreshingLabel("数据加载中...");
        lv_message.getFooterLayout().setReleaseLabel("松开以加载");
        tv_nomsg = (TextView) findViewById(R.id.tv_nomsg);

        lv_message.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // A pull-down restarts at page 1 and sets isdown, so callBackMsgList replaces list
                // instead of appending to it.
                isdown = true;
                tv_nomsg.setVisibility(View.GONE);
                page = 1;
                NetmonitorManager.getMsgList(page, tops, type, "", callBackMsgList);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // The page advances before the request; callBackMsgList.failure steps it back so
                // the same page is requested on the next pull-up.
                isdown = false;
                page += 1;
                NetmonitorManager.getMsgList(page, tops, type, "", callBackMsgList);
            }
        });
        // The initial load uses page 1 with isdown still true.
        NetmonitorManager.getMsgList(page, tops, type, "", callBackMsgList);
        // The adapter is built after the request is sent. The response is delivered later through
        // the callback, which calls adapter.notifyDataSetChanged().
        adapter = new PersonMessageAdapter(mContext, list, ischeck);
        lv_message.getRefreshableView().setAdapter(adapter);


        lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (style == 1) {
                    // ///////////////////点击跳转/////////////////////
                    MessageInfo message = list.get(position - 1);
                    if (message.getContent().length() < detail_count) {
                        // The message is marked read only locally. notifyDataSetChanged then hides
                        // its unread icon and re-runs checkHasUnread through the adapter override.
                        list.get(position - 1).setReadType(1);
                        adapter.notifyDataSetChanged();
                        // Type-2 and type-3 jumps need a url. Other types always reach gotoWhere,
                        // which does nothing for types it does not list.
                        if ((message.getJumpType() != 2 && message.getJumpType() != 3) || !TextUtils.isEmpty(message.getUrl())) {
                            gotoWhere(message);
                        }

                    } else if (!SPMessageDetail.getMessageDetail("message_new_"
                            + list.get(position - 1).getId()).equals("")) {
                        // A cached detail stored under "message_new_" plus the id lets the detail
                        // screen open even offline. The position extra identifies the row that
                        // onActivityResultChild later updates or removes.
                        Intent i = new Intent(mContext,
                                MessageDetailsActivity.class);
                        i.putExtra("id", list.get(position - 1).getId());
                        i.putExtra("position", position - 1);
                        i.putExtra("type", type);
                        ((Activity) mContext).startActivityForResult(i, 300);
                    } else {
                        // With no cached detail, the detail screen is opened only when the network
                        // is available; otherwise a toast is shown.
                        if (NetUtils.isNetworkAvailable(mContext)) {
                            Intent i = new Intent(mContext,
                                    MessageDetailsActivity.class);
                            i.putExtra("id", list.get(position - 1).getId());
                            i.putExtra("type", type);
                            i.putExtra("position", position - 1);
                            ((Activity) mContext).startActivityForResult(i,
                                    300);
                        } else {
                            ToastUtils.showToast(mContext, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                        }

                    }
                } else if (style == 2) {
                    // In select mode a tap only toggles that row's check flag.
                    updateCheckBoxStatus(view, position - 1);
                }

            }
        });


        // The bar holding the read and delete buttons; it is visible only while selecting and is
        // hidden whenever a request starts.
        selectLayout = findViewById(R.id.selectLayout);
        // 删除按钮/////////////////////////////////////////////////////////////////////////////////////
        markReadBtn = (Button) findViewById(R.id.markReadBtn);
        markDelBtn = (Button) findViewById(R.id.markDelBtn);
        markReadBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a network the tap does nothing. Otherwise the ids of checked rows are
                // appended to list_id in row order.
                if (NetUtils.isNetworkAvailable(mContext)) {
                    for (int i = 0; i < ischeck.size(); i++) {
                        if (ischeck.get(i)) {
                            list_id.add(list.get(i).getId());
                        }
                    }
                    // The bar is hidden while the request runs. On success,
                    // doMessageBatchReadSuccess resets the mode and reloads page 1.
                    showProgressDialog("正在操作...");
                    selectLayout.setVisibility(View.GONE);
                    NetmonitorManager.messageBatchRead(list_id, type, new RestCallBackLLms<BaseResponse>() {
                        @Override
                        public void success(BaseResponse baseResponse) {
                            doMessageBatchReadSuccess(baseResponse);
                        }

                        @Override
                        public void failure(RestError error) {
                            // On failure only the progress dialog and the collected ids are
                            // cleared; style keeps its value.
                            dismisProgressDialog();
                            list_id.clear();
                        }
                    });
                }

            }
        });
        markDelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first keeps ids from an earlier, unfinished action out of this delete.
                list_id.clear();
                del_id = "";


                if (NetUtils.isNetworkAvailable(mContext)) {
                    for (int i = 0; i < ischeck.size(); i++) {
                        if (ischeck.get(i)) {
                            list_id.add(list.get(i).getId());
                        }
                    }
                    // Joins ids without a trailing comma: the last id is appended bare, e.g. [5,
                    // 9] becomes "5,9".
                    if (list_id != null && list_id.size() > 0) {
                        for (int i = 0; i < list_id.size(); i++) {
                            if (i == list_id.size() - 1) {
                                del_id += String.valueOf(list_id.get(i));
                            } else {
                                del_id += String.valueOf(list_id.get(i)) + ",";
                            }
                        }
                    }
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    // The dialog only asks for confirmation; its confirm button in
                    // initDeleteDialog sends the request. With no rows checked, del_id stays empty
                    // and the dialog still opens.
                    dialog.show();

                }

            }
        });
    }

    /**
     * Dispatches on jump type: 1 opens the product detail, 2 an in-app web view, 3 the system VIEW
     * intent, and 6 a JumpClassUtil target. Any other type does nothing.
     */
    private void gotoWhere(MessageInfo message) {
        switch (message.getJumpType()) {
            case 1:
                UserFlowPackageRecommendInfo info = new UserFlowPackageRecommendInfo();
                // The message code is carried over as a string product code, together with title,
                // deal type and effect type, for BestProductDetailActivity.
                info.tccode = String.valueOf(message.getCode());
                info.tcname = message.getTitle();
                info.tcdealtype = message.getTcdealType();
                info.effect_type = message.getEffectType();

                Intent intent2Order = new Intent();
                intent2Order.setClass(mContext,
                        BestProductDetailActivity.class);
                intent2Order.putExtra("user_order_product", info);
                intent2Order.putExtra("is_order_product", true);
                mContext.startActivity(intent2Order);
                break;
            case 2:
                IntentUtil.gotoWebView(mContext, 7,
                        message.getTitle(), PushUtil.replaceUrl(mContext,
                                message.getUrl()));
                break;
            case 3:

                Intent intent = new Intent();
                // The click handler calls this only when the url is non-empty; Uri.parse then
                // hands it to whatever activity handles VIEW for that data.
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(message.getUrl());
                intent.setData(content_url);
                mContext.startActivity(intent);
                break;
            case 6:

                ElementConf conf = new ElementConf();
                conf.iconName = message.getTitle();
                conf.openType = message.getEnterTypeId();
                // Only the title and the enter-type id are filled into the ElementConf that
                // JumpClassUtil reads for HOMECLICK.
                JumpClassUtil jump = new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK, conf);
                jump.gotoJump();
                break;
        }
    }

    /**
     * 更改CheckBox 状态
     */
    private void updateCheckBoxStatus(View view, int position) {
        // Forcing select mode here also sends code 2 with the cancel label to the listener on
        // every toggle.
        style = 2;
        messagePersonCall.doWork(2, "取消");
        // The holder comes from the tag that getView sets, so the visible checkbox can be flipped
        // without a full refresh.
        PersonMessageAdapter.ViewHolder holder = (PersonMessageAdapter.ViewHolder) view
                .getTag();
        holder.ckbox.toggle();
        // Flips the stored flag to match the checkbox, e.g. false becomes true on the first tap.
        if (!ischeck.get(position)) {
            ischeck.set(position, true);
        } else {
            ischeck.set(position, false);
        }
        boolean hasSelect = false;
        // Scans every flag. If any is set the buttons act on the selection ("删除"/"已读"); if none is
        // set they show the "全部" labels.
        for (int i = 0; i < ischeck.size(); i++) {
            if (ischeck.get(i)) {
                hasSelect = true;
            }
        }
        if (hasSelect) {
            markDelBtn.setText("删除");
            markReadBtn.setText("已读");
        } else {
            markDelBtn.setText("全部删除");
            markReadBtn.setText("全部已读");
        }
    }

    /**
     * 处理详情页返回的结果
     */
    public void onActivityResultChild(String type, int selposition) {
        // "success" marks the row read and "delete" removes it; a negative position skips the
        // change. The parameter hides the type field, and errors such as an out-of-range index or
        // a null type are caught and printed.
        try {
            if (type.equals("success")) {
                if (selposition >= 0) {
                    list.get(selposition).setReadType(1);
                }
            }
            if (type.equals("delete")) {
                if (selposition >= 0) {
                    list.remove(selposition);
                }
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断消息列表是否有数据
     */
    public boolean checkListData() {
        // Setting 2 first makes clickParentBtnRight leave select mode, so the view always ends in
        // browse mode. The method then reports whether any rows exist.
        style = 2;
        clickParentBtnRight();
        if (adapter != null) {
            if (adapter.getCount() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 更改标题
     */
    public void clickParentBtnRight() {
        // Entering select mode rebuilds ischeck with one false per row, so flags line up with the
        // current list.
        if (style == 1) {
            messagePersonCall.doWork(2, "取消");
            style = 2;
            ischeck.clear();
            for (int i = 0; i < list.size(); i++) {
                ischeck.add(i, false);
            }
            adapter.notifyDataSetChanged();
            markDelBtn.setText("全部删除");
            markReadBtn.setText("全部已读");
            selectLayout.setVisibility(View.VISIBLE);

        } else if (style == 2) {
            style = 1;
            messagePersonCall.doWork(2, "选择");
            // Leaving select mode clears flags in place by index, so ischeck must hold at least
            // list.size() entries.
            for (int i = 0; i < list.size(); i++) {
                ischeck.set(i, false);
            }
            adapter.notifyDataSetChanged();
            selectLayout.setVisibility(View.GONE);

        } else if (style == 3) {
            // Collects and joins checked ids like the delete button and opens the confirmation
            // dialog, or shows a toast when nothing is checked.
            if (NetUtils.isNetworkAvailable(mContext)) {
                for (int i = 0; i < ischeck.size(); i++) {
                    if (ischeck.get(i)) {
                        list_id.add(list.get(i).getId());
                    }
                }

                if (list_id != null && list_id.size() > 0) {
                    for (int i = 0; i < list_id.size(); i++) {
                        if (i == list_id.size() - 1) {
                            del_id += String.valueOf(list_id.get(i));
                        } else {
                            del_id += String.valueOf(list_id.get(i)) + ",";
                        }
                    }
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    dialog.show();
                } else {
                    ToastUtils.showToast(mContext, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                }
            }

        }
    }

    private void initPullView(boolean b) {
        // The timestamp is written by callBackMsgList on success, and a stored value of 0 leaves
        // the label unchanged. onRefreshComplete runs either way to end the header or footer
        // animation.
        long time = ShareManager.getLong(mContext, Constant.USER_MSG_TIEM);
        if (b && time != 0) {
            String label = "上次更新时间："
                    + DateUtils.formatDateTime(mContext,
                    time, DateUtils.FORMAT_SHOW_TIME
                            | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);

            lv_message.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        }
        lv_message.onRefreshComplete();
    }

    /**
     * Shared by every list request, so isdown and page must describe the request currently in
     * flight.
     */
    private RestCallBackLLms<MsgListResponse> callBackMsgList = new RestCallBackLLms<MsgListResponse>() {
        @Override
        public void success(MsgListResponse msgResponse) {

            dismisProgressDialog();
            List<MessageInfo> datas = msgResponse.datas;
            // A new detail_count changes both click handling and which rows show ll_more.
            detail_count = msgResponse.detail_count;
            if (datas != null && datas.size() > 0) {
                // With 10 rows loaded, a pull-up returning 10 more gives list 20 rows, and the
                // loop below pads ischeck from index 10 to 19 with false.
                if (isdown) {
                    list.clear();
                    ischeck.clear();
                }
                list.addAll(datas);
                for (int i = ischeck.size(); i < list.size(); i++) {
                    ischeck.add(false);
                }
                if (datas.size() < tops) {
                }
                messagePersonCall.doWork(1, View.VISIBLE);
            } else {
                // An empty pull-up page leaves the list as it is. An empty page 1 clears it, shows
                // the empty text and sends code 1 with GONE.
                if (isdown) {
                    list.clear();
                    ischeck.clear();
                    tv_nomsg.setVisibility(View.VISIBLE);
                    messagePersonCall.doWork(1, View.GONE);
                }
            }
            // The time is stored even for an empty result, so the last-updated label reflects this
            // response.
            long time = System.currentTimeMillis();
            ShareManager.setLong(mContext, Constant.USER_MSG_TIEM, time);
            adapter.notifyDataSetChanged();
            initPullView(true);

        }

        @Override
        public void failure(RestError error) {
            dismisProgressDialog();
            // Only a pull-up advanced page, so only that case is rolled back; e.g. a failed
            // request for page 3 returns page to 2.
            if (!isdown) {
                page -= 1;
            }
            initPullView(false);
        }
    };

    /**
     * Built once and reused. The left button, set with setPositiveButton, carries the cancel label
     * and clears the pending ids; the right button confirms.
     */
    private void initDeleteDialog() {
        if (dialog == null) {
            dialog = new ComDialog(mContext);
        }
        dialog.setShowBtn();
        dialog.setTitleText("温馨提示");
        dialog.setMessage("确认删除这些消息吗？");
        dialog.setPositiveButton("取消");
        dialog.setPositiveOnClick(new qzyd.speed.nethelper.dialog.ComDialog.OnClickListener() {
            @Override
            public void onClick(ComDialog dialog, int which) {
                dialog.dismiss();
                list_id.clear();
                del_id = "";
            }
        });
        dialog.setNegativeButton("确定");
        dialog.setBtnRightOnClick(new ComDialog.OnClickListener() {
            @Override
            public void onClick(ComDialog dialog, int which) {
                dialog.dismiss();
                showProgressDialog("正在删除...");
                selectLayout.setVisibility(View.GONE);
                // Sends the comma-joined id string built by the delete button or by
                // clickParentBtnRight.
                NetmonitorManager.msgDelete(del_id, new RestCallBackLLms<BaseResponse>() {

                    @Override
                    public void success(BaseResponse baseResponse) {
                        dismisProgressDialog();
                        if (baseResponse.isSuccess()) {
                            // Each deleted id is matched against row ids as strings. Matching rows
                            // are removed and their cached detail, stored under the key used by
                            // the click handler, is emptied.
                            String[] del_ids = del_id.split(",");
                            for (int i = 0; i < del_ids.length; i++) {

                                for (int j = 0; j < list.size(); j++) {
                                    if (del_ids[i].equals(String.valueOf(list
                                            .get(j).getId()))) {
                                        list.remove(j);
                                        SPMessageDetail
                                                .setMessageDetail("message_new_"
                                                        + del_ids[i], "");
                                    }

                                }
                            }
                            // Returns to browse mode, sends codes 2 and 5 to the listener, then
                            // reloads page 1 with isdown set so the list is replaced.
                            style = 1;
                            messagePersonCall.doWork(2, "选择");
                            messagePersonCall.doWork(5, null);

                            list_id.clear();
                            del_id = "";
                            ToastUtils.showToastLong(mContext, "删除成功");
                            isdown = true;

                            tv_nomsg.setVisibility(View.GONE);
                            page = 1;
                            NetmonitorManager.getMsgList(page, tops, type, "", callBackMsgList);
                        }
                    }

                    @Override
                    public void failure(RestError restError) {
                        // On failure only the progress dialog closes; the selection bar stays
                        // hidden and style keeps its value.
                        dismisProgressDialog();
                    }
                });
            }
        });

    }

    /**
     * Required before the first list response, because the callback and checkHasUnread call the
     * listener directly.
     */
    public void setMessagePersonCall(ICallBackListener messagePersonCall) {
        this.messagePersonCall = messagePersonCall;
    }

    /**
     * A non-static inner class, so getView reads the outer style and detail_count.
     */
    public class PersonMessageAdapter extends BaseAdapter {

        private Context mContext;
        private List<MessageInfo> list;
        private List<Boolean> ischeck;

        public PersonMessageAdapter(Context context, List<MessageInfo> list,
                                    List<Boolean> ischeck) {

            this.list = list;
            this.mContext = context;
            this.ischeck = ischeck;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            checkHasUnread();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions; message ids come from list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PersonMessageAdapter.ViewHolder holder = null;
            // Reuses the recycled row and its ViewHolder tag, inflating and looking up child views
            // only for new rows.
            if (convertView == null) {
                holder = new PersonMessageAdapter.ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_message_huodong, null);
                holder.ckbox = (CheckBox) convertView
                        .findViewById(R.id.cb_msgitem_del);
                holder.ll_detail = (LinearLayout) convertView
                        .findViewById(R.id.ll_detail);
                holder.title = (TextView) convertView
                        .findViewById(R.id.tv_msgitem_title);
                holder.context = (TextView) convertView
                        .findViewById(R.id.tv_msgitem_context);
                holder.time = (TextView) convertView
                        .findViewById(R.id.tv_msgitem_time);
                holder.isNew = (ImageView) convertView.findViewById(R.id.iv_msgitem_isNew);

                holder.ll_more = (LinearLayout) convertView.findViewById(R.id.ll_more);

                convertView.setTag(holder);
            } else {
                holder = (PersonMessageAdapter.ViewHolder) convertView.getTag();
            }
            // The unread marker is visible only for readType 0.
            if (list.get(position).getReadType() == 0) {
                holder.isNew.setVisibility(View.VISIBLE);
            } else {
                holder.isNew.setVisibility(View.GONE);
            }
            holder.title.setText(list.get(position).getTitle());
            holder.context.setText(list.get(position).getContent());
            holder.time.setText(list.get(position).getReceiveTime());
            // Checkboxes are hidden in browse mode and shown in any other style.
            if (style == 1) {
                holder.ckbox.setVisibility(View.GONE);
            } else {
                holder.ckbox.setVisibility(View.VISIBLE);
                holder.ckbox.setChecked(ischeck.get(position));
            }
            holder.ckbox.setChecked(ischeck.get(position));


            // Long content always shows ll_more. Short content shows it only when the jump has a
            // target: type 1 with a code, type 2 with a url, or type 6 with enterTypeId > 0. For
            // example, 30 characters with detail_count 50 and jump type 3 hides it.
            boolean showMore = true;
            MessageInfo msg = list.get(position);
            if (msg.getContent().length() < detail_count) {
                showMore = false;
                if ((msg.getJumpType() == 1 && !TextUtils.isEmpty(msg.getCode())) ||
                        (msg.getJumpType() == 2 && !TextUtils.isEmpty(msg.getUrl())) ||
                        (msg.getJumpType() == 6 && msg.getEnterTypeId() > 0)) {
                    showMore = true;
                }
            }
            if (showMore) {
                holder.ll_more.setVisibility(View.VISIBLE);
            } else {
                holder.ll_more.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Cached in each row's tag. ckbox is public because updateCheckBoxStatus toggles it from
         * outside the adapter.
         */
        public class ViewHolder {
            public CheckBox ckbox;
            TextView time, context, title;
            LinearLayout ll_detail, ll_more;
            ImageView isNew;
        }

    }

    /**
     * Runs for any success callback without inspecting baseResponse. It resets to browse mode,
     * sends codes 2 and 5, and reloads page 1 so the server's read state replaces the list.
     */
    private void doMessageBatchReadSuccess(BaseResponse baseResponse) {
        dismisProgressDialog();
        style = 1;
        messagePersonCall.doWork(2, "选择");
        messagePersonCall.doWork(5, null);
        list_id.clear();
        del_id = "";
        isdown = true;
        tv_nomsg.setVisibility(View.GONE);
        selectLayout.setVisibility(View.GONE);
        page = 1;
        NetmonitorManager.getMsgList(page, tops, type, "", callBackMsgList);
    }

}
