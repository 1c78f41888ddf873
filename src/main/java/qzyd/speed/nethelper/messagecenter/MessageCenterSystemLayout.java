/*
 * Shows one category of messages in a pull-to-refresh list, with a selection mode for marking
 * messages read or deleting them. The constructor builds the views and the delete dialog, then
 * loads cached messages from MessageDBCipherManager, calling the server only when the cache is
 * empty. Server results are written into the database and the list is then re-read from there, so
 * the list mirrors the database and not the page received. The adapter shares the `list` and
 * `ischeck` objects with the layout, and `style` decides how rows look and what a tap does. State
 * changes are reported to the parent through numbered `doWork` codes on the ICallBackListener.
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

/**
 * 系统消息列表
 */
public class MessageCenterSystemLayout extends BaseLinearLayout{

    private PullToRefreshListView lv_message;

    /**
     * Runs parallel to `list`: entry i is the checked state of message i. The adapter reads this
     * same instance, so every rebuild of `list` must rebuild this list to the same size, or
     * `getView` indexes past its end.
     */
    public ArrayList<Boolean> ischeck = new ArrayList<Boolean>();
    /**
     * Shared by reference with the adapter, so it is always changed in place with clear and addAll
     * and never reassigned.
     */
    private ArrayList<MessageInfo> list = new ArrayList<MessageInfo>();
    private MessageAdapter adapter;
    private ICallBackListener messagePersonCall;
    /**
     * Display mode: 1 is normal browsing, where a tap opens a message, and 2 is selection, where
     * checkboxes are shown. `clickParentBtnRight` also has a branch for 3, which nothing in this
     * class assigns.
     */
    private int style = 1;
    private Context mContext;
    private View selectLayout;
    private Button markReadBtn;
    private Button markDelBtn;
    private ComDialog dialog;
    private TextView tv_nomsg;// 暂时没有消息提示
    /**
     * Ids of the checked messages, gathered just before a mark-read or delete and cleared once the
     * action finishes or the dialog is cancelled.
     */
    private List<Integer> list_id = new ArrayList<Integer>();
    /**
     * Comma-joined form of `list_id`: ids 4, 9 and 12 give "4,9,12". It is reset to empty together
     * with `list_id`.
     */
    private String del_id = "";
    /**
     * True for a pull-down, which restarts at page 1, and false for a pull-up. The failure paths
     * check it before rolling `page` back.
     */
    private boolean isdown = true;// 上拉或下拉
    private int page = 1;// 加载页数
    private int tops = 10;// 加载条数
    /**
     * Message category passed to every database query and network request made here.
     */
    private int type = 5;
    /**
     * Content-length threshold: a message shorter than this opens in place, and a longer one opens
     * in the detail screen. It starts at 50 and takes the server's `detail_count` after each
     * successful fetch.
     */
    private int detail_count = 50;

    /**
     * `initView` must run before `loadData`, because `loadData` calls
     * `adapter.notifyDataSetChanged`. `initDeleteDialog` must run before any delete click, because
     * the delete handlers call `dialog.show()`.
     */
    public MessageCenterSystemLayout(Context context, ICallBackListener messagePersonCall) {
        super(context);
        this.mContext = context;
        this.messagePersonCall = messagePersonCall;
        initView();
        initDeleteDialog();
        loadData();
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.layout_message_center_person;
    }

    /**
     * These base-class hooks stay empty; all setup happens in the private `initView()` that the
     * constructor calls.
     */
    @Override
    protected void initView(Context context) {
    }

    @Override
    protected void initDate(Context context) {
    }

    @Override
    protected void addListener(Context context) {
    }

    /**
     * Reports unread state, then fills the list from the cache. The unread loop runs before the
     * null test, so `queryMessagesByType` must return a list, not null. If cached rows exist they
     * are appended and no request is sent. If there are none, the stored update time is set to
     * empty and a server fetch starts.
     */
    public void loadData() {
        ArrayList<MessageInfo> data = MessageDBCipherManager.getInstance(mContext).queryMessagesByType(type);
        boolean hasUnread = false;
        for (MessageInfo messageInfo : data) {
            if (messageInfo.getReadType() == 0) {
                hasUnread = true;
                break;
            }
        }
        if(hasUnread) {
            // Code 3 with the type is sent when any message has read type 0, and code 4 otherwise.
            // `checkHasUnread` uses the same rule on the in-memory list.
            messagePersonCall.doWork(3, type);
        } else {
            messagePersonCall.doWork(4, type);
        }
        if (data != null && data.size() > 0) {
            // This appends rather than replaces; on the constructor's call `list` is still empty,
            // so it ends up holding exactly the cached rows.
            list.addAll(data);
            ischeck.clear();
            for (int i = 0; i < list.size(); i++) {
                ischeck.add(false);
            }
            adapter.notifyDataSetChanged();
        } else {
            MessageDBCipherManager.getInstance(mContext).updateMessageTime(type, "");
            loadDataFromNet();
        }
    }

    public void loadDataFromNet() {
        // Asks for page `page` of `tops` messages, passing the stored update time for this type.
        NetmonitorManager.getMsgList(page, tops, type, MessageDBCipherManager.getInstance(mContext).getMessageUpdateTime(type), new RestCallBackLLms<MsgListResponse>() {
            @Override
            public void success(MsgListResponse msgResponse) {
                dismisProgressDialog();
                if (msgResponse.isSuccess()) {
                    List<MessageInfo> datas = (ArrayList<MessageInfo>) msgResponse.datas;
                    // A new threshold takes effect at once for both row rendering and tap
                    // handling.
                    detail_count = msgResponse.detail_count;
                    MessageDBCipherManager.getInstance(mContext).insertMessages(datas);
                    // Only a non-empty `update_time` replaces the stored one, so the next request
                    // reuses the previous value if the server sends none.
                    if(!TextUtils.isEmpty(msgResponse.update_time)){
                        MessageDBCipherManager.getInstance(mContext).updateMessageTime(type, msgResponse.update_time);
                    }
                    // The whole category is re-read from the database, so pull-up and pull-down
                    // both end with the full set of stored messages, not just the page received.
                    List<MessageInfo> data = MessageDBCipherManager.getInstance(mContext).queryMessagesByType(type);
                    list.clear();
                    if(data != null && data.size() > 0) {
                        if (isdown) {
                            list.clear();
                        }
                        list.addAll(data);
                        ischeck.clear();
                        for (int i = 0; i < list.size(); i++) {
                            ischeck.add(false);
                        }
                    } else {
                        // The empty-state text is shown only after a pull-down; the pull-down
                        // handler hides it again before each fetch.
                        if (isdown) {
                            list.clear();
                            tv_nomsg.setVisibility(View.VISIBLE);
                        }
                    }
                    if (list != null && list.size() > 0) {
                        // Code 1 carries a visibility value: 0 (View.VISIBLE) when rows exist,
                        // View.GONE when there are none.
                        messagePersonCall.doWork(1, 0);
                    } else {
                        messagePersonCall.doWork(1, View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    long time = System.currentTimeMillis();
                    // The time stored under this key is what `initPullView` formats as the "last
                    // updated" label.
                    ShareManager.setLong(mContext, "USER_MSG_TIEM_SYSTEM", time);
                    initPullView(true);
                } else {
                    ToastUtils.showToastLong(mContext, "" + msgResponse.returnInfo);
                    // A failed pull-up undoes its `page++`, so the next pull-up asks for the same
                    // page. For example, a failure on page 3 returns `page` to 2, and the next
                    // pull-up requests 3 again. Page 1 is never decremented.
                    if (!isdown && page > 1) {
                        page--;
                    }
                    initPullView(false);
                }
            }

            @Override
            public void failure(RestError error) {
                if (!isdown && page > 1) {
                    page--;
                }
                // `initPullView(false)` stops the refresh spinner and leaves the "last updated"
                // label unchanged.
                initPullView(false);
                dismisProgressDialog();
            }
        });
    }

    private void initView() {
        lv_message = (PullToRefreshListView) findViewById(R.id.lv_message);
        lv_message.getHeaderLayout().setLoadingDrawable(getResources().getDrawable(R.drawable.refresh_blue_loading_ico));
        lv_message.getFooterLayout().setLoadingDrawable(getResources().getDrawable(R.drawable.refresh_blue_loading_ico));

        lv_message.getHeaderLayout().setTextColor(getResources().getColor(R.color.transparent_black_60));
        lv_message.getFooterLayout().setTextColor(getResources().getColor(R.color.transparent_black_60));

        // BOTH enables both pull directions: pulling down reloads from page 1 and pulling up
        // requests the next page.
        lv_message.setMode(PullToRefreshBase.Mode.BOTH);
        lv_message.getLoadingLayoutProxy().setRefreshingLabel("数据更新中...");
        lv_message.getLoadingLayoutProxy().setLastUpdatedLabel("当前已是最新数据");
        lv_message.getFooterLayout().setPullLabel("上拉加载数据");
        lv_message.getFooterLayout().setRefreshingLabel("数据加载中...");
        lv_message.getFooterLayout().setReleaseLabel("松开以加载");
        tv_nomsg = (TextView) findViewById(R.id.tv_nomsg);
        lv_message.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isdown = true;
                tv_nomsg.setVisibility(View.GONE);
                page = 1;
                loadDataFromNet();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isdown = false;
                page++;
                loadDataFromNet();
            }
        });

        // The adapter receives the very `list` and `ischeck` objects this layout later changes in
        // place.
        adapter = new MessageAdapter(mContext, list, ischeck);
        lv_message.getRefreshableView().setAdapter(adapter);
        lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code treats list-view position 0 as not a message and reads index `position
                // - 1`, so tapping the first message gives index 0.
                if (style == 1) {
                    MessageInfo message = list.get(position - 1);
                    // 内容短于此长度时直接跳转，否则打开详情页
                    int xiaoxi_max = detail_count;
                    // For a short message, the row is marked read in the database and in memory,
                    // then the jump target is opened. A long message opens MessageDetailsActivity
                    // with request code 100, and its result comes back through
                    // `onActivityResultChild`.
                    if (message.getContent().length() < xiaoxi_max) {
                        MessageDBCipherManager.getInstance(mContext).updateMessageIsRead(type, message.getId());
                        list.get(position - 1).setReadType(1);
                        adapter.notifyDataSetChanged();
                        // Jump types 2 and 3 need a URL, so they are skipped when it is empty.
                        // Every other type goes to `gotoWhere`, whose default case does nothing.
                        if((message.getJumpType() != 2 && message.getJumpType() != 3) || !TextUtils.isEmpty(message.getUrl())){
                            gotoWhere(message);
                        }
                    } else if (!SPMessageDetail.getMessageDetail("message_new_" + list.get(position - 1).getId()).equals("")) {
                        Intent i = new Intent(mContext, MessageDetailsActivity.class);
                        i.putExtra("id", list.get(position - 1).getId());
                        i.putExtra("position", position - 1);
                        i.putExtra("type", type);
                        ((Activity) mContext).startActivityForResult(i, 100);
                        MessageDBCipherManager.getInstance(mContext).updateMessageIsRead(type, list.get(position - 1).getId());
                    } else {
                        // With no stored detail, the detail screen opens only when a network is
                        // available; otherwise a toast is shown and the message stays unread.
                        if (!NetUtils.isNetworkAvailable(mContext)) {
                            ToastUtils.showToast(mContext,R.string.error_nonet_again, Toast.LENGTH_SHORT);
                        } else {
                            Intent i = new Intent(mContext, MessageDetailsActivity.class);
                            i.putExtra("id", list.get(position - 1).getId());
                            i.putExtra("position", position - 1);
                            i.putExtra("type", type);
                            MessageDBCipherManager.getInstance(mContext).updateMessageIsRead(type, list.get(position - 1).getId());
                            ((Activity) mContext).startActivityForResult(i, 100);
                        }
                    }
                } else if (style == 2) {
                    // In selection mode a tap toggles the row's checkbox instead of opening the
                    // message.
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
                // Ids are appended to `list_id` here without clearing it first.
                for (int i = 0; i < ischeck.size(); i++) {
                    if (ischeck.get(i)) {
                        list_id.add(list.get(i).getId());
                    }
                }
                // With nothing checked, every message of this type is marked read, matching the
                // "全部已读" label; otherwise only the checked ids are marked.
                if (list_id != null && list_id.size() > 0) {
                    MessageDBCipherManager.getInstance(mContext).updateMessageIsRead(type, list_id);
                } else {
                    MessageDBCipherManager.getInstance(mContext).updateAllMessageIsRead(type);
                }
                selectLayout.setVisibility(View.GONE);
                style = 1;
                // `refreshData` re-reads the database so the unread markers update and `ischeck`
                // resets. Codes 2 with "选择" and 5 then tell the parent that selection mode has
                // ended.
                refreshData();
                messagePersonCall.doWork(2, "选择");
                messagePersonCall.doWork(5, null);
                list_id.clear();
                del_id = "";
            }
        });
        // Collects the checked ids and shows the confirmation dialog. The actual deletion runs in
        // the dialog's confirm handler from `initDeleteDialog`, which reads `list_id`.
        markDelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list_id.clear();
                del_id = "";
                for (int i = 0; i < ischeck.size(); i++) {
                    if (ischeck.get(i)) {
                        list_id.add(list.get(i).getId());
                    }
                }
                if (list_id != null && list_id.size() > 0) {
                    // Builds `del_id` by putting a comma after every id except the last, so ids 4
                    // and 9 give "4,9".
                    for (int i = 0; i < list_id.size(); i++) {
                        if (i == list_id.size() - 1) {
                            del_id += list_id.get(i);
                        } else {
                            del_id += list_id.get(i) + ",";
                        }
                    }
                }
                // Dismissing a dialog that is already showing before calling `show()` keeps one
                // instance and avoids stacking it.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog.show();
            }
        });
    }

    /**
     * Routes a message by jump type: 1 opens the product detail, 2 opens an in-app web view, 3
     * opens an external view, and 6 opens a home-screen entry. Any other type does nothing.
     */
    private void gotoWhere(MessageInfo message) {
        switch (message.getJumpType()) {
            case 1: // 产品详情
                // The product screen gets a recommendation object built from the message's code,
                // title, deal type and effect type.
                UserFlowPackageRecommendInfo info = new UserFlowPackageRecommendInfo();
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
            case 2: // 链接
                // The URL passes through `PushUtil.replaceUrl` before the web view loads it.
                IntentUtil.gotoWebView(mContext, 7, message.getTitle(), PushUtil.replaceUrl(mContext, message.getUrl()));
                break;
            case 3: // 浏览器
                Intent intent = new Intent();
                // ACTION_VIEW with the raw URL hands the link to the system, which opens it
                // outside the app.
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(message.getUrl());
                intent.setData(content_url);
                mContext.startActivity(intent);
                break;
            case 6: // 首页功能入口
                // Builds a home-click configuration from the title and entry type id, and lets
                // JumpClassUtil choose the destination.
                ElementConf conf = new ElementConf();
                conf.iconName = message.getTitle();
                conf.openType = message.getEnterTypeId();
                JumpClassUtil jump = new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK, conf);
                jump.gotoJump();
                break;
            default:
                break;
        }
    }

    /**
     * Each tap puts the layout in mode 2 and sends code 2 with "取消". It then flips both the
     * checkbox in the tapped row's holder and the matching `ischeck` entry, so the view and the
     * data stay in step.
     */
    private void updateCheckBoxStatus(View view, int position) {
        style = 2;
        messagePersonCall.doWork(2, "取消");
        MessageAdapter.ViewHolder holder = (MessageAdapter.ViewHolder) view.getTag();
        holder.ckbox.toggle();
        if (!ischeck.get(position)) {
            ischeck.set(position, true);
        } else {
            ischeck.set(position, false);
        }
        // Scans the whole list: if any row is checked, the buttons act on the selection
        // ("删除"/"已读"). If none is checked, they switch to the all-rows labels, which the mark-read
        // handler also treats as "all".
        boolean isAllUncheck = true;
        for (int i = 0; i < ischeck.size(); i++) {
            if (ischeck.get(i)) {
                isAllUncheck = false;
            }
        }
        if (!isAllUncheck) {
            markDelBtn.setText("删除");
            markReadBtn.setText("已读");
        } else {
            markDelBtn.setText("全部删除");
            markReadBtn.setText("全部已读");
        }
    }

    /**
     * This is an inner class, so `getView` reads the outer `style` and `detail_count` fields
     * directly, and changing either takes effect on the next redraw.
     */
    public class MessageAdapter extends BaseAdapter {
        private List<MessageInfo> list;
        private List<Boolean> ischeck;
        private Context mContext;

        public MessageAdapter(Context context, List<MessageInfo> list, List<Boolean> check) {
            this.list = list;
            this.mContext = context;
            this.ischeck = check;
        }

        /**
         * Every redraw request also recomputes and reports unread state, so the parent's indicator
         * follows any change to `list`, including those made in `onActivityResultChild`.
         */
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
            // The row index doubles as the item id; nothing here reads it.
            return position;
        }

        /**
         * Reuses recycled rows through the ViewHolder stored in the view's tag, so `findViewById`
         * runs only when a row is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message_huodong, null);
                holder.ckbox = (CheckBox) convertView.findViewById(R.id.cb_msgitem_del);
                holder.ll_detail = (LinearLayout) convertView.findViewById(R.id.ll_detail);
                holder.title = (TextView) convertView.findViewById(R.id.tv_msgitem_title);
                holder.context = (TextView) convertView.findViewById(R.id.tv_msgitem_context);
                holder.time = (TextView) convertView.findViewById(R.id.tv_msgitem_time);
                holder.isNew = (ImageView) convertView.findViewById(R.id.iv_msgitem_isNew);
                holder.ll_more = (LinearLayout) convertView.findViewById(R.id.ll_more);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Read type 0 means unread and shows the new-message marker.
            if (list.get(position).getReadType() == 0) {
                holder.isNew.setVisibility(View.VISIBLE);
            } else {
                holder.isNew.setVisibility(View.GONE);
            }
            holder.title.setText(list.get(position).getTitle());
            holder.context.setText(list.get(position).getContent());
            holder.time.setText(list.get(position).getReceiveTime());
            // Checkboxes show only in mode 2, but the checked state is applied in both modes so a
            // recycled row never keeps a stale tick.
            holder.ckbox.setVisibility(View.GONE);
            if (style == 1) {
                holder.ckbox.setVisibility(View.GONE);
            } else {
                holder.ckbox.setVisibility(View.VISIBLE);
                holder.ckbox.setChecked(ischeck.get(position));
            }
            holder.ckbox.setChecked(ischeck.get(position));
            // The "more" indicator shows when the content is at least `detail_count` characters
            // long. A short message also shows it if it has a usable target: type 1 with a code,
            // type 2 with a URL, or type 6 with an entry id above 0. With a threshold of 50, a
            // 30-character type-3 message shows no indicator even when it has a URL.
            boolean isLong = true;
            MessageInfo msg = list.get(position);
            int xiaoxi_max = detail_count;
            if (msg.getContent().length() < xiaoxi_max) {
                isLong = false;
                if ((msg.getJumpType() == 1 && !TextUtils.isEmpty(msg.getCode())) //
                        || (msg.getJumpType() == 2 && !TextUtils.isEmpty(msg.getUrl())) //
                        || (msg.getJumpType() == 6 && msg.getEnterTypeId() > 0)) {
                    isLong = true;
                }
            }
            if (isLong) {
                holder.ll_more.setVisibility(View.VISIBLE);
            } else {
                holder.ll_more.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Cached views for one row, stored as the row's tag; `updateCheckBoxStatus` reads it back
         * from the tapped row.
         */
        public class ViewHolder {
            LinearLayout ll_detail;
            public CheckBox ckbox;
            TextView title;
            TextView context;
            TextView time;
            ImageView isNew;
            LinearLayout ll_more;
        }
    }

    /**
     * Applies the detail screen's result to the row at `position`, the index sent as the
     * "position" extra. The string `type` parameter hides the int field of the same name, so these
     * comparisons test result strings. "success" marks the row read in memory, and "delete"
     * removes it from `list` only.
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
     * Called from the adapter's `notifyDataSetChanged`, so it runs on every redraw and scans the
     * in-memory list rather than the database.
     */
    private void checkHasUnread() {
        boolean hasUnread = false;
        for (MessageInfo messageInfo : list) {
            if (messageInfo.getReadType() == 0) {
                hasUnread = true;
                break;
            }
        }
        if(hasUnread) {
            messagePersonCall.doWork(3, type);
        } else {
            messagePersonCall.doWork(4, type);
        }
    }

    /**
     * Setting mode 2 first makes `clickParentBtnRight` always take its mode-2 branch, which leaves
     * selection mode, unchecks everything and hides the button bar. The return value says whether
     * any rows exist.
     */
    public boolean checkListData() {
        style = 2;
        clickParentBtnRight();
        return adapter != null && adapter.getCount() > 0;
    }

    /**
     * Toggles selection mode from the parent's right-hand button. Entering it rebuilds `ischeck`
     * and shows the mark-read/delete bar; leaving it unchecks everything and hides the bar.
     */
    public void clickParentBtnRight() {
        if (style == 1) {
            messagePersonCall.doWork(2, "取消");
            style = 2;
            // `ischeck` is rebuilt to the size of `list` so every row starts unchecked; with
            // nothing checked, the buttons start on the all-rows labels.
            ischeck.clear();
            for (int i = 0; i < list.size(); i++) {
                ischeck.add(i, false);
            }
            markDelBtn.setText("全部删除");
            markReadBtn.setText("全部已读");
            adapter.notifyDataSetChanged();
            selectLayout.setVisibility(View.VISIBLE);
        } else if (style == 2) {
            style = 1;
            messagePersonCall.doWork(2, "选择");
            // Leaving the mode resets `ischeck` in place with `set`, which relies on it already
            // matching the size of `list`.
            for (int i = 0; i < list.size(); i++) {
                ischeck.set(i, false);
            }
            adapter.notifyDataSetChanged();
            selectLayout.setVisibility(View.GONE);
        } else if (style == 3) {
            // Without a network this branch returns without a message. With one, the checked ids
            // are joined and the dialog is shown; if none are checked, the no-network toast string
            // is shown instead.
            if (!NetUtils.isNetworkAvailable(mContext)) {
                return;
            }
            for (int i = 0; i < ischeck.size(); i++) {
                if (ischeck.get(i)) {
                    list_id.add(list.get(i).getId());
                }
            }
            if (list_id != null && list_id.size() > 0) {
                for (int i = 0; i < list_id.size(); i++) {
                    if (i == list_id.size() - 1) {
                        del_id += list_id.get(i);
                    } else {
                        del_id += list_id.get(i) + ",";
                    }
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog.show();
            } else {
                ToastUtils.showToast(mContext, R.string.error_nonet_again, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * 上次更新时间初始化
     */
    private void initPullView(boolean bo) {
        long time = ShareManager.getLong(mContext, "USER_MSG_TIEM_SYSTEM");
        // A stored time of 0 means no fetch has ever succeeded, so the label is left alone.
        // Otherwise the date and time are shown in abbreviated form after "上次更新时间：".
        if (bo && time != 0) {
            String label = "上次更新时间：" + DateUtils.formatDateTime(mContext, time, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            lv_message.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        }
        // This always runs, so success and failure both stop the refresh spinner.
        lv_message.onRefreshComplete();
    }

    /**
     * Builds the one reusable confirmation dialog. The button set through `setPositiveButton`
     * reads "取消" and cancels the pending ids. The one set through `setNegativeButton` reads "确定"
     * and is wired through `setBtnRightOnClick` to delete.
     */
    private void initDeleteDialog() {
        if (dialog == null) {
            dialog = new ComDialog(mContext);
        }
        dialog.setShowBtn();
        dialog.setTitleText("温馨提示");
        dialog.setMessage("确认删除这些消息吗？");
        dialog.setPositiveButton("取消");
        dialog.setPositiveOnClick(new ComDialog.OnClickListener() {
            @Override
            public void onClick(ComDialog dialog, int witch) {
                dialog.dismiss();
                list_id.clear();
                del_id = "";
            }
        });

        dialog.setNegativeButton("确定");
        dialog.setBtnRightOnClick(new ComDialog.OnClickListener() {
            @Override
            public void onClick(ComDialog dialog, int witch) {
                dialog.dismiss();
                // Deletes the ids in `list_id` from the database. `refreshData` then rebuilds
                // `list` and `ischeck` without those rows, and the layout returns to mode 1 before
                // the ids are cleared.
                MessageDBCipherManager.getInstance(mContext).deleteMessages(type, list_id);
                refreshData();
                style = 1;
                messagePersonCall.doWork(2, "选择");
                messagePersonCall.doWork(5, null);
                selectLayout.setVisibility(View.GONE);
                list_id.clear();
                del_id = "";
                ToastUtils.showToastLong(mContext, "删除成功");
            }
        });
    }

    /**
     * Replaces `list` with the full database query, unlike `loadData`, which appends. It then
     * resets `ischeck` to all false at the new size, reports visibility with code 1, and redraws,
     * which also reports unread state.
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
            messagePersonCall.doWork(1, View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Swaps the listener that receives all later `doWork` codes.
     */
    public void setMessagePersonCall(ICallBackListener messagePersonCall) {
        this.messagePersonCall = messagePersonCall;
    }

}
