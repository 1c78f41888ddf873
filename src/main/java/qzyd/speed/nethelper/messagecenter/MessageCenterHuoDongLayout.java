/*
 * Shows the activity-message list (message type 2) stored in a local encrypted message database,
 * filling it from the server when nothing is stored and on pull-down refresh or pull-up paging.
 * The inner adapter draws rows from the same list and check-state list this layout mutates, and
 * every adapter refresh also reports unread status through the callback listener. A style flag
 * switches between normal mode, where a tap marks a message read and opens its detail or jump
 * target, and selection mode, where taps toggle checkboxes used by the mark-read and delete
 * buttons. The constructor must run initView before initDeleteDialog and loadData, because both
 * use the views and adapter it creates.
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
import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.BestProductDetailActivity;
import qzyd.speed.nethelper.MessageDetailsActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.MessageInfo;
import qzyd.speed.nethelper.beans.UserFlowPackageRecommendInfo;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.database.MessageDBCipherManager;
import qzyd.speed.nethelper.dialog.ComDialog;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.https.response.MsgListResponse;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.layout.BaseLinearLayout;
import qzyd.speed.nethelper.sharepreferences.SPMessageDetail;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.ToastUtils;

public class MessageCenterHuoDongLayout extends BaseLinearLayout {

    /**
     * Check state kept parallel to list: index i says whether list item i is selected. It is
     * rebuilt as all false whenever list is reloaded, and the adapter holds this same object.
     */
    public ArrayList<Boolean> ischeck = new ArrayList<Boolean>();
    private MessageAdapter adapter;
    private PullToRefreshListView lv_message;
    /**
     * The adapter holds this same object, so it is only ever changed in place with clear, addAll
     * and remove, never reassigned.
     */
    private ArrayList<MessageInfo> list = new ArrayList<MessageInfo>();
    private ComDialog dialog;
    /**
     * 1 means normal mode and 2 means selection mode; clickParentBtnRight also has an empty branch
     * for 3.
     */
    private int style = 1;
    private TextView tv_nomsg;
    private View selectLayout;
    /**
     * Ids of the checked messages, collected when a bottom button is pressed and cleared after the
     * action finishes or is cancelled.
     */
    private List<Integer> list_id = new ArrayList<>();
    /**
     * Comma-joined form of list_id built by the delete button, for example ids 4, 7 and 9 give
     * "4,7,9".
     */
    private String del_id = "";
    private Button markReadBtn;
    private Button markDelBtn;
    /**
     * True for pull-down and the initial fetch, false for pull-up; failure uses it to decide
     * whether to roll page back.
     */
    private boolean isdown = true;
    /**
     * 1-based page sent to the server: reset to 1 on pull-down and advanced by one on pull-up.
     */
    private int page = 1;
    private int tops = 10;    //每页的条数
    private int type = 2;//用户活动消息
    private Context mContext;

    private ICallBackListener messagePersonCall;
    /**
     * Content length at or above this counts as long and goes to the detail screen; each
     * successful fetch replaces it with the server's value.
     */
    private int detail_count = 50;  //默认50字

    /**
     * The order matters: initView creates the adapter and views that initDeleteDialog and loadData
     * use.
     */
    public MessageCenterHuoDongLayout(Context context, ICallBackListener messagePersonCall) {
        super(context);
        mContext = context;
        this.messagePersonCall = messagePersonCall;
        initView();
        initDeleteDialog();
        loadData();
    }

    @Override
    protected void initDate(Context context) {


    }

    @Override
    protected void addListener(Context context) {

    }

    @Override
    protected int getMainContentViewId() {
        // Supplies the layout resource to the base class; the ids looked up in initView come from
        // this layout.
        return R.layout.layout_message_center_person;
    }

    @Override
    protected void initView(Context context) {

    }


    /**
     * Appends stored messages without clearing first, which relies on list still being empty when
     * the constructor calls it; only when nothing is stored does it go to the network.
     */
    public void loadData() {
        ArrayList<MessageInfo> data = MessageDBCipherManager.getInstance(mContext).queryMessagesByType(type);
        if (data != null && data.size() > 0) {
            list.addAll(data);
            ischeck.clear();

            for (int i = 0; i < list.size(); i++) {
                ischeck.add(false);
            }

            // The adapter override of notifyDataSetChanged also runs checkHasUnread, so the unread
            // state is reported here as well.
            adapter.notifyDataSetChanged();

        } else {

            // Writes an empty update time for this type first, so the request built in
            // loadDataFromNet takes that reset value as its time argument.
            MessageDBCipherManager.getInstance(mContext).updateMessageTime(type, "");
            loadDataFromNet();
        }	
    }
    
    /**
     * Stops at the first message with readType 0. It sends doWork(3, type) when an unread message
     * exists and doWork(4, type) otherwise, and runs after every adapter refresh.
     */
    private void checkHasUnread() {
    	boolean hasUnread = false;
    	for (MessageInfo messageInfo:list) {
    		if (messageInfo.getReadType() == 0) {
    			hasUnread =true;
    			break;
    		}
    	}
    	if (hasUnread) {
    		messagePersonCall.doWork(3, type);
    	} else {
    		messagePersonCall.doWork(4, type);
    	}
    }


    /**
     * Requests page `page` of `tops` items using the stored update time for this type. On success
     * the response is written to the database and the list is refilled from a fresh query of the
     * whole type, so the screen shows every stored message, not just the page fetched.
     */
    public void loadDataFromNet() {
        NetmonitorManager.getMsgList(page, tops, type, MessageDBCipherManager.getInstance(mContext).getMessageUpdateTime(type),
                new RestCallBackLLms<MsgListResponse>() {

                    @Override
                    public void success(MsgListResponse msgResponse) {
                        dismisProgressDialog();
                        List<MessageInfo> datas = msgResponse.datas;
                        // The server's value overrides the 50-character default from here on and
                        // changes how clicks and the "more" row are handled.
                        detail_count = msgResponse.detail_count;
                        MessageDBCipherManager.getInstance(mContext).insertMessages(datas);

                        // The stored time changes only when the response has a non-empty one;
                        // otherwise the previous value is kept for the next request.
                        if (!TextUtils.isEmpty(msgResponse.update_time)) {
                            MessageDBCipherManager.getInstance(mContext).updateMessageTime(type, msgResponse.update_time);
                        }

                        // Re-query so that messages stored earlier are shown together with the
                        // newly inserted ones.
                        datas = MessageDBCipherManager.getInstance(mContext).queryMessagesByType(type);

                        list.clear();

                        if (datas != null && datas.size() > 0) {
                            if (isdown) {
                                list.clear();
                            }

                            list.addAll(datas);
                            ischeck.clear();

                            for (int i = 0; i < list.size(); i++) {
                                ischeck.add(false);
                            }
                        } else {
                            // The "no messages" text appears only when a pull-down finds nothing;
                            // an empty pull-up leaves the current view alone.
                            if (isdown) {
                                list.clear();
                                tv_nomsg.setVisibility(View.VISIBLE);
                            }
                        }

                        // The values 0 and 8 match View.VISIBLE and View.GONE and depend on
                        // whether any message is shown.
                        if (list != null && list.size() > 0) {
                            messagePersonCall.doWork(1, 0);
                        } else {
                            messagePersonCall.doWork(1, 8);
                        }
                        adapter.notifyDataSetChanged();

                        // Saves the success time under the key that initPullView reads to build
                        // the "last updated" label.
                        long time = System.currentTimeMillis();
                        ShareManager.setLong(mContext, "USER_MSG_TIEM_HUODONG", time);
                        initPullView(true);
                    }

                    @Override
                    public void failure(RestError error) {
                        dismisProgressDialog();
                        // Pull-up advanced page before the request, so a failed pull-up steps back
                        // one page, for example from 3 to 2. The page > 1 guard keeps it at 1 or
                        // above.
                        if (!isdown && page > 1) {
                            page = page - 1;
                        }
                        // Ends the refresh animation, which would otherwise keep spinning after a
                        // failed request.
                        lv_message.onRefreshComplete();
                    }
                });

    }


    private void initView() {
        lv_message = (PullToRefreshListView) findViewById(R.id.lv_message);

        // 设置刷新时的图片
        lv_message.getHeaderLayout().setLoadingDrawable(getResources().getDrawable(R.drawable.refresh_blue_loading_ico));
        lv_message.getFooterLayout().setLoadingDrawable(getResources().getDrawable(R.drawable.refresh_blue_loading_ico));
        lv_message.getHeaderLayout().setTextColor(getResources().getColor(R.color.transparent_black_60));
        lv_message.getFooterLayout().setTextColor(getResources().getColor(R.color.transparent_black_60));

        // 设置刷新方向
        lv_message.setMode(PullToRefreshBase.Mode.BOTH);
        lv_message.getLoadingLayoutProxy().setRefreshingLabel("数据更新中...");
        lv_message.getLoadingLayoutProxy().setLastUpdatedLabel("当前已是最新数据");


        lv_message.getFooterLayout().setPullLabel("上拉加载数据");
        lv_message.getFooterLayout().setRefreshingLabel("数据加载中...");
        lv_message.getFooterLayout().setReleaseLabel("松开以加载");


        tv_nomsg = (TextView) findViewById(R.id.tv_nomsg);
        // Each direction sets isdown and page before calling loadDataFromNet, which reads them in
        // its callbacks.
        lv_message.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {		// 下拉刷新
                isdown = true;
                tv_nomsg.setVisibility(View.GONE);
                page = 1;
                loadDataFromNet();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {		// 上拉加载
                isdown = false;
                page = page + 1;
                loadDataFromNet();
            }
        });
        // The adapter gets the same list and ischeck objects, so changes made here show after
        // notifyDataSetChanged.
        adapter = new MessageAdapter(mContext, list, ischeck);
        lv_message.getRefreshableView().setAdapter(adapter);
        lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (style == 1) {
                    // Row positions are one ahead of list indices, so row position 1 maps to list
                    // index 0. Every list access in this handler subtracts one.
                    MessageInfo message = list.get(position - 1);
                    // Short content is marked read in the database and in memory and then opens
                    // its jump target. Long content opens the detail screen, straight away when a
                    // detail is stored under "message_new_" plus the id, and otherwise only when
                    // the network is up.
                    if (message.getContent().length() < detail_count) {
                    	
                        MessageDBCipherManager.getInstance(mContext).updateMessageIsRead(type, message.getId());
                        list.get(position - 1).setReadType(1);
                        adapter.notifyDataSetChanged();

                        // Jump types 2 and 3 need a URL, so they are skipped when it is empty. Any
                        // other type, for example 1 with no URL, still goes to gotoWhere, which
                        // does nothing for unknown types.
                        if ((message.getJumpType() != 2 && message.getJumpType() != 3) || !TextUtils.isEmpty(message.getUrl())) {   //防止无URL的时候跳转
                            gotoWhere(message);
                        }

                    } else if (!SPMessageDetail.getMessageDetail("message_new_" + list.get(position - 1).getId()).equals("")) {
                        Intent i = new Intent(mContext, MessageDetailsActivity.class);
                        i.putExtra("id", list.get(position - 1).getId());
                        // Sends the list index, not the row position, so it can be used directly
                        // as an index into list, as onActivityResultChild does.
                        i.putExtra("position", position - 1);
                        i.putExtra("type", type);
                        ((Activity) mContext).startActivityForResult(i, 200);
                        MessageDBCipherManager.getInstance(mContext).updateMessageIsRead(type, list.get(position - 1).getId());
                    } else {

                        // The network check applies only to this branch; a message with a stored
                        // detail opens even offline.
                        if (!NetUtils.isNetworkAvailable(mContext)) {
                            ToastUtils.showToast(mContext, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                            return;
                        }

                        Intent i = new Intent(mContext, MessageDetailsActivity.class);
                        i.putExtra("id", list.get(position - 1).getId());
                        i.putExtra("position", position - 1);
                        i.putExtra("type", type);
                        MessageDBCipherManager.getInstance(mContext).updateMessageIsRead(type, list.get(position - 1).getId());
                        ((Activity) mContext).startActivityForResult(i, 200);
                    }
                } else if (style == 2) {
                    // Selection mode: the tap toggles the row's checkbox instead of opening
                    // anything.
                    updateCheckBoxStatus(view, position - 1);
                }
            }

        });
        selectLayout = findViewById(R.id.selectLayout);
        markReadBtn = (Button) findViewById(R.id.markReadBtn);
        markDelBtn = (Button) findViewById(R.id.markDelBtn);
        markReadBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Gathers the ids of checked rows; ischeck and list share indices, so index i maps
                // to list.get(i).
                for (int i = 0; i < ischeck.size(); i++) {
                    if (ischeck.get(i)) {
                        list_id.add(list.get(i).getId());
                    }
                }

                // No selection means "all", matching the "全部已读" label the button shows when
                // nothing is checked.
                if (list_id != null && list_id.size() > 0) {
                    MessageDBCipherManager.getInstance(mContext).updateMessageIsRead(type, list_id);
                } else {
                    MessageDBCipherManager.getInstance(mContext).updateAllMessageIsRead(type);
                }

                // Reloads from the database so read flags come from the stored state, then leaves
                // selection mode and resets the pending ids.
                refreshData();
                selectLayout.setVisibility(View.GONE);
                style = 1;
                // Sends "选择", the same text clickParentBtnRight sends when it leaves selection
                // mode.
                messagePersonCall.doWork(2, "选择");
                messagePersonCall.doWork(5, null);
                list_id.clear();
                del_id = "";
            }
        });
        markDelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cleared before collecting so ids from an earlier press are not counted twice.
                list_id.clear();
                for (int i = 0; i < ischeck.size(); i++) {
                    if (ischeck.get(i)) {
                        list_id.add(list.get(i).getId());
                    }
                }

                if (list_id != null && list_id.size() > 0) {
                    // The last id gets no trailing comma; ids 3 and 5 give "3,5".
                    for (int i = 0; i < list_id.size(); i++) {
                        if (i == list_id.size() - 1) {
                            del_id = del_id + list_id.get(i);
                        } else {
                            del_id = del_id + list_id.get(i) + ",";
                        }
                    }
                }

                // dialog was built in the constructor, and a dialog still on screen is dismissed
                // before show() is called again.
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                // Nothing is deleted here; deletion happens only when the confirm button in the
                // dialog is pressed.
                dialog.show();
            }
        });
    }

    // 根据消息的跳转类型打开对应页面
    private void gotoWhere(MessageInfo message) {
        // 1 opens a product detail built from message fields, 2 an in-app web view, 3 an external
        // ACTION_VIEW intent, and 6 a home-screen style jump through JumpClassUtil; other values
        // do nothing.
        switch (message.getJumpType()) {
            case 1: {
                UserFlowPackageRecommendInfo info = new UserFlowPackageRecommendInfo();
                // The message code is passed on as a string through String.valueOf.
                info.tccode = String.valueOf(message.getCode());
                info.tcname = message.getTitle();
                info.tcdealtype = message.getTcdealType();
                info.effect_type = message.getEffectType();
                Intent intent2Order = new Intent();
                intent2Order.setClass(mContext, BestProductDetailActivity.class);
                intent2Order.putExtra("user_order_product", info);
                intent2Order.putExtra("is_order_product", true);
                mContext.startActivity(intent2Order);
                break;
            }
            case 2:
                // The URL goes through PushUtil.replaceUrl before it is loaded; 7 is passed
                // unchanged to IntentUtil.gotoWebView.
                IntentUtil.gotoWebView(mContext, 7, message.getTitle(), PushUtil.replaceUrl(mContext, message.getUrl()));
                break;
            case 3: {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // The click handler only lets type 3 through with a non-empty URL, so Uri.parse
                // gets a real address.
                Uri content_url = Uri.parse(message.getUrl());
                intent.setData(content_url);
                mContext.startActivity(intent);
                break;
            }
            case 6: {
                ElementConf conf = new ElementConf();
                conf.iconName = message.getTitle();
                conf.openType = message.getEnterTypeId();
                JumpClassUtil jump = new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK, conf);
                jump.gotoJump();
                break;
            }
            default:
                break;
        }
    }


    /**
     * Forces selection mode, flips the row's checkbox and its ischeck entry together, then rescans
     * all entries to pick button labels. For example, unchecking the only checked row changes them
     * back to "全部删除" and "全部已读".
     */
    private void updateCheckBoxStatus(View view, int position) {
        style = 2;

        messagePersonCall.doWork(2, "取消");

        // Relies on the ViewHolder tag that getView sets on every row view.
        MessageAdapter.ViewHolder holder = (MessageAdapter.ViewHolder) view.getTag();
        holder.ckbox.toggle();
        if (!ischeck.get(position)) {
            ischeck.set(position, true);
        } else {
            ischeck.set(position, false);
        }
        boolean hasSelect = false;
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
     * "success" marks the row at position read and "delete" removes it; a negative position skips
     * both, and the adapter is refreshed in every case.
     */
    public void onActivityResultChild(String type, int position) {
        if (type.equals("success") && position >= 0) {
            list.get(position).setReadType(1);
        }
        if (type.equals("delete") && position >= 0) {
            list.remove(position);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Setting style to 2 first makes clickParentBtnRight take its exit branch, so a call always
     * ends in normal mode with all checks cleared. It returns whether the adapter has rows.
     */
    public boolean checkListData() {
        style = 2;
        clickParentBtnRight();
        return adapter != null && adapter.getCount() > 0;

    }

    /**
     * Toggles selection mode. Entering rebuilds ischeck to list's size, all false, and shows the
     * bottom bar with "all" labels. Leaving resets the existing entries in place, which relies on
     * ischeck and list being the same size.
     */
    public void clickParentBtnRight() {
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
            for (int i = 0; i < list.size(); i++) {
                ischeck.set(i, false);
            }
            adapter.notifyDataSetChanged();
            selectLayout.setVisibility(View.GONE);
        } else if (style == 3) {

        }
    }

    private void initPullView(boolean isboolean) {
        long time = ShareManager.getLong(mContext, "USER_MSG_TIEM_HUODONG");
        // The label changes only when the caller asks for it and a success time has been stored;
        // the stored value is 0 before the first successful fetch.
        if (isboolean && time != 0) {
            String label = "上次更新时间：" + DateUtils.formatDateTime(mContext, time,
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            lv_message.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        }
        // Always ends the refresh animation, whether or not the label changed.
        lv_message.onRefreshComplete();
    }

    private void initDeleteDialog() {
        if (dialog == null) {
            dialog = new ComDialog(mContext);
        }

        // The button set through setPositiveButton is labelled "取消" and only clears the pending
        // ids. The one set through setNegativeButton is labelled "确定" and its right-button handler
        // performs the deletion.
        dialog.setShowBtn();
        dialog.setTitleText("温馨提示");
        dialog.setMessage("确认删除这些消息吗？");
        dialog.setPositiveButton("取消");
        dialog.setPositiveOnClick(new ComDialog.OnClickListener() {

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

                // Deletes the ids the delete button collected; refreshData then reloads the list
                // and resets the check states.
                MessageDBCipherManager.getInstance(mContext).deleteMessages(type, list_id);

                refreshData();

                style = 1;
                selectLayout.setVisibility(View.GONE);
                messagePersonCall.doWork(2, "选择");
                messagePersonCall.doWork(5, null);
                list_id.clear();
                del_id = "";
                ToastUtils.showToastLong(mContext, "删除成功");
            }
        });
    }


    /**
     * Unlike loadData, it clears list first, so it can be called whenever the data changes. It
     * also reports visibility 0 or 8 through the callback, as the network success path does.
     */
    private void refreshData() {
        ArrayList<MessageInfo> data = MessageDBCipherManager.getInstance(mContext).queryMessagesByType(type);
        list.clear();
        list.addAll(data);

        ischeck.clear();

        for (int i = 0; i < list.size(); i++) {
            ischeck.add(false);
        }

        if (list != null && list.size() > 0) {
            messagePersonCall.doWork(1, 0);
        } else {
            messagePersonCall.doWork(1, 8);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the outer layout's style and detail_count directly, so mode changes and server
     * thresholds show on the next refresh.
     */
    public class MessageAdapter extends BaseAdapter {

        private List<MessageInfo> list;
        private Context mContext;
        private List<Boolean> ischeck;

        public MessageAdapter(Context mContext, List<MessageInfo> list, List<Boolean> ischeck) {
            this.list = list;
            this.mContext = mContext;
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
            // The row id is just its position, since rows are looked up by index.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates and caches child views only for new rows; recycled rows reuse the holder
            // stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message_huodong, null);
                holder.ckbox = (CheckBox) convertView.findViewById(R.id.cb_msgitem_del);
                holder.ll_detail = (LinearLayout) convertView.findViewById(R.id.ll_detail);
                holder.title = (TextView) convertView.findViewById(R.id.tv_msgitem_title);
                holder.context = (TextView) convertView.findViewById(R.id.tv_msgitem_context);
                holder.time = (TextView) convertView.findViewById(R.id.tv_msgitem_time);
                holder.messageImgSrc = (ImageView)convertView.findViewById(R.id.messageImgSrc);
                holder.isNew = (ImageView) convertView.findViewById(R.id.iv_msgitem_isNew);
                holder.ll_more = (LinearLayout) convertView.findViewById(R.id.ll_more);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (list.get(position).getReadType() == 0) {
                holder.isNew.setVisibility(View.VISIBLE);
            } else {
                holder.isNew.setVisibility(View.GONE);
            }
            holder.title.setText(list.get(position).getTitle());
            holder.context.setText(list.get(position).getContent());
            holder.time.setText(list.get(position).getReceiveTime());

            holder.ckbox.setVisibility(View.GONE);
            // The picture path is appended to HttpGetConstast.BASE_URL. The else branch matters
            // because rows are recycled: a row reused from a message with a picture would
            // otherwise keep it visible.
            if(!TextUtils.isEmpty(list.get(position).activityPicUrl)){
                holder.messageImgSrc.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(HttpGetConstast.BASE_URL+list.get(position).activityPicUrl,holder.messageImgSrc);
            }else{
                holder.messageImgSrc.setVisibility(View.GONE);
            }
            if (style == 1) {
                holder.ckbox.setVisibility(View.GONE);
            } else {
                holder.ckbox.setVisibility(View.VISIBLE);
                holder.ckbox.setChecked(ischeck.get(position));
            }
            // Set for every row in both modes, so a recycled checkbox never keeps the state of the
            // message it showed before.
            holder.ckbox.setChecked(ischeck.get(position));

            boolean showMore = true;
            MessageInfo msg  = list.get(position);
            
            // Long content always shows the "more" row. Short content shows it only with a usable
            // jump: type 1 with a code, 2 with a URL, or 6 with an enter-type id above 0. For
            // example, with detail_count 50, a 30-character type 3 message has it hidden.
            if (msg.getContent().length() < detail_count) {
            	showMore = false;
              if ((msg.getJumpType() == 1 && (!TextUtils.isEmpty(msg.getCode())))
            		|| (msg.getJumpType() == 2 && !TextUtils.isEmpty(msg.getUrl()))
            		|| ((msg.getJumpType() == 6) && msg.getEnterTypeId() > 0)) {
            	showMore = true;
              }
            }
            
            if(showMore){
                holder.ll_more.setVisibility(View.VISIBLE);
            }else{
                holder.ll_more.setVisibility(View.GONE);
            }
            return convertView;
        }


        /**
         * Caches the row's child views so getView does not have to look them up again for recycled
         * rows.
         */
        public class ViewHolder {
            public CheckBox ckbox;
            TextView title;
            TextView context;
            TextView time;
            ImageView isNew;
            LinearLayout ll_detail;
            LinearLayout ll_more;

            ImageView messageImgSrc;
        }


    }
    

    /**
     * Replaces the listener that all doWork calls in this layout use, including the unread
     * reporting that runs after every adapter refresh.
     */
    public void setMessagePersonCall(ICallBackListener messagePersonCall) {
        this.messagePersonCall = messagePersonCall;
    }
}
