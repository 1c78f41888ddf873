/*
 * Drives a recycler list of transfer tasks split into an in-progress group and a finished group,
 * each led by a header row. getItemViewType picks one of four layouts from isFinished and
 * isHeader. convert sends full binds to bindItem, which wires clicks, fills header titles or task
 * content, sets up swipe-to-delete and shows edit-mode checkboxes, while convertPayload only
 * refreshes the task content. User actions leave through TaskOperationListener, ItemClickListener
 * and SwipeStateListener, which the host sets beforehand. Shared flags tie the parts together:
 * suppressNotify holds back redraws while a row is swiped open, and deletingAll and addingTask
 * block the header buttons.
 */
package com.chinamobile.mcloud.transfer.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chinamobile.mcloud.common.module.xrv.adapter.CommonAdapter;
import com.chinamobile.mcloud.common.module.xrv.adapter.CommonHolder;
import com.chinamobile.mcloud.common.module.xrv.adapter.MultiItemTypeSupport;
import com.chinamobile.mcloud.common.util.NetworkUtil;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.common.view.McloudToast;
import com.chinamobile.mcloud.transfer.R;
import com.chinamobile.mcloud.transfer.task.TransferTaskInfo;
import com.chinamobile.mcloud.transfer.swipe.SwipeLayout;
import com.chinamobile.mcloud.transfer.widget.TransferDeleteDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TransferListAdapter extends CommonAdapter<TransferTaskInfo>
{

    private static final String TAG = "TransferListAdapter";
    
    public static final int MAX_SELECTION = 200;
    /**
     * View type codes returned by getItemViewType and mapped to layouts in getLayoutId; any other
     * code falls back to the swipe layout of VIEW_TYPE_NORMAL.
     */
    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_ING_HEADER = 1;
    private static final int VIEW_TYPE_FINISH_HEADER = 2;
    private static final int VIEW_TYPE_ITEM = 3;
    /**
     * True when no row has typeCode 0 or 1; kept current by updateNoActiveState and refreshItem
     * and read through isNoActive.
     */
    private boolean noActiveTasks = false;
    /**
     * Dialogs keyed by file name; here they are only looked up and removed, in dismissDialog.
     */
    private Map<String, Dialog> dialogs = new HashMap<>();
    /**
     * Created on the first showWifiDialog call and reused after that.
     */
    private TransferDeleteDialog wifiDialog ;
    /**
     * Selection keyed by the string concatenation of getTaskId() and getFileName(), e.g. id 7 and
     * "a.jpg" give "7a.jpg", so checking the same task twice keeps one entry.
     */
    private HashMap<String, TransferTaskInfo> checkedItems = new HashMap<String, TransferTaskInfo>();
    private TaskOperationListener taskListener;
    private ItemClickListener itemClickListener;
    /**
     * 2 selects the first title pair in bindGroupTitle; any other value selects the second.
     */
    private int taskType = 2;
    /**
     * Rebuilt from item.isChecked() each time a row is bound in edit mode, so only rows that have
     * been bound are reflected here.
     */
    private List<TransferTaskInfo> checkedInProgress = new ArrayList<TransferTaskInfo>();
    private List<TransferTaskInfo> checkedFinished = new ArrayList<TransferTaskInfo>();
    /**
     * Swipe rows the user has released, so the next row that starts opening can close them.
     */
    private List<SwipeLayout> openSwipes = new ArrayList<SwipeLayout>();
    private boolean swipeDisabled = false;
    private Context context;
    private SwipeStateListener swipeListener;
    private boolean skipClose = false;
    private boolean editMode = false;
    /**
     * While deletingAll or addingTask is true, the header buttons and the status button show a
     * toast instead of acting, and bindGroupTitle leaves the header buttons as they were.
     */
    private boolean deletingAll;
    private boolean addingTask;
    private boolean suppressNotify;
    /**
     * The row that most recently started opening; only its close ends the notify suppression.
     */
    private SwipeLayout openingSwipe;

    /**
     * The new list is always stored, but while suppressed the redraw is skipped, so the screen
     * shows the old rows until a later notify.
     */
    public void setDatas(List datas) {
        super.setDatas(datas);
        if(!suppressNotify) {
            notifyDataSetChanged();
        }
    }

    public void setSuppressNotify(boolean s) {
        suppressNotify = s;
    }

    /**
     * Linear scan that returns the first row whose file name equals name exactly, or null when
     * nothing matches; it locks the same monitor as setTaskList.
     */
    public synchronized TransferTaskInfo findTaskByName(String name) {
        if(mDatas != null) {
            for(TransferTaskInfo taskInfo : mDatas) {
                if(taskInfo != null && taskInfo.getFileName() != null && taskInfo.getFileName().equals(name)) {
                    return taskInfo;
                }
            }
        }
        return null;
    }

    public boolean hasOpenSwipes() {
        return openSwipes.size() > 0;
    }

    /**
     * Only forgets the tracked rows; it does not close them.
     */
    public void clearOpenSwipes() {
        openSwipes.clear();
    }

    /**
     * Full bind, used when no payload is given.
     */
    @Override
    public void convert(int position, CommonHolder holder, TransferTaskInfo item) {
        TransferTaskInfo task = item;
        bindItem(position, holder, task);
    }

    /**
     * Partial bind for payload updates; it skips click, swipe and checkbox setup.
     */
    @Override
    public void convertPayload(int position, CommonHolder holder, TransferTaskInfo item) {
        TransferTaskInfo task = item;
        bindPayload(position, holder, task);
    }


    /**
     * The anonymous MultiItemTypeSupport cannot use instance state, so row type depends only on
     * the item's own flags.
     */
    public TransferListAdapter(Context context, List<TransferTaskInfo> datas) {
        super(context, datas,new MultiItemTypeSupport()
        {
            @Override
            public int getLayoutId(int viewType)
            {
                switch (viewType)
                {
                case VIEW_TYPE_NORMAL:
                    return R.layout.mcloud_sdk_transfer_adapter_transfer_swipe_new;
                case VIEW_TYPE_ITEM:
                    return R.layout.mcloud_sdk_transfer_adapter_transfer_item_swap;
                case VIEW_TYPE_ING_HEADER:
                    return R.layout.mcloud_sdk_transfer_adapter_transfer_row_ing_header;
                case VIEW_TYPE_FINISH_HEADER:
                    return R.layout.mcloud_sdk_transfer_adapter_transfer_row_finish_header;
                default:
                    return R.layout.mcloud_sdk_transfer_adapter_transfer_swipe_new;
                }
            }
            
            @Override
            public int getItemViewType(int position, Object item)
            {
                // Header rows head the in-progress and finished groups
                if (item != null)
                {
                    // Unfinished header maps to ING_HEADER, finished header to FINISH_HEADER, an
                    // unfinished task to NORMAL (the swipe row) and a finished task to ITEM.
                    TransferTaskInfo task = (TransferTaskInfo)item;
                    if(!task.isFinished() && task.isHeader()) {
                        return VIEW_TYPE_ING_HEADER;
                    } else if(task.isFinished() && task.isHeader()) {
                        return VIEW_TYPE_FINISH_HEADER;
                    } else if(!task.isFinished() && !task.isHeader()) {
                        return VIEW_TYPE_NORMAL;
                    } else if(task.isFinished() && !task.isHeader()) {
                        return VIEW_TYPE_ITEM;
                    } else {
                        return VIEW_TYPE_NORMAL;
                    }
                }
                // A null item gets the finished-row layout.
                return VIEW_TYPE_ITEM;
            }
        });
        // The application context is used for resources, network checks and toasts; the dialog in
        // showWifiDialog uses the base class's mContext instead.
        this.context = context.getApplicationContext();
    }

    public void bindItem(final int position, final CommonHolder holder, final TransferTaskInfo item)
    {
        if (holder.getView(R.id.file_name) != null)
        {
            holder.getView(R.id.file_name).setTag(item.getFileName());
        }

        // Runs for every row type; each view lookup is null-checked, so only views present in the
        // current layout get listeners.
        bindClickListeners(item, holder, position);
        if (item.isHeader())
        {

            bindGroupTitle(item, holder);
        }
        else
        {
            TransferItemBinder.bindTransferItem(context, holder.itemView, item, holder);

            TextView tvStatus = (TextView)holder.getView(R.id.tv_transfer_status);
            if (tvStatus != null)
            {
                // The status colour is set only when a network is available; otherwise this method
                // leaves it unchanged.
                if(NetworkUtil.checkNetwork(context)){
                    tvStatus.setTextColor(context.getResources().getColor(R.color.mcloud_sdk_transfer_bg_title_color));
                }
            }
            
        }
        // Also runs for header rows; setupSwipe does nothing when the layout has no swipe view.
        setupSwipe(position, holder, true, item);
        if (editMode)
        {
            // In edit mode the progress/retry button is hidden so the checkbox can take its place.
            if (holder.getView(R.id.pb_transfertask) != null) {
                holder.getView(R.id.pb_transfertask).setVisibility(View.GONE);
            }
            CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_change);
            if (checkBox != null) {
                checkBox.setVisibility(View.VISIBLE);
                // The tag holds the item the box was last clicked for; the checked state always
                // comes from the current item. The tag is replaced when its file name differs, and
                // a tag with an empty file name forces the box unchecked.
                TransferTaskInfo tag = (TransferTaskInfo) checkBox.getTag();
                if (tag == null) {
                    checkBox.setChecked(item.isChecked());
                } else if (!TextUtils.isEmpty(tag.getFileName())) {
                    if (tag.getFileName().equals(item.getFileName())) {
                        checkBox.setChecked(item.isChecked());
                    } else {
                        checkBox.setChecked(item.isChecked());
                        checkBox.setTag(item);
                    }
                } else {
                    checkBox.setChecked(false);
                }
                // Keeps the two checked lists in step with the item flag: a checked item is added
                // once to the list matching isFinished, and an unchecked one is removed from it.
                if (item.isChecked()) {
                    if (item.isFinished()) {
                        if (checkedFinished != null && !checkedFinished.contains(item)) {
                            checkedFinished.add(item);
                        }
                    } else {
                        if (checkedInProgress != null && !checkedInProgress.contains(item)) {
                            checkedInProgress.add(item);
                        }
                    }
                } else {
                    if (item.isFinished()) {
                        checkedFinished.remove(item);
                    } else {
                        checkedInProgress.remove(item);
                    }
                }
                // A click flips the item's flag and redraws every row; the rebind then updates
                // checkedInProgress or checkedFinished through the block above. checkedItems is
                // not touched here.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.isChecked()) {
                            item.setChecked(false);
                        } else {
                            item.setChecked(true);
                        }
                        notifyDataSetChanged();
                        checkBox.setTag(item);
                    }
                });
            }
        }
        else
        {
            // Outside edit mode the checkbox is hidden and the progress button restored, since
            // recycled views may still show the edit-mode state.
            CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_change);
            if (checkBox != null)
            {
                checkBox.setVisibility(View.GONE);
            }
            if (holder.getView(R.id.pb_transfertask) != null)
            {
                holder.getView(R.id.pb_transfertask).setVisibility(View.VISIBLE);
            }
        }
    }

    public void bindPayload(final int position, final CommonHolder holder, final TransferTaskInfo item)
    {
        TransferItemBinder.refreshTransferItem(holder.itemView, item, holder);
    }

    /**
     * Binds the swipe delete button and keeps only one swiped row open at a time.
     */
    private void bindSwipeActions(final int position, final CommonHolder holder, final TransferTaskInfo item) {
        // The delete listener is set again on every bind, so it always acts on the item now bound:
        // finished rows are deleted and others cancelled. Afterwards redraws are allowed again.
        if (holder.getView(R.id.swipe_delete) != null) {
            holder.getView(R.id.swipe_delete).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    if (item.isFinished()) {
                        taskListener.deleteTask(item);
                    } else {
                        taskListener.cancelTask(item);
                    }
                    setSuppressNotify(false);
                }
            });
        }
        // Reached only through setupSwipe, which has already checked that this view exists.
        SwipeLayout swipeLayout = (SwipeLayout) holder.getView(R.id.swipe);
        // The tag under R.id.swipe marks a layout that already has its listener. Recycled views
        // keep the tag, so the listener is added once per view rather than once per bind.
        if (swipeLayout.getTag(R.id.swipe) != null) {
            return;
        }
        swipeLayout.setTag(R.id.swipe, Boolean.TRUE);
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
                // Opening a row stops redraws and pins the holder so the open row is not recycled.
                // It then closes every other released row and resets the tracking list.
                setSuppressNotify(true);
                openingSwipe = layout;
                swipeListener.onSwipeOpened();
                holder.setIsRecyclable(false);
                for(int i = 0; i < openSwipes.size(); i++) {
                    SwipeLayout s = openSwipes.get(i);
                    if(s != null && s != layout) {
                        s.close();
                    }
                }
                openSwipes.clear();
            }

            @Override
            public void onOpen(SwipeLayout layout) {

            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {
                // Closing the row that last started opening ends the suppression set in
                // onStartOpen, so list updates resume.
                openSwipes.remove(layout);
                // The holder is made recyclable again even when the early return below is taken.
                holder.setIsRecyclable(true);
                // Example: row A is open and row B starts opening, so the loop in onStartOpen
                // closes A. onClose(A) then sees openingSwipe == B and returns, and suppression
                // lasts until B itself closes.
                if (openingSwipe != null && openingSwipe != layout) {
                    return;
                }
                openingSwipe = null;
                setSuppressNotify(false);
                swipeListener.onSwipeClosed();
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            // Every released row is recorded, whether it settles open or closed; duplicates are
            // skipped.
            @Override
            public void onHandRelease(SwipeLayout layout, float xVelocity, float yVelocity) {
                Log.e("TransferBaseFragment", "onHandRelease: ");
                if(!openSwipes.contains(layout)) {
                    openSwipes.add(layout);
                }
            }
        });
    }

    /**
     * Every bind closes the layout first, so a recycled view never shows up already swiped open.
     * swipeDisabled is applied on each bind.
     */
    private void setupSwipe(final int position, final CommonHolder holder, boolean initial, final TransferTaskInfo item) {
        SwipeLayout swipeLayout = (SwipeLayout) holder.getView(R.id.swipe);
        if(swipeLayout != null) {
            swipeLayout.close();
            if(swipeDisabled) {
                swipeLayout.setSwipeEnabled(false);
            } else {
                swipeLayout.setSwipeEnabled(true);
            }
            swipeLayout.setClickToClose(true);
            bindSwipeActions(position, holder, item);
        }
    }


    /**
     * Builds each header title as a fixed label plus " (count)", with only the count part
     * coloured. Example: a label of length L and a group count of 12 give " (12)" appended, and
     * the span covers characters L to L+5.
     */
    private void bindGroupTitle(final TransferTaskInfo item, CommonHolder holder)
    {
        if (!item.isHeader())
        {
            return;
        }
        if (!item.isFinished())
        {
            TextView tvGroupTitle = (TextView)holder.getView(R.id.tv_task_group_title);
            if (item.isHeader())
            {
                String title = null;
                // The fixed label depends on taskType alone: 2 gives one string, any other value
                // the other.
                if(2 == taskType) {
                    title = "\u6b63\u5728\u4e0a\u4f20";
                } else {
                    title = "\u6b63\u5728\u4e0b\u8f7d";
                }
                int e = title.length();
                title+=" (" + item.getGroupCount() + ")";
                SpannableStringBuilder sb = new SpannableStringBuilder(title);
                ForegroundColorSpan colorSpanNum = new ForegroundColorSpan(Color.parseColor("#5e88ff"));
                int y = title.length();
                sb.setSpan(colorSpanNum, e, y, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                if (tvGroupTitle != null)
                {
                    tvGroupTitle.setText(sb);
                }
            }
            
            // INVISIBLE keeps the header's layout space while editing. While deletingAll or
            // addingTask is set, this block is skipped and the buttons keep their previous
            // visibility and text.
            if(!deletingAll && !addingTask) {
                TextView tvPauseTasks = (TextView) holder.getView(R.id.tv_tasks_pause);
                if (tvPauseTasks != null) {
                    tvPauseTasks.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
                }

                TextView tvClearTasks = (TextView) holder.getView(R.id.tv_tasks_clear);
                if (tvClearTasks != null) {
                    tvClearTasks.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
                }
                // The header's typeCode picks the pause-all label: 1 gives one text and any other
                // value the other.
                if (1 == item.getTypeCode()) {
                    if (tvPauseTasks != null) {
                        tvPauseTasks.setText("\u5168\u90e8\u6682\u505c");
                    }
                } else {
                    if (tvPauseTasks != null) {
                        tvPauseTasks.setText("\u5168\u90e8\u5f00\u59cb");
                    }
                }
            }
        }
        else
        {
            if (item.isFinished())
            {
                TextView tvGroupTitle = (TextView)holder.getView(R.id.tv_task_group_title);
                String title = null;
                if(2 == taskType) {
                    title = "\u4e0a\u4f20\u5b8c\u6210";
                } else {
                    title = "\u4e0b\u8f7d\u5b8c\u6210";
                }
                int e = title.length();
                title+=" (" + item.getGroupCount() + ")";
                SpannableStringBuilder sb = new SpannableStringBuilder(title);
                ForegroundColorSpan colorSpanNum = new ForegroundColorSpan(Color.parseColor("#5e88ff"));
                int y = title.length();
                sb.setSpan(colorSpanNum, e, y, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                if (tvGroupTitle != null)
                {
                    tvGroupTitle.setText(sb);
                }

                // The finished header's clear button is hidden in edit mode the same way as the
                // in-progress header buttons.
                View tvClearFinished = holder.getView(R.id.tv_finished_tasks_clear);

                if (tvClearFinished != null) {
                    tvClearFinished.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
                }
            }
        }
    }

    private void bindClickListeners(final TransferTaskInfo item, CommonHolder holder, final int position)
    {
        if (holder.getView(R.id.rl_content) != null)
        {
            // The position is captured when the row is bound, so it can be stale if rows move
            // without a rebind.
            holder.setViewOnClickListener(R.id.rl_content,new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (itemClickListener != null)
                    {

                        itemClickListener.onItemClick(item, position);
                    }
                    
                }
            });
        }
        View tvClearFinished = holder.getView(R.id.tv_finished_tasks_clear);
        if (tvClearFinished != null)
        {
            tvClearFinished.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (taskListener != null)
                    {
                        taskListener.clearFinished();
                    }
                }
            });
        }
        View tvClearAll = holder.getView(R.id.tv_tasks_clear);
        if (tvClearAll != null)
        {
            tvClearAll.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Clearing all does nothing in edit mode or without a listener, and shows a
                    // toast while a delete-all or add-task is running.
                    if (taskListener != null && !editMode) {
                        if(deletingAll) {
                            Util.toast(context, context.getResources().getString(R.string.mcloud_sdk_transfer_transfer_delete_all_ing));
                        } else if(addingTask) {
                            Util.toast(context, context.getResources().getString(R.string.mcloud_sdk_transfer_transfer_add_task_ing));
                        } else {
                            taskListener.clearAll();
                        }
                    }
                }
            });
        }
        View tvPauseAll = holder.getView(R.id.tv_tasks_pause);
        if (tvPauseAll != null)
        {
            tvPauseAll.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Pause-all has the same guards as clear-all and also needs a network; without
                    // one it shows a no-network toast.
                    if (taskListener != null && !editMode) {
                        if(deletingAll) {
                            Util.toast(context, context.getResources().getString(R.string.mcloud_sdk_transfer_transfer_delete_all_ing));
                        } else if(addingTask) {
                            Util.toast(context, context.getResources().getString(R.string.mcloud_sdk_transfer_transfer_add_task_ing));
                        } else if (NetworkUtil.checkNetwork(context.getApplicationContext())) {
                            taskListener.pauseAll();
                        } else {
                            McloudToast.showToast(context, R.string.mcloud_sdk_transfer_no_net_click_unfinished);
                        }
                    }
                }
            });
        }
        View pbTransferStatus = holder.getView(R.id.pb_transfertask);
        if (pbTransferStatus != null)
        {
            // Tapping a task's progress button retries it, with the same busy checks as the header
            // buttons and a network requirement. This listener has no edit-mode check, but the
            // button is hidden in edit mode.
            pbTransferStatus.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (taskListener != null)
                    {
                    	if(deletingAll) {
                            Util.toast(context, context.getResources().getString(R.string.mcloud_sdk_transfer_transfer_delete_all_ing));
                        } else if(addingTask) {
                            Util.toast(context, context.getResources().getString(R.string.mcloud_sdk_transfer_transfer_add_task_ing));
                        } else if (NetworkUtil.checkNetwork(context.getApplicationContext())) {
                        	taskListener.retryTask(item);
                            if (NetworkUtil.isMobileNet(context.getApplicationContext())) {
                            }
                        } else {
                        	  McloudToast.showToast(context, R.string.mcloud_sdk_transfer_no_net_click_unfinished);
                        }
                    }
                }
            });
        }

    }



    /**
     * Reuses one dialog and dismisses it first if it is showing, then sets a fixed header title,
     * hides the middle part, attaches a listener whose callbacks do nothing, and shows it.
     */
    public void showWifiDialog() {
        if (wifiDialog != null) {
            if (wifiDialog != null && wifiDialog.isShowing()) {
                wifiDialog.dismiss();
            }
        } else {
            wifiDialog = new TransferDeleteDialog(mContext, R.style.mcloud_sdk_transfer_dialog);
        }
        wifiDialog.setHeaderTitle(getString2(R.string.mcloud_sdk_transfer_transfer_WiFi_4g_tips));
        wifiDialog.hideMiddle();
        TransferDeleteDialog.DeleteDialogListener listener = new TransferDeleteDialog.DeleteDialogListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
            }
        };
        wifiDialog.setProgressDialog(listener);
        if (wifiDialog != null && wifiDialog.isShowing()) {
            wifiDialog.dismiss();
        }
        wifiDialog.show();
    }

    /**
     * Resolves strings through the application context stored in the constructor.
     */
    protected String getString2(int id) {
        return context.getResources().getString(id);
    }

    /**
     * True for a null or empty list, or when no row has typeCode 0 or 1. Header rows are scanned
     * too, so a header's own typeCode counts.
     */
    public boolean isNoneInProgress() {
        if(this.mDatas != null && this.mDatas.size() > 0) {
            for (TransferTaskInfo item : this.mDatas)
            {
                if(item != null && (item.getTypeCode() == 1 || item.getTypeCode() == 0) ) {
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Same scan as isNoneInProgress but for typeCode 2 or 3.
     */
    public boolean isNoneCompleted() {
        if (this.mDatas != null && this.mDatas.size() > 0)
        {
            for (TransferTaskInfo item : this.mDatas)
            {
                if (item != null && (item.getTypeCode() == 2 || item.getTypeCode() == 3))
                {
                    return false;
                }
            }
            return true;
        }
        else
        {
            return true;
        }
    }
    
    /**
     * Full rescan: the first row with typeCode 0 or 1 clears the flag, and a null list or no match
     * sets it.
     */
    public void updateNoActiveState() {
        if(this.mDatas != null) {
            for(TransferTaskInfo item : this.mDatas) {
                if(isInProgress(item)){
                    this.noActiveTasks = false;
                    return;
                }
            }
            this.noActiveTasks = true;
        } else {
            this.noActiveTasks = true;
        }
    }
    
    /**
     * If the given item is in progress, the flag is cleared without a scan; otherwise the whole
     * list is rescanned. The item does not have to be in the list.
     */
    public void refreshItem(TransferTaskInfo item,boolean refreshNow) {
        if(item!=null){
            if(isInProgress(item)){
                this.noActiveTasks = false;
            }else{
                updateNoActiveState();
            }
                        
            if(refreshNow){
                this.notifyDataSetChanged();
            }
        }
    }

    private boolean isInProgress(TransferTaskInfo item)
    {
        return item.getTypeCode() == 1
                || item.getTypeCode() == 0;
    }
    
    public boolean isNoActive() {
        return this.noActiveTasks;
    }

    /**
     * The entry is removed only when its dialog is showing; a hidden dialog stays in the map.
     */
    public void dismissDialog(String fileName) {
        Dialog dialog = dialogs.get(fileName);
        if(dialog != null) {
            if(dialog.isShowing())
            {
                dialog.dismiss();
                dialogs.remove(fileName);
            }
        }

    }

    /**
     * Always empties the selection first. iscancel true then adds every non-null row, headers
     * included, and false leaves the selection empty. The return value is the selection size, so
     * with 3 tasks and 2 headers iscancel true returns 5.
     */
    public int selectAll(boolean iscancel)
    {

        try
        {
            if (checkedItems != null)
            {

                checkedItems.clear();
            }
            
            if(mDatas == null)
            {
                return 0;
            }
            if (iscancel)
            {
                if (mDatas != null && mDatas.size() > 0 && checkedItems != null)
                {
                    for (TransferTaskInfo item : mDatas)
                    {
                        if (checkedItems != null && item != null)
                        {
                            checkedItems.put(item.getTaskId()+item.getFileName(), item);
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }
        catch (Exception e)
        {
            // On an exception the current map size is still returned.
            e.printStackTrace();
        }
        return checkedItems.size();
    }

    /**
     * Returns the new checked state: true when the item was added, false when removed or when pos
     * is not below getItemCount().
     */
    public boolean toggleItem(int pos)
    {
        if (pos >= getItemCount())
        {
            return false;
        }
        boolean isChecked = false;
        try
        {
            TransferTaskInfo item = mDatas.get(pos);
            // Membership is tested by value but removal is by the id+name key, so both must
            // identify the same task.
            isChecked = checkedItems.containsValue(item);
            if (isChecked)
            {
                checkedItems.remove(item.getTaskId()+item.getFileName());
            }
            else
            {
                checkedItems.put(item.getTaskId()+item.getFileName(), item);
            }
            notifyDataSetChanged();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return !isChecked;
    }

    /**
     * Returns the live map, not a copy; caller changes affect the adapter.
     */
    public HashMap<String, TransferTaskInfo> getCheckedItems() {
        return this.checkedItems;
    }

    public List<TransferTaskInfo> getCheckedInProgress() {
        return this.checkedInProgress;
    }

    public List<TransferTaskInfo> getCheckedFinished() {
        return this.checkedFinished;
    }

    /**
     * A second call for the same task overwrites the entry under the same key.
     */
    public void checkItem(TransferTaskInfo item) {
        if(checkedItems != null) {
            checkedItems.put(item.getTaskId()+item.getFileName(), item);
        }
    }

    public void uncheckItem(TransferTaskInfo item) {
        if(checkedItems != null) {
            checkedItems.remove(item.getTaskId()+item.getFileName());
        }
    }


    public boolean isSwipeDisabled() {
        return this.swipeDisabled;
    }

    public void setSwipeDisabled(boolean swipeDisabled) {
        this.swipeDisabled = swipeDisabled;
    }

    public TaskOperationListener getTaskListener() {
        return taskListener;
    }

    public void setTaskListener(TaskOperationListener taskListener) {
        this.taskListener = taskListener;
    }

    public void setOnItemClickListener(ItemClickListener l)
    {
        itemClickListener = l;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    /**
     * Adopts the caller's list object and removes null entries from it in place, so the caller's
     * list is changed too. Redraws only if not suppressed.
     */
    public synchronized void setTaskList(List<TransferTaskInfo> taskInfos) {
        this.mDatas = taskInfos;
        if (mDatas != null && !mDatas.isEmpty()) {
            Iterator<TransferTaskInfo> taskInfoIterator = mDatas.iterator();
            if (taskInfoIterator != null) {
                while (taskInfoIterator.hasNext()) {
                    TransferTaskInfo taskInfo = taskInfoIterator.next();
                    if (taskInfo == null) {
                        taskInfoIterator.remove();
                        continue;
                    }
                }
            }
        }

    	if (mDatas != null) {
    	    Log.e(TAG, "setTaskList type"+taskType+" mDatas.size(): "+mDatas.size()+"::"+ taskInfos.size()+"::"+mDatas);
    	}
    	if(!suppressNotify) {
            this.notifyDataSetChanged();
        }
    }

    /**
     * Callbacks for row and header actions; the swipe delete button calls this without a null
     * check, so it must be set before rows can be swiped.
     */
    public interface TaskOperationListener {
        void pauseAll();
        void cancelTask(TransferTaskInfo item);
        void clearAll();
        void deleteTask(TransferTaskInfo item);
        void clearFinished();
        void retryTask(TransferTaskInfo item);
    }
    
    public interface ItemClickListener{
        void  onItemClick(TransferTaskInfo info,int position);
        
    }

    public void setSwipeListener(SwipeStateListener listener) {
        this.swipeListener = listener;
    }

    /**
     * Told when a row starts opening and when the opening row closes; it is used without a null
     * check, so it must be set before any swipe.
     */
    public interface SwipeStateListener {
        void onSwipeOpened();
        void onSwipeClosed();
    }

    /**
     * Redraws so every row rebinds its checkbox, progress button and header button visibility.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        this.notifyDataSetChanged();
    }

    /**
     * Setting it to true also lifts notify suppression; false leaves suppression unchanged.
     */
    public void setSkipClose(boolean skipClose) {
        this.skipClose = skipClose;
        if(this.skipClose) {
            setSuppressNotify(false);
        }
    }

    public void setDeletingAll(boolean deletingAll) {
        this.deletingAll = deletingAll;
    }

    public void setAddingTask(boolean addingTask) {
        this.addingTask = addingTask;
    }

    public void clearCheckedInProgress() {
        if(checkedInProgress != null) {
            checkedInProgress.clear();
        }
    }

    public void clearCheckedFinished() {
        if(checkedFinished != null) {
            checkedFinished.clear();
        }
    }

    /**
     * Unchecks every tracked item, empties both lists and redraws. The checkedItems map is left as
     * it is.
     */
    public void clearAllChecked() {
        if(checkedInProgress != null) {
            for(int i = 0; i < checkedInProgress.size(); i++) {
                TransferTaskInfo item = checkedInProgress.get(i);
                if(item != null) {
                    item.setChecked(false);
                }
            }
            checkedInProgress.clear();
        }

        if(checkedFinished != null) {
            for(int i = 0; i < checkedFinished.size(); i++) {
                TransferTaskInfo item = checkedFinished.get(i);
                if(item != null) {
                    item.setChecked(false);
                }
            }
            checkedFinished.clear();
        }

        notifyDataSetChanged();
    }

}
