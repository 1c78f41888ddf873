/*
 * Shows one transfer direction's tasks in a recycler view. Unfinished tasks come from
 * TransferTaskManager and finished records are paged from DBTransFinishedUtil. onCreateView
 * attaches the status layout, and setupViews builds the lists and adapter, registers a
 * TransferHandler with the manager and MessageCenter, and schedules the first load. Handler
 * messages lead to refreshIfIdle, the page loads or onDeleteFinished. Every path ends in
 * rebuildTaskLists, which joins taskList and finishedTasks into allTasks, each with a placeholder
 * header, and gives the result to the adapter. The flags isBusy and isScrolling gate refreshes,
 * and isOperating blocks user actions while a start-all or pause-all request is pending.
 */
package com.chinamobile.mcloud.transfer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.chinamobile.mcloud.base.api.common.MessageCenter;
import com.chinamobile.mcloud.base.api.patch.utils.FileUtil;
import com.chinamobile.mcloud.common.dispatch.ModuleDispatcher;
import com.chinamobile.mcloud.common.entity.FileBase;
import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.common.module.xrv.LRecyclerView;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.common.util.DensityUtil;
import com.chinamobile.mcloud.common.util.FileUtils;
import com.chinamobile.mcloud.common.util.NetworkUtil;
import com.chinamobile.mcloud.common.util.StringUtils;
import com.chinamobile.mcloud.common.util.ToastUtil;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.common.util.imageloader.GlideImageLoader;
import com.chinamobile.mcloud.common.util.log.LogUtil;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.common.view.McloudToast;
import com.chinamobile.mcloud.common.view.dialog.NormalDialog;
import com.chinamobile.mcloud.transfer.adapter.TransferListAdapter;
import com.chinamobile.mcloud.transfer.db.finished.DBTransFinishedUtil;
import com.chinamobile.mcloud.transfer.statuslayout.StatusLayout;
import com.chinamobile.mcloud.transfer.task.PageInfo;
import com.chinamobile.mcloud.transfer.task.TransferTaskInfo;
import com.chinamobile.mcloud.transfer.widget.TransferDeleteDialog;
import com.chinamobile.mcloud.transfer.widget.TransferProgressDialog;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public  abstract class TransferBaseFragment extends Fragment {

    /**
     * Bundle keys that openFile uses to pass the image list, the start index and the open-from
     * flag to the image browser.
     */
    public static final String LIST_KEY    = "filebase_list";
    public static final String POSITION_KEY = "filebase_list_position";
    public static final String OPEN_FROM_KEY = "key_openfile_from";

    /**
     * Remaining-size limit, in the same unit as the task's size values: toggleTask does not pause
     * an upload that has this much or less left.
     */
    private static final int SIZE_THRESHOLD  = 1024;
    private static final String TAG = "TransferBaseFragment";
    /**
     * Created once in onCreate and switched between its loading, empty and content views by
     * updateEmptyState and updateEmptyView.
     */
    protected StatusLayout statusLayout;
    /**
     * Receives task-manager and MessageCenter messages; setupViews replaces it and onDestroy
     * unregisters it.
     */
    private TransferHandler handler;
    /**
     * The list handed to the adapter: taskList (with its header) followed by finishedTasks (with
     * its header), refilled by rebuildTaskLists.
     */
    private List<TransferTaskInfo> allTasks;
    /**
     * Unfinished tasks of this direction; once rebuilt, index 0 may be a placeholder header, which
     * is recognised by its cancelled flag.
     */
    private ArrayList<TransferTaskInfo> taskList;
    private ArrayList<FileBase> fileBaseList = new ArrayList<>();

    private TransferDeleteDialog deleteDialog;
    private TransferDeleteDialog confirmDialog;
    private boolean isScrolling = false;
    /**
     * pauseAll copies isPaused here before toggling, and refreshPauseState sets it to !isPaused
     * except in edit mode.
     */
    private boolean canResume = true;
    private boolean isEditMode;

    /**
     * Finished records loaded page by page from the database; index 0 may be a placeholder header
     * flagged as cancelled and finished.
     */
    private List<TransferTaskInfo> finishedTasks = new ArrayList<>();
    public boolean isPaused = false;
    protected boolean isUpload;
    public boolean isSwiping;
    /**
     * While this is false and the device is on a mobile network, resuming all tasks shows
     * showWifiDialog instead of starting them.
     */
    public boolean needsWifiConfirm = false;
    /**
     * Set when start-all or pause-all is requested and cleared by the handler branch that logs
     * pause-all completion for this type; while it is set, taps and retries only show a wait
     * toast.
     */
    private boolean isOperating = false;
    private TransferStateListener listener;
    protected LRecyclerView recyclerView;
    protected TransferListAdapter adapter;
    private String phoneNumber;

    private ProgressDialog progressDialog;
    /**
     * Checked by refreshIfIdle and refreshItem, which do nothing while it is true;
     * onDeleteFinished resets it.
     */
    private boolean isBusy = false;
    /**
     * Set by the handler's delete messages and by confirming a cancel-all; while true, pauseAll
     * and clearAll only show a toast. onDeleteFinished clears it.
     */
    private boolean isDeleting;
    private TransferTaskInfo currentTask;
    private boolean isDeleteAll = false;
    /**
     * Result of the most recent loadPage query; it is written on a worker thread and read on the
     * main thread after handler.post.
     */
    private List<TransferTaskInfo> pageTasks;
    private PageInfo taskPager;
    /**
     * Count of finished records that loadFinishedTasks writes from a background thread.
     */
    private int taskCount;

    private boolean isRestored;
    private int loadedPage;


    /**
     * The status layout is built here so that onCreateView can attach it. The phone number is read
     * from the SDK, falls back to stored preferences when empty, and keys every finished-record
     * query and delete.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        statusLayout = createStatusLayout();

        phoneNumber = MCloudSDK.getPhoneNumber();
        if(TextUtils.isEmpty(phoneNumber)){
            phoneNumber = Preferences.getInstance(getActivity().getApplicationContext()).getPhoneNumber();
        }
    }

    /**
     * Builds the status layout from three overridable layout ids, so subclasses can swap the
     * loading, empty or content layout.
     */
    protected StatusLayout createStatusLayout(){
        return StatusLayout.from(getActivity())
                .setContentLayout(getContentLayoutId())
                .setEmptyLayout(getEmptyLayoutId())
                .setLoadingLayout(getLoadingLayoutId())
                .build();
    }


    protected int getLoadingLayoutId(){
        return R.layout.mcloud_sdk_transfer_activity_loading;
    }

    protected int getEmptyLayoutId(){
        return R.layout.mcloud_sdk_transfer_activity_emptydata;
    }

    protected int getContentLayoutId(){
        return R.layout.mcloud_sdk_transfer_activity_content;
    }


    /**
     * Inflates the shell, attaches the status view, sets up the list and shows loading. The
     * loading view stays until a later refresh replaces it, either through the message posted in
     * setupViews or through the reload 2.5 seconds later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mcloud_sdk_transfer_fragment_transfer_base,container,false);
        FrameLayout mainLayout = (FrameLayout) view.findViewById(R.id.main_rl);
        View statusView = statusLayout.getView();
        // The status layout outlives the view, so after the view is recreated its root may still
        // belong to the old parent, and adding a view that has a parent throws
        // IllegalStateException.
        if (statusView.getParent() instanceof ViewGroup) {
            ((ViewGroup) statusView.getParent()).removeView(statusView);
        }
        mainLayout.addView(statusView);
        setupViews(view);
        statusLayout.showLoading();
        // A second full reload after 2.5 seconds picks up tasks the manager has added since
        // setupViews ran.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadTasks();
            }
        },2500L);

        return view;
    }

    /**
     * The order matters. The lists must exist before initRecyclerView hands allTasks to the
     * adapter, and the adapter must exist before loadTaskCache calls setTaskList on it.
     */
    private void setupViews(View view) {
        // Transfer type 2 selects upload mode; every other type is treated as download.
        isUpload = getTransferType() == 2;

        allTasks = new ArrayList<>();
        taskList = new ArrayList<>();
        pageTasks = new ArrayList<>();
        taskPager = new PageInfo(50, 1);

        initRecyclerView(view);
        loadTaskCache();

        // The handler is non-null only when the view is being recreated on the same fragment;
        // removing the old one first avoids two live listeners that would each trigger refreshes.
        if (handler != null) {
            TransferTaskManager.getInstance(getActivity()).removeListener(handler);
            MessageCenter.getInstance().removeHandler(handler);
        }
        handler = new TransferHandler(this);
        TransferTaskManager.getInstance(getActivity()).addListener(handler);
        MessageCenter.getInstance().addHandler(handler);

        reloadTasks();

        // The message is posted through the handler after 300 ms; its code takes the
        // TRANSFER_TASK_UPDATE branch, so it runs loadFirstPage.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1073741829);
            }
        },300L);

        createProgressDialog();
    }


    /**
     * Starts the finished-count query and the first finished page (50 rows from offset 0), both in
     * the background, then refreshes the unfinished list at once if idle. The finished page
     * arrives later through onFirstPageLoaded.
     */
    private void loadFirstPage() {
        loadFinishedTasks(isUpload);
        loadPage(false, 0, 50);

        refreshIfIdle();
    }



    /**
     * Holds the fragment weakly, so registration with the manager and MessageCenter does not keep
     * a destroyed fragment alive; the guarded branches check that the reference is still set. When
     * a message's obj is an Integer, it is compared with getTransferType() so that only events for
     * this direction are acted on.
     */
    private static class TransferHandler extends Handler {

        private WeakReference<TransferBaseFragment> fragmentRef;

        public TransferHandler(TransferBaseFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }
        /**
         * Dispatches on message codes; the log text in each branch names the event the code stands
         * for.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A task-update event reloads the finished count, the first finished page and the
                // unfinished list.
                case 1073741829:
                    Logger.d(TAG, "TRANSFER_TASK_UPDATE");
                    if (fragmentRef != null && fragmentRef.get() != null) {
                        fragmentRef.get().loadFirstPage();
                    }
                    break;
                case 1073741825:
                    Logger.d(TAG, "Transfer TASK_RESTORE_FINISH");
                case 1073741879:
                    Logger.d(TAG, "URLTASK_RESTORE_FINISH");
                    fragmentRef.get().isPaused = false;
                case 1073741855:
                    Logger.d(TAG, "Transfer TRANSFER_TASK_PAUSE_ALL_COMPLETE");
                    fragmentRef.get().isPaused = true;
                // When the message is typed for the other direction, the list is only refreshed.
                // Otherwise isOperating is also cleared, so start-all and pause-all can be used
                // again.
                case 1073741882:
                    Logger.d(TAG, "Transfer handleMsg TRANSFER_TASK_PAUSE_ALL_COMPLETE");
                    if (fragmentRef != null && fragmentRef.get() != null) {

                        if (msg.obj != null && (msg.obj instanceof Integer)
                                && (Integer) msg.obj != fragmentRef.get().getTransferType()) {
                            fragmentRef.get().refreshIfIdle();
                        } else {
                            if (fragmentRef.get().isOperating) {
                                fragmentRef.get().isOperating = false;
                            }
                            fragmentRef.get().refreshIfIdle();
                        }
                    }
                    break;
                case 1073741864:
                    Logger.d(TAG, "TRANSFER_TASK_NEED_REFRESH");
                    break;

                // A typed delete-start for this direction, or an untyped one, sets isDeleting
                // until a later onDeleteFinished.
                case 1073741859:
                    if (fragmentRef != null && fragmentRef.get() != null
                            && (msg.obj == null || !(msg.obj instanceof Integer) || (Integer) msg.obj == fragmentRef
                            .get().getTransferType())) {
                        fragmentRef.get().isDeleting = true;
                    }
                    break;

                // The end of a delete-all for this direction runs onDeleteFinished, which
                // dismisses the progress dialog, clears the deleting flags and refreshes.
                case 1073741860:
                    Logger.d(TAG, "TRANSFER_TASK_DELETEALL_END");
                    if (fragmentRef != null && fragmentRef.get() != null
                            && (msg.obj == null || !(msg.obj instanceof Integer) || (Integer) msg.obj == fragmentRef
                            .get().getTransferType())) {
                        fragmentRef.get().onDeleteFinished();
                    }
                    break;

                case 1073741861:
                    Logger.d(TAG, "TRANSFER_TASK_ADD_BEGIN");
                    if (fragmentRef != null && fragmentRef.get() != null
                            && (msg.obj == null || !(msg.obj instanceof Integer) || (Integer) msg.obj == fragmentRef
                            .get().getTransferType())) {
                        fragmentRef.get().adapter.setAddingTask(true);
                    }
                    break;
                case 1073741862:
                    Logger.d(TAG, "TRANSFER_TASK_ADD_END");
                    if (fragmentRef != null && fragmentRef.get() != null
                            && (msg.obj == null || !(msg.obj instanceof Integer) || (Integer) msg.obj == fragmentRef
                            .get().getTransferType())) {
                        fragmentRef.get().adapter.setAddingTask(false);
                    }
                    break;
                // A task removal keeps isDeleting and the adapter's deleting-all flag set until
                // onDeleteFinished runs. applyFilter("") leaves the adapter's dialogs alone
                // because the key is empty.
                case 1073741831:
                    Logger.d(TAG, "TRANSFER_TASK_REMOVE");
                    if (fragmentRef != null && fragmentRef.get() != null
                            && (msg.obj == null || !(msg.obj instanceof Integer) || (Integer) msg.obj == fragmentRef
                            .get().getTransferType())) {
                        fragmentRef.get().isDeleting = true;
                        fragmentRef.get().adapter.setDeletingAll(true);
                        fragmentRef.get().refreshIfIdle();
                        fragmentRef.get().applyFilter("");
                    }
                    break;
                // Marks taskList's first entry as failed; after a rebuild that entry is the header
                // placeholder.
                case 1073741840:
                    Logger.d(TAG, "TRANSFER_UPLOAD_FAIL");
                    if (fragmentRef != null && fragmentRef.get() != null
                            && (msg.obj == null || !(msg.obj instanceof Integer) || (Integer) msg.obj == fragmentRef
                            .get().getTransferType())) {
                        // 更新当前任务的状态为失败
                        fragmentRef.get().markFirstTaskFailed();
                    }
                    break;
                // A single-task refresh shares the batch-update branch: messages typed for the
                // other direction are dropped, and all others call refreshIfIdle.
                case 1073741847:
                    Logger.d(TAG, "TRANSFER_REFRESH_ONE_TASK");
                case 1073741854:
                    if (fragmentRef != null && fragmentRef.get() != null) {
                        Logger.d(TAG, "TRANSFER_TASK_BATCH_UPDATE");
                        if (msg.obj != null && (msg.obj instanceof Integer)
                                && (Integer) msg.obj != fragmentRef.get().getTransferType()) {
                            break;
                        }
                        fragmentRef.get().refreshIfIdle();
                    }
                    break;
                case 1073741842:
                    Logger.d(TAG, "TRANSFER_UPLOAD_DEL");
                    if (fragmentRef != null && fragmentRef.get() != null) {
                        fragmentRef.get().refreshIfIdle();
                    }
                    break;
                case 1073741894:
                    if (fragmentRef != null && fragmentRef.get() != null) {
                        fragmentRef.get().refreshIfIdle();
                    }
                    break;
                // A progress tick redraws only the matching row through refreshItem, without
                // rebuilding the lists.
                case 1073741896:
                    if (fragmentRef != null && fragmentRef.get() != null) {
                        Logger.d(TAG, "TRANSFER_REFRESH_ONE_TASK_PROGRESS");
                        if (msg.obj != null && (msg.obj instanceof TransferTaskInfo)) {
                            TransferTaskInfo task = (TransferTaskInfo) msg.obj;
                            fragmentRef.get().refreshItem(task);
                        }
                    }
                    break;
                // One task finishing moves it to the finished section through onTaskUpdate.
                case 1073741865:
                    Logger.d(TAG, "TRANSFER_TASK_ONE_FINISHED_REFRESH");
                    if (fragmentRef != null && fragmentRef.get() != null) {
                        fragmentRef.get().onTaskUpdate(msg);
                    }
                    break;
                // The two finished-list events reuse whatever pageTasks last held and either
                // append it as the next page or replace the list with it.
                case 1073741866:
                    Logger.d(TAG, "TRANSFER_TASK_FINISHED_LIST_GET_OVER");
                    if (fragmentRef != null && fragmentRef.get() != null) {
                        fragmentRef.get().onNextPageLoaded();
                    }
                    break;
                case 1073741867:
                    Logger.d(TAG, "TRANSFER_TASK_FINISHED_LIST_GET_FIRST");
                    if (fragmentRef != null && fragmentRef.get() != null) {
                        fragmentRef.get().onFirstPageLoaded();
                    }
                    break;
                // After an upload succeeds, the adapter's skip-close flag is set; only an
                // UploadFragment also refreshes its list.
                case 1073741839:
                    Logger.d(TAG, "Transfer TRANSFER_UPLOAD_SUCESS");
                    if (fragmentRef != null && fragmentRef.get() != null) {
                        fragmentRef.get().adapter.setSkipClose(true);
                        if (fragmentRef.get() instanceof UploadFragment) {
                            fragmentRef.get().refreshIfIdle();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shared ending for every delete path. It resets the busy and deleting flags, dismisses the
     * progress dialog if it is showing, refreshes, shows a success toast and tells the listener
     * which type changed.
     */
    private void onDeleteFinished() {
        isBusy = false;
        dismissDialog(progressDialog);
        refreshIfIdle();
        Util.toast(getActivity(),R.string.mcloud_sdk_transfer_nd_delete_success);
        adapter.setDeletingAll(false);
        isDeleting = false;
        if (listener != null){
            listener.onTypeChanged(getTransferType());
        }
    }

    /**
     * Handles a task that has just finished, but only when its direction matches this fragment's
     * (type 2 upload against isUpload). The adapter's checked map is keyed by file name followed
     * by task id. After any re-check, moveToFinished flags the task and rebuilds, and during the
     * rebuild the first finished entry is dropped from taskList.
     */
    @SuppressWarnings("unchecked")
    private void onTaskUpdate(Message msg) {
        if (msg.obj instanceof TransferTaskInfo) {
            currentTask = (TransferTaskInfo) msg.obj;

            boolean isUploadTask = ((currentTask == null ? false : (currentTask.getTransferType() == 2)));
            if (isUpload == isUploadTask) {
                // 已选中的任务先取消选中，标记完成后再重新选中
                if (currentTask == null ? false : adapter.getCheckedItems().containsKey(currentTask.getFileName() + currentTask.getTaskId())) {
                    adapter.uncheckItem(currentTask);
                    currentTask.setFinished(true);
                    adapter.checkItem(currentTask);
                }
                moveToFinished(currentTask);
            }
        }
    }

    /**
     * Gives the first unfinished entry a node, creating one if missing, sets its completed size to
     * 0 and its status to failed, then redraws all rows.
     */
    private void markFirstTaskFailed() {
        if (taskList != null && taskList.size() > 0) {
            TransferTaskInfo task = taskList.get(0);
            if (task != null) {
                TransNode node = task.getTransNode();
                if (node == null) {
                    node = new TransNode();
                }
                task.setNode(node);
                node.completeSize = 0;
                node.status = McsStatus.failed;
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies the manager's cached list for this transfer type into taskList, so later clears of
     * taskList do not touch the manager's map. It reports the count and gives the adapter the
     * header-less list until the first rebuild replaces it with allTasks.
     */
    private void loadTaskCache() {
        Map<Integer, List<TransferTaskInfo>> taskLists = TransferTaskManager.getInstance(getActivity()).getTaskLists();
        List<TransferTaskInfo> cachedTasks = null;
        if (taskLists != null) {
            cachedTasks = taskLists.get(getTransferType());
        }

        List<TransferTaskInfo> tasks = new ArrayList<>();
        if (cachedTasks != null && cachedTasks.size() > 0) {
            tasks.addAll(cachedTasks);
        }
        this.taskList.addAll(tasks);
        notifyCount(this.taskList.size(),isUpload);
        Log.e(TAG, "getTaskCache taskLists: " + this.taskList);
        adapter.setTaskList(this.taskList);

        // An empty cache calls updateEmptyState(true), which shows the loading view, not the empty
        // view.
        if (this.taskList == null || this.taskList.isEmpty()) {
            updateEmptyState(true);
        }
    }

    /**
     * The message is picked once, from isDeleteAll at creation time. Cancelling the dialog reloads
     * the first finished page and the unfinished list.
     */
    private void createProgressDialog() {
        progressDialog = new TransferProgressDialog(getActivity(),
                isDeleteAll ? getString(R.string.mcloud_sdk_transfer_dialog_deleteall_loading) : getString
                        (R.string.mcloud_sdk_transfer_dialog_deleteone_loading), true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                loadFirstPage();
            }
        });
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView(View view) {
        // The adapter starts with an empty list and is then bound to allTasks, which
        // rebuildTaskLists refills and passes again.
        recyclerView = (LRecyclerView) ViewHelper.findView(view, R.id.recyclerview);
        adapter = new TransferListAdapter(getActivity(), new ArrayList<TransferTaskInfo>());
        adapter.setOnItemClickListener(new TransferListAdapter.ItemClickListener() {
            // Taps are ignored in edit mode and blocked with a toast while isOperating. A finished
            // task opens its file. An unfinished task only shows a toast: a no-network message, or
            // a direction-specific message when online.
            @Override
            public void onItemClick(TransferTaskInfo task, int position) {
                if (!isEditMode) {
                    try {
                        if(isOperating){
                            ToastUtil.showDefaultToast(getActivity(), R.string.mcloud_sdk_transfer_please_wait);
                        } else  if (task != null){
                            if (task.isFinished()) {
                                openFile(task);
                            } else if (!NetworkUtil.checkNetwork(getActivity())) {
                                McloudToast.showToast(getActivity(), R.string.mcloud_sdk_transfer_no_net_click_unfinished);
                            } else {
                                if(getTransferType() == 2){
                                    ToastUtil.showDefaultToast(getActivity(), R.string.mcloud_sdk_transfer_upload_click_unfinished);
                                } else {
                                    ToastUtil.showDefaultToast(getActivity(), R.string.mcloud_sdk_transfer_download_click_unfinished);
                                }
                            }
                        }
                    }catch (Exception e){
                        LogUtil.e(TAG, e.getMessage());
                    }

                }
            }
        });
        // The adapter gets type 2 for upload and 1 for download, the same codes getTransferType
        // uses.
        adapter.setTaskType(isUpload ? 2 : 1);
        Log.e(TAG, "getTaskCache allLists: " + allTasks);
        adapter.setTaskList(allTasks);
        adapter.setTaskListener(new TransferListAdapter.TaskOperationListener() {
            // canResume keeps the paused state from before the toggle. Resetting needsWifiConfirm
            // makes a resume on mobile data ask first; for example, with isPaused true on mobile,
            // toggleAllTasks shows showWifiDialog.
            @Override
            public void pauseAll() {
                if (!isEditMode) {
                    if (isDeleting) {
                        Util.toast(getActivity(), R.string.mcloud_sdk_transfer_delete_all_ing);
                        return;
                    }
                    canResume = isPaused;
                    needsWifiConfirm = false;
                    toggleAllTasks(getTransferType());
                }
            }

            // Cancels all unfinished tasks through showCancelDialog(false); it is refused while a
            // delete is running.
            @Override
            public void clearAll() {
                if (!isEditMode) {
                    if (isDeleting) {
                        Util.toast(getActivity(), R.string.mcloud_sdk_transfer_delete_all_ing);
                        return;
                    }
                    showCancelDialog(false);
                }
            }

            // Swiping to cancel an unfinished task confirms and then calls removeDeletedTasks;
            // deleting a finished task confirms and then calls deleteFinishedTask.
            @Override
            public void cancelTask(TransferTaskInfo task) {
                showDeleteDialog(false,task);
            }

            @Override
            public void clearFinished() {

                if (!isEditMode) {
                    showCancelDialog(true);
                }
            }

            @Override
            public void deleteTask(TransferTaskInfo task) {
                showDeleteDialog(true,task);
                isSwiping = false;
            }

            // On mobile data, a task with type code 2 or 0 asks for confirmation first. Otherwise,
            // for example on Wi-Fi, toggleTask runs at once, pausing codes 0 and 1 and resuming
            // codes 2 and 3.
            @Override
            public void retryTask(TransferTaskInfo task) {
                if (!isEditMode) {
                    if(isOperating){
                        Util.toast(getActivity(), R.string.mcloud_sdk_transfer_please_wait);
                    }else if (NetworkUtil.isMobileNet(getActivity()
                            .getApplicationContext()) && (task.getTypeCode() == 2
                            || task.getTypeCode() == 0)) {
                        showNoWifiDialog(task);
                    } else {
                        toggleTask(task);
                    }
                }
            }
        });
        // isSwiping stays true while any row's swipe menu is open, and openFile returns early
        // while it is set.
        adapter.setSwipeListener(new TransferListAdapter.SwipeStateListener() {
            @Override
            public void onSwipeOpened() {
                isSwiping = true;
                Log.e(TAG, "onOpenSwip: " );
            }

            @Override
            public void onSwipeClosed() {
                if (!adapter.hasOpenSwipes()) {
                    isSwiping = false;
                }
                Log.e(TAG, "onCloseSwip: " );
            }
        });

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        Drawable divider;
        // Context.getDrawable exists from API 21, so older devices use the Resources variant.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            divider = getContext().getDrawable(R.drawable.mcloud_sdk_transfer_divider_line);
        }else{
            divider = getContext().getResources().getDrawable(R.drawable.mcloud_sdk_transfer_divider_line);
        }
        itemDecoration.setDrawable(divider);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Image loading resumes when the list is idle or dragged and pauses while it settles
            // after a fling, because SETTLING falls into the default branch. isScrolling is true
            // while dragging or settling, so refreshes requested then are dropped rather than
            // queued.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                FragmentActivity activity = getActivity();
                boolean isDestroy = activity.isFinishing() ;
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        isScrolling = false;
                        if (null != activity && !isDestroy) {
                            GlideImageLoader.resumeRequest(getContext());
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (null != activity && !isDestroy) {
                            GlideImageLoader.resumeRequest(getContext());
                        }
                        isScrolling = true;
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        isScrolling = true;
                        // 惯性滑动时暂停图片加载
                    default:
                        if (null != activity && !isDestroy) {
                            GlideImageLoader.pauseRequest(getContext());
                        }
                        break;
                }

            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * A dialog is dismissed only while it is showing and the host activity is not finishing.
     */
    protected void dismissDialog(Dialog dialog) {
        if (!getActivity().isFinishing() && null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Pauses every task of this type through the manager, then asks it to delete the nodes of all
     * real entries in taskList; the placeholder header is skipped because it is flagged cancelled.
     */
    private void persistRunningTasks() {

        TransferTaskManager.getInstance(getActivity()).pauseAll2(getTransferType());
        ArrayList<TransNode> nodes = new ArrayList<>();
        for (TransferTaskInfo task : taskList) {
            if (task != null && !task.isCancelled()) {
                nodes.add(task.getTransNode());
            }
        }
        TransferTaskManager.getInstance(getActivity()).deleteTasks(nodes);

    }

    /**
     * Resets the page number to 1, replaces finishedTasks with the new page, rebuilds both
     * sections, refreshes the finished count and then settles the empty or content view.
     */
    private void onFirstPageLoaded() {
        taskPager.setPageNumber(1);
        finishedTasks.clear();
        finishedTasks.addAll(pageTasks);
        updateEmptyState(false);
        rebuildTaskLists();
        loadFinishedTasks(isUpload);
        updateEmptyView();
    }

    /**
     * Advances the page number and appends the new page to finishedTasks before rebuilding.
     */
    private void onNextPageLoaded() {
        taskPager.setPageNumber(taskPager.getPageNumber()+1);
        finishedTasks.addAll(pageTasks);
        allTasks.clear();
        rebuildTaskLists();
        loadFinishedTasks(isUpload);
    }


    /**
     * Shows loading while the adapter's item count differs from the size of a non-empty taskList.
     * For example, with 3 unfinished entries and 0 adapter items, loading stays visible. Otherwise
     * a true argument shows loading and false shows content.
     */
    protected void updateEmptyState(boolean hasData) {
        if (taskList != null && taskList.size() > 0 && adapter != null && taskList.size() != adapter.getItemCount()) {//等数据加载完全展示
            statusLayout.showLoading();
        } else {
            if (hasData) {
                statusLayout.showLoading();
            } else {
                statusLayout.showContent();
            }
        }
    }

    /**
     * Deletes the nodes of the selected unfinished tasks through the manager, skipping
     * placeholders, then clears the adapter's in-progress selection. The lists themselves are not
     * rebuilt here.
     */
    private void removeTasksFromDb(List<TransferTaskInfo> tasks) {
        ArrayList<TransNode> nodes = new ArrayList<>();
        for (TransferTaskInfo task : tasks) {
            if (task != null && !task.isCancelled()) {
                nodes.add(task.getTransNode());
            }
        }

        TransferTaskManager.getInstance(getActivity()).deleteTasks(nodes);

        if (adapter != null) {
            adapter.clearCheckedInProgress();
        }
    }

    /**
     * Deletes one unfinished task's node, then updates allTasks directly. The header count becomes
     * taskList.size() - 2, excluding the header and the removed task; for example, a header plus 3
     * tasks gives 2. When only the header and that task were present (size 2), the header is
     * removed too. taskList itself is not changed here.
     */
    @SuppressWarnings("unchecked")
    private void removeDeletedTasks(TransferTaskInfo task) {
        if (taskList == null || taskList.size() == 0) {
            return;
        }

        ArrayList<TransNode> nodes = new ArrayList<TransNode>();
        nodes.add(task.getTransNode());
        TransferTaskManager.getInstance(getActivity()).deleteTasks(nodes);

        allTasks.get(0).setErrorCount(taskList.size() - 2);
        allTasks.remove(task);
        if (taskList.size() == 2) {
            allTasks.remove(0);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 删除全部已完成任务
     *
     * @param deleteLocal 是否同时删除本地文件
     */
    private void deleteFinishedTasks(boolean deleteLocal) {
        // The placeholder header is removed first, so only real records reach file deletion and
        // the database batch delete. onDeleteFinished runs even when nothing was left to delete.
        if(finishedTasks != null && finishedTasks.size()>0){
            TransferTaskInfo task = finishedTasks.get(0);
            if(task != null){
                if(task.isCancelled()){
                    finishedTasks.remove(0);//去除占位栏
                }
            }
            if (!finishedTasks.isEmpty()) {
                if(deleteLocal) {
                    for (TransferTaskInfo task1 : finishedTasks) {
                        FileUtils.deleteFile(getActivity(),task1.getLocalPath());
                    }
                }
                DBTransFinishedUtil.deleteFinishedBatch(getActivity(), phoneNumber, finishedTasks);
                finishedTasks.clear();
            }
        }

        onDeleteFinished();
    }

    /**
     * Removes the selected finished records from the database, optionally deleting their local
     * files, and removes each from finishedTasks by equality. An empty selection returns early
     * without calling onDeleteFinished.
     */
    private void deleteTasks(List<TransferTaskInfo> tasks, boolean deleteLocal) {
        if (tasks.size() == 0) {
            return;
        }

        if (deleteLocal) {
            for (TransferTaskInfo task1 : tasks) {
                FileUtils.deleteFile(getActivity(),task1.getLocalPath());
            }
        }
        DBTransFinishedUtil.deleteFinishedBatch(getActivity(), phoneNumber, tasks);

        for (int i = 0; i < tasks.size(); i++) {
            finishedTasks.remove(tasks.get(i));
        }

        onDeleteFinished();

    }

    /**
     * Deletes one finished record, and also its local file when the dialog's checkbox was ticked.
     * An empty finishedTasks returns early without calling onDeleteFinished.
     */
    private void deleteFinishedTask(boolean def,TransferTaskInfo task) {

        if(finishedTasks ==null || finishedTasks.size() == 0){
            return;
        }

        if (def) {
            FileUtils.deleteFile(getActivity(),task.getLocalPath());
        }

        List<TransferTaskInfo> list = new ArrayList<>();
        list.add(task);
        DBTransFinishedUtil.deleteFinishedBatch(getActivity(), phoneNumber, list);

        finishedTasks.remove(task);

        onDeleteFinished();

    }

    /**
     * Runs the count query for finished records of type "2" under the current phone number on
     * TaskScheduler, so the database is not read on the main thread, and stores the result in
     * taskCount.
     */
    private void loadFinishedTasks(final boolean selectUpload) {

        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                taskCount = DBTransFinishedUtil.countFinished(getActivity(), phoneNumber, "2");
            }
        });

    }

    /**
     * One dialog instance is reused. With isClearAll set it clears the finished list and offers
     * the local-file checkbox only for downloads. Otherwise it cancels all unfinished tasks. On
     * confirmation, cancel-all sets the deleting flags and calls persistRunningTasks. Those flags
     * stay set until a delete-all-end message reaches onDeleteFinished.
     */
    public void showCancelDialog(boolean isClearAll) {
        if (null != deleteDialog) {
            dismissDialog(deleteDialog);
        } else {
            deleteDialog = new TransferDeleteDialog(getActivity(), R.style.mcloud_sdk_transfer_dialog);
        }

        if (null != deleteDialog) {
            if (isClearAll){
                String dialogText = isUpload ? getString(R.string.mcloud_sdk_transfer_delete_upload_file): getString(R.string.mcloud_sdk_transfer_delete_download_file);
                String deleteText = isUpload ? getString(R.string.mcloud_sdk_transfer_undelete_upload_file): getString(R.string.mcloud_sdk_transfer_undelete_download_file);
                deleteDialog.setContentText(dialogText);
                deleteDialog.setDeleteTips(deleteText,true);
                if (isUpload){
                    deleteDialog.hideDeleteLayout();
                } else {
                    deleteDialog.showDeleteLayout();
                }
            } else {
                String actionText1 = isUpload ?  getString(R.string.mcloud_sdk_transfer_cancel_upload_tip) :getString(R.string.mcloud_sdk_transfer_cancel_download_tip);
                deleteDialog.setContentText(getString(R.string.mcloud_sdk_transfer_confirm_cancel));
                deleteDialog.setDeleteTips(actionText1,true);
                deleteDialog.hideDeleteLayout();
            }
        }


        TransferDeleteDialog.DeleteDialogListener backListen = new TransferDeleteDialog.DeleteDialogListener() {
            @Override
            public void onConfirm() {
                if (isClearAll) {
                    deleteFinishedTasks(deleteDialog.isDeleteChecked());
                } else {
                    adapter.setDeletingAll(true);
                    isDeleting = true;
                    persistRunningTasks();
                }
                updateEmptyView();
            }
            @Override
            public void onCancel() {
            }
        };
        deleteDialog.setProgressDialog(backListen);
        // Dismissing just before show keeps a reused dialog from being shown twice.
        dismissDialog(deleteDialog);
        deleteDialog.show();
    }

    /**
     * Confirms deletion of one row. With all set it deletes a finished record (the checkbox
     * decides the local file); without it, it cancels an unfinished task through
     * removeDeletedTasks. Confirming closes every swipe menu. Cancelling keeps isSwiping true only
     * while some swipe is still open.
     */
    public void showDeleteDialog(boolean all, TransferTaskInfo task) {

        if(confirmDialog != null){
            dismissDialog(confirmDialog);
        }else{
            confirmDialog = new TransferDeleteDialog(getActivity(), R.style.mcloud_sdk_transfer_dialog);
        }

        if(all){
            confirmDialog.setHeaderTitle(getString(R.string.mcloud_sdk_transfer_confirm_delete_task));
        }else{
            confirmDialog.setHeaderTitle(getString(R.string.mcloud_sdk_transfer_confirm_delete_task));
        }

        confirmDialog.setLeftButtonText(getString(R.string.mcloud_sdk_transfer_delete_dialog_title));
        confirmDialog.hideMiddle();

        TransferDeleteDialog.DeleteDialogListener backlisten = new TransferDeleteDialog.DeleteDialogListener() {
            @Override
            public void onConfirm() {
                if(all){
                    deleteFinishedTask(confirmDialog.isDeleteChecked(),task);
                }else{
                    removeDeletedTasks(task);
                }
                isSwiping = false;
                adapter.clearOpenSwipes();
                adapter.setSkipClose(true);
            }

            @Override
            public void onCancel() {
                isSwiping = adapter.hasOpenSwipes();

            }
        };

        confirmDialog.setProgressDialog(backlisten);
        dismissDialog(confirmDialog);
        confirmDialog.show();
    }

    /**
     * Closes all swipe menus and clears isSwiping, which also lets openFile work again.
     */
    public void clearSelectionState() {
        adapter.clearOpenSwipes();
        isSwiping =false;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public boolean canResume() {
        return canResume;
    }


    /**
     * Queries one page of finished records for this transfer type on a worker thread, then posts
     * back through the handler, which was created on the main thread. The isNext flag picks append
     * or replace. The return value is true in every case and says nothing about whether the query
     * succeeded.
     */
    public boolean loadPage(final boolean isNext, final int offset, final int maxSize){
        Logger.d(TAG, "stat Page[" + offset + "] end Page[" + maxSize);
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                pageTasks = DBTransFinishedUtil.queryFinishedByType(getActivity(), phoneNumber,
                        String.valueOf(getTransferType()), offset, maxSize);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(isNext){
                            onNextPageLoaded();
                        }else {
                            onFirstPageLoaded();
                        }
                    }
                });
            }
        });
        return true;
    }

    /**
     * Subclasses return the direction code; 2 makes this fragment run in upload mode.
     */
    public abstract int getTransferType();
    /**
     * 点击切换任务状态
     *
     * @param task 操作任务
     */
    public void toggleTask(TransferTaskInfo task) {
        // Type codes 1 and 0 pause the task and 2 and 3 resume it. An upload close to completion
        // is left running; for example, size 5000 with 4200 done leaves 800, which is at most
        // 1024, so it returns without pausing. When either size is 0, the check is skipped.
        if (task != null) {
            if (task.getTypeCode() == 1 || task.getTypeCode() == 0)  {
                if(task.getTransferType() == 2) {
                    try {
                        double completeSize = task.getCompletedSize();
                        double taskSize = task.getSize();
                        if (taskSize > 0 && completeSize > 0) {
                            double leftSize = taskSize - completeSize;
                            // 剩余大小不超过1024时不暂停
                            if (leftSize <= SIZE_THRESHOLD) {
                                return;
                            }
                        }
                    } catch (NumberFormatException e) {
                        Logger.e(TAG, "转换任务大小的数值时异常!", e);
                    }
                }
                // Pausing a single task sets needsWifiConfirm, so a later resume-all on mobile
                // data starts at once without the Wi-Fi dialog.
                needsWifiConfirm = true;
                TransferTaskManager.getInstance(getActivity()).pauseTask2(task.getTransNode());
            } else if(task.getTypeCode() == 2 || task.getTypeCode() == 3){
                needsWifiConfirm = false;
                TransferTaskManager.getInstance(getActivity()).resumeTask(task.getTransNode());
            }
        }
    }

    /**
     * isPaused ends true only when every real task has code 2 or 3. For example, [header, code 2,
     * code 1]: the header (cancelled) and code 2 are skipped, and code 1 sets it false. The header
     * placeholder's node then shows paused or running. Any exception is logged and swallowed.
     */
    public void refreshPauseState() {
        try {
            if (taskList == null || taskList.size() <= 0) {
                return;
            }

            this.isPaused = true;
            for (TransferTaskInfo task : taskList) {
                if ((task != null && task.isCancelled())
                        || (task.getTypeCode() == 2
                        || task.getTypeCode() == 3)) {
                    continue;
                }
                this.isPaused = false;
                break;
            }
            if (!isEditMode) {
                // 编辑状态下不更新
                this.canResume = !isPaused;
            }
            TransferTaskInfo task = taskList.get(0);
            if (task != null) {
                TransNode node = task.getTransNode();
                if (node == null) {
                    node = new TransNode();
                }
                task.setNode(node);
                if (isPaused) {
                    node.status = McsStatus.paused;
                } else {
                    node.status = McsStatus.running;
                }
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            Logger.e(TAG, "error:" + e.getMessage());
        }
    }

    /**
     * Rebuilds the unfinished section from the manager's current tasks for this direction. The
     * count reported to the listener excludes the header, and updateEmptyView makes the final
     * choice between the empty and content views.
     */
    @SuppressWarnings("unchecked")
    public void reloadTasks() {
        taskList.clear();
        allTasks.clear();
        List tasks = new ArrayList<>();
        List runningTasks = TransferTaskManager.getInstance(getActivity()).getTasks(isUpload);
        Log.e(TAG, "refreshTasks fileUploadNodes.size(): " + runningTasks.size() + "::" + isUpload);
        if (runningTasks != null && runningTasks.size() > 0) {
            tasks.addAll(runningTasks);
        }
        try {
            taskList.addAll(tasks);
            rebuildTaskLists();
            updateEmptyState(false);
            notifyCount(tasks.size(), isUpload);
        } catch (Exception e) {
            Logger.e(TAG, "error:" + e.getMessage());
        }
        updateEmptyView();
    }

    /**
     * 全部暂停、全部开始切换
     */
    public void toggleAllTasks(int transType) {
        // When paused (and some row is unfinished), this starts all tasks, asking first on mobile
        // data unless needsWifiConfirm is set. When running, it calls startAllTasks, which pauses
        // them. Each request sets isOperating until a completion message clears it.
        if(isOperating){
            Util.toast(getActivity(), R.string.mcloud_sdk_transfer_please_wait);
        }else if (isPaused) {
            if (!adapter.isNoneCompleted()) {
                boolean isMobile = NetworkUtil.isMobileNet(getActivity().getApplicationContext());
                if (!needsWifiConfirm && isMobile && isPaused) {
                    showWifiDialog();
                } else {
                    isOperating = true;
                    TransferTaskManager.getInstance(getActivity()).startAll2(transType);
                }
            }
        } else {
            startAllTasks(transType);
        }
    }

    /**
     * Shows a toast and does nothing when the adapter has no in-progress task; otherwise it pauses
     * all tasks of the type and sets isOperating.
     */
    public void startAllTasks(int transType) {
        if (adapter.isNoneInProgress()) {
            // 没有正在执行的任务时提示
            Util.toast(getActivity(), getString(R.string.mcloud_sdk_transfer_no_task_run));
            return;
        }
        isOperating = true;
        TransferTaskManager.getInstance(getActivity()).pauseAll2(transType);
    }

    /**
     * A key such as "a,b" splits into two parts and dismisses the adapter dialog named "b". A key
     * with one part, or with three such as "a,b,c", is passed whole. A null or empty key dismisses
     * nothing.
     */
    protected void applyFilter(Object keyword) {
        String key = keyword != null ? keyword.toString() : "";
        if (!StringUtil.isNullOrEmpty(key) && this.adapter != null) {
            String[] strs = key.split(",");
            if(strs != null) {
                String dialogName = strs.length == 2 ? strs[1] : key;
                this.adapter.dismissDialog(dialogName);
            }
        }
        if(taskList != null && taskList.size()== 0){
        }
    }

    /**
     * Forwards the count with this fragment's transfer type to the host listener, if one is
     * attached.
     */
    protected void notifyCount(int unfinished, boolean isUpload){
        if(listener != null){
            listener.onCountChanged(unfinished,getTransferType());
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Refreshes whenever the fragment becomes visible again, unless busy or scrolling.
        refreshIfIdle();
    }

    /**
     * Requests made while busy or scrolling are dropped, not deferred; the next message or resume
     * brings the list up to date.
     */
    protected void refreshIfIdle() {
         if (!isBusy && !isScrolling) {
            reloadTasks();
            refreshPauseState();
        }
    }

    /**
     * Redraws one row with payload 1, so the adapter can update it partially. indexOf relies on
     * the task's equality with the entry held in allTasks.
     */
    @SuppressWarnings("unchecked")
    protected void refreshItem(TransferTaskInfo task) {
        if (!isBusy && !isScrolling ) {
            int index = allTasks.indexOf(task);
            if (index  >= 0 && index <= allTasks.size() - 1) {
                adapter.notifyItemChanged(index, 1);
            }
        }
    }

    /**
     * Flags the task finished and then rebuilds. It is inserted at index 0 when the finished list
     * is empty, or at index 1 just after an existing header; in any other case it is only flagged.
     */
    private void moveToFinished(TransferTaskInfo task) {
        task.setFinished(true);
        if(finishedTasks.isEmpty()){
            finishedTasks.add(0,task);
        }else if((finishedTasks.get(0) != null) && finishedTasks.get(0).isCancelled()){
            finishedTasks.add(1,task);
        }
        rebuildTaskLists();
    }

    // 从未完成列表中移除第一个已完成的任务
    private void removeFirstFinishedTask() {
        // Removing through the iterator avoids ConcurrentModificationException; the loop stops
        // after the first finished entry.
        if (taskList != null && taskList.size() > 0) {
            Iterator<TransferTaskInfo> iterator = taskList.iterator();
            while (iterator.hasNext()) {
                TransferTaskInfo task = iterator.next();
                if (task != null && task.isFinished()) {
                    iterator.remove();
                    return;
                }
            }
        }
    }

    /**
     * An empty allTasks shows the empty layout and tells the listener there are no tasks;
     * otherwise content is shown.
     */
    private void updateEmptyView() {
        if(allTasks!=null && allTasks.size() == 0){
            statusLayout.showEmpty();
            if (listener != null) {
                listener.onEmptyStateChanged(getTransferType() == 2, false);
            }
        }else{
            statusLayout.showContent();
            if (listener != null) {
                listener.onEmptyStateChanged(getTransferType() == 2, true);
            }
        }
    }

    public boolean isOperating(){
        return isOperating;
    }

    /**
     * Both new headers share one node whose status mirrors isPaused. A header is flagged cancelled
     * (and finished only in the finished section), and its error count holds the number of real
     * rows below it. For example, taskList [A, B] becomes [header(2), A, B]. A list left holding
     * only its header has the header removed.
     */
    private void rebuildTaskLists() {
        allTasks.clear();
        TransNode fakeNode = new TransNode();
        fakeNode.type = TransNode.Type.upload;
        fakeNode.status = isPaused ? McsStatus.paused : McsStatus.running;

        Logger.i(TAG, "setTaskListData taskLists.size():" + taskList.size());
        // This removes at most one finished task from the unfinished list per rebuild. It runs
        // before the header count is set, so the count excludes that task.
        removeFirstFinishedTask();
        // 未完成列表头部加入占位栏，已有占位栏时重新设置其数据
        if (taskList != null && taskList.size() > 0) {
            TransferTaskInfo head = taskList.get(0);
            if (head != null) {
                if (!head.isCancelled()) {
                    // A new header is added only when index 0 is a real task; an existing header
                    // is reused and only its count and missing node are refreshed.
                    TransferTaskInfo emptyTask = new TransferTaskInfo(fakeNode);
                    emptyTask.setCancelled(true);
                    emptyTask.setFinished(false);
                    taskList.add(0, emptyTask);
                }
                TransferTaskInfo first = taskList.get(0);
                if (first != null) {
                    if (first.getTransNode() == null) {
                        first.setNode(fakeNode);
                    }
                    first.setErrorCount(taskList.size() - 1);
                }
            }
            // This check uses the head read before insertion, so it only fires when the old header
            // was already present and the list holds nothing else.
            if (head != null && head.isCancelled() && taskList.size() == 1) {
                // 如果第一条数据为占位栏并且列表中仅有一个元素，则去掉占位条目
                taskList.remove(0);
            }
        }
        allTasks.addAll(taskList);

        Logger.i(TAG, "setTaskListData finishTaskList.size():" + finishedTasks.size());
        // 已完成列表头部加入占位栏
        if (finishedTasks != null && finishedTasks.size() > 0) {
            TransferTaskInfo head = finishedTasks.get(0);
            if (head != null) {
                if (!head.isCancelled()) {
                    TransferTaskInfo emptyTask = new TransferTaskInfo(fakeNode);
                    emptyTask.setCancelled(true);
                    emptyTask.setFinished(true);
                    finishedTasks.add(0, emptyTask);
                }
                TransferTaskInfo first = finishedTasks.get(0);
                if (first != null) {
                    first.setErrorCount(finishedTasks.size() - 1);
                }
            }
            if (head != null && head.isCancelled() && finishedTasks.size() == 1) {
                // 如果第一条数据为占位栏并且列表中仅有一个元素，则去掉占位条目
                finishedTasks.remove(0);
            }
        }

        // Finished rows follow unfinished ones, so adapter positions count through both sections
        // in that order.
        allTasks.addAll(finishedTasks);

        adapter.setTaskList(allTasks);
        updateEmptyView();
    }

    /**
     * Returns the live list, which rebuildTaskLists clears and refills in place.
     */
    public List<TransferTaskInfo> getAllTasks(){
        return allTasks;
    }

    public boolean hasTasks(){
        return allTasks != null && allTasks.size() > 0;
    }

    /**
     * Does nothing and returns false until the adapter exists. Otherwise it switches the adapter,
     * bottom padding and swipe state, and returns whether any rows are shown.
     */
    public boolean setEditMode(boolean isEditMode) {
        boolean hasTasks = false;
        if (adapter != null) {
            this.isEditMode = isEditMode;
            adapter.setEditMode(isEditMode);
            setListPadding(isEditMode);
            setItemsSelectable(isEditMode);
            if (allTasks.size() > 0) {
                hasTasks = true;
            }
        }
        return hasTasks;
    }


    public void setListPadding(boolean islargePadding) {
        if (islargePadding) {
            // Edit mode adds 72 dp of bottom padding, converted to pixels for the device density.
            recyclerView.setPadding(0, 0, 0, DensityUtil.dip2px(getActivity(),72f));
        } else {
            recyclerView.setPadding(0, 0, 0, 0);
        }
    }



    public boolean isEditMode(){
        return isEditMode;
    }

    /**
     * Selected unfinished tasks are deleted through the manager and selected finished records from
     * the database, keeping their local files; only the finished path calls onDeleteFinished.
     */
    public void deleteSelected() {
        List<TransferTaskInfo> selectedInProgressTasks = adapter.getCheckedInProgress();
        List<TransferTaskInfo> selectedFinishedTasks = adapter.getCheckedFinished();
        boolean hasInProgressTasks = selectedInProgressTasks != null && selectedInProgressTasks.size() > 0;
        boolean hasFinishedTasks = selectedFinishedTasks != null && selectedFinishedTasks.size() > 0;
        if(hasInProgressTasks){
            removeTasksFromDb(selectedInProgressTasks);
        }
        if(hasFinishedTasks){
            deleteTasks(selectedFinishedTasks,false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears both selection sets in the adapter and the selected flag on every row, placeholders
     * included.
     */
    public void resetSelection(){
        if(adapter != null){
            adapter.clearCheckedInProgress();
            adapter.clearCheckedFinished();
            for(TransferTaskInfo task : allTasks){
                task.setSelected(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void selectAll(){
        adapter.setSkipClose(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * True when at least one unfinished or finished row is checked in the adapter.
     */
    public boolean hasSelection(){
        return adapter != null && (adapter.getCheckedInProgress().size() > 0 || adapter.getCheckedFinished().size() > 0 );
    }

    /**
     * Does nothing while a swipe menu is open or when the path has no MIME type. A missing file
     * shows a toast. An image opens the image browser over all finished images, and any other file
     * goes to an ACTION_VIEW intent.
     */
    public void openFile(TransferTaskInfo task) {
        if (isSwiping){ return;}
        fileBaseList.clear();
        String localPath = task.getLocalPath();
        String nodeId = task.getFileId();
        String typeName = FileUtil.getFileMIME(localPath);
        if(!StringUtils.isEmpty(typeName)){
            if(!FileUtil.isFileExist(localPath)){
                ToastUtil.showDefaultToast(getActivity(),getString(R.string.mcloud_sdk_transfer_localfile_not_exist));
            }else {
                if (FileUtil.isImageType(localPath)) {
                    FileBase fileBase;
                    int position = 0;
                    // Entries with a null or empty task id are skipped. The start position is the
                    // list index whose content id equals the tapped task's file id; for example,
                    // tapping the second of three images gives 1, and no match leaves 0.
                    for (TransferTaskInfo ctask : finishedTasks) {
                        if(ctask.getTaskId() == null || TextUtils.isEmpty(ctask.getTaskId())){
                            continue;
                        }
                        if (FileUtil.isImageType(ctask.getLocalPath())) {
                            fileBase = new FileBase();
                            fileBase.setName(ctask.getFileName());
                            fileBase.setUploadPath(ctask.getLocalPath());
                            fileBase.setLocalPath(ctask.getLocalPath());
                            fileBase.setParentCatalogID(ctask.getThumbnailPath());
                            fileBase.setThumbnailUrl(ctask.getThumbnailUrl());
                            fileBase.setDownloadPath(ctask.getLocalPath());
                            fileBase.setBigThumbnailUrl(ctask.getThumbnailUrl());
                            fileBase.setSize(ctask.getSize());
                            fileBase.setContentID(ctask.getTransNode().file.id);
                            fileBase.setParentCatalogID(ctask.getThumbnailPath());
                            fileBase.setFileType(ctask.getProgress() + "");
                            fileBaseList.add(fileBase);
                            position = TextUtils.equals(nodeId, fileBase.getContentID()) ? fileBaseList.indexOf(fileBase) : position;
                        }
                    }
                    if(null != fileBaseList && fileBaseList.size()!=0){
                        Bundle pairBundle = new Bundle();
                        pairBundle.putSerializable(TransferBaseFragment.LIST_KEY, fileBaseList);
                        pairBundle.putInt(TransferBaseFragment.POSITION_KEY, position);
                        pairBundle.putBoolean(TransferBaseFragment.OPEN_FROM_KEY, false);
                        ModuleDispatcher.requestModuleAlbum().startImageBrowseActvity(getActivity(),pairBundle,"TransferBaseFragment_action");
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri data = Uri.fromFile(new File(localPath));
                    intent.setDataAndType(data, "video/*");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder.build());
                    }
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(data, typeName);
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), getActivity().getString(R.string.mcloud_sdk_transfer_no_install_video_player), Toast
                                .LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    private void playVideo(String localPath, boolean open_remote) {
        Logger.i(TAG, "playVideo:"+localPath+"::"+open_remote);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (open_remote) {
            intent.setDataAndType(Uri.parse("file://" + localPath), "video/mp4");
        } else {
            intent.setDataAndType(Uri.parse(localPath), "video/*");
        }
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
        {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        try {
            getActivity().startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            Toast.makeText(getActivity(), getActivity().getString(R.string.mcloud_sdk_transfer_no_install_video_player), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * In edit mode, swiping is disabled so rows can be selected.
     */
    public void setItemsSelectable(boolean selectable) {
        if(adapter != null){
            adapter.setSwipeDisabled(selectable);
        }
    }

    public boolean isDeleting() {
        return isDeleting;
    }

    @Override
    public void onDestroy() {
        // Unregisters the handler from both sources, so no message reaches this fragment after it
        // is destroyed.
        TransferTaskManager.getInstance(getActivity()).removeListener(handler);
        MessageCenter.getInstance().removeHandler(handler);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Only a host activity that implements TransferStateListener receives callbacks; onDetach
     * clears it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TransferStateListener) {
            listener = (TransferStateListener) context;
        }
    }

    /**
     * Callbacks to the host: a type changed after a delete, an unfinished count for a type, and
     * whether a direction's list has rows.
     */
    public interface TransferStateListener {
        void onTypeChanged(int newType);
        void onCountChanged(int size,int type);
        void onEmptyStateChanged(boolean isUpload, boolean hasTasks);
    }

    /**
     * needsWifiConfirm is set before the dialog appears, so the next resume-all skips it. The left
     * button restricts transfers to Wi-Fi and asks the manager to retry by network; the right
     * button allows mobile data and starts all tasks of this type.
     */
    public void showWifiDialog() {
        needsWifiConfirm = true;
        final com.chinamobile.mcloud.common.view.dialog.NormalDialog dialog = new
                com.chinamobile.mcloud.common.view.dialog.NormalDialog(getActivity());
        dialog.setTitle(R.string.mcloud_sdk_transfer_tips);
        dialog.setContent(R.string.mcloud_sdk_transfer_no_wifi_tips);
        dialog.setLeftBtnText(R.string.mcloud_sdk_transfer_wifi_only);
        dialog.setRightBtnText(R.string.mcloud_sdk_transfer_continus);
        dialog.setCallBack(new NormalDialog.Callback() {
            @Override
            public void leftBtnOnClick() {
                NetworkUtil.setTransWifi(true);
                TransferTaskManager.getInstance(getActivity()).retryByNetwork();
            }

            @Override
            public void rightBtnOnClick() {
                NetworkUtil.setTransWifi(false);
                TransferTaskManager.getInstance(getActivity()).startAll2(getTransferType());
            }
        });
        dialog.show();
    }

    /**
     * Asks before acting on one task over mobile data. The left button only restricts transfers to
     * Wi-Fi; the right button allows mobile data and runs toggleTask, which acts on the task's
     * current type code.
     */
    public void showNoWifiDialog(final TransferTaskInfo task) {

        final com.chinamobile.mcloud.common.view.dialog.NormalDialog dialog = new
                com.chinamobile.mcloud.common.view.dialog.NormalDialog(getActivity());
        dialog.setTitle(R.string.mcloud_sdk_transfer_tips);
        dialog.setContent(R.string.mcloud_sdk_transfer_no_wifi_tips);
        dialog.setLeftBtnText(R.string.mcloud_sdk_transfer_wifi_only);
        dialog.setRightBtnText(R.string.mcloud_sdk_transfer_continus);
        dialog.setCallBack(new NormalDialog.Callback() {
            @Override
            public void leftBtnOnClick() {
                NetworkUtil.setTransWifi(true);
            }

            @Override
            public void rightBtnOnClick() {
                NetworkUtil.setTransWifi(false);
                toggleTask(task);
            }
        });
        dialog.show();

    }
}
