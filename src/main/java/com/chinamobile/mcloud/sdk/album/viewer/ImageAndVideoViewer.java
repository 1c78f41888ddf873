/*
 * Shows a pageable list of images and videos with download and delete actions. onCreate fills
 * fileList from the album tab's static picture or video list, or from a serialized list in the
 * intent. It then reads the start position, creates the ViewerDataManager and registers a receiver
 * for download broadcasts, and only after that builds the ViewerViewController. Page changes
 * update currentFile and the download controls, and deletes go through a confirm dialog and the
 * data manager. On back it broadcasts whether anything was deleted, the earliest deleted index and
 * the deleted IDs.
 */
package com.chinamobile.mcloud.sdk.album.viewer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.chinamobile.mcloud.common.dispatch.ModuleDispatcher;
import com.chinamobile.mcloud.common.entity.FileBase;
import com.chinamobile.mcloud.common.util.NetworkUtil;
import com.chinamobile.mcloud.common.util.ToastUtil;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.common.util.log.LogUtil;
import com.chinamobile.mcloud.common.view.McloudToast;
import com.chinamobile.mcloud.common.view.dialog.NormalDialog;
import com.chinamobile.mcloud.sdk.album.R;
import com.chinamobile.mcloud.sdk.album.main.base.AlbumBackupBaseTabPresenter;
import com.chinamobile.mcloud.sdk.album.viewer.view.DeleteConfirmDialog;
import com.chinamobile.mcloud.sdk.album.viewer.view.ViewerViewController;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 查看图片和视频
 */
public class ImageAndVideoViewer extends Activity implements ViewerDataManager.DataManagerListener, ViewerViewController.ViewerCallback{
    /**
     * Key for the serialized file list, read only when the action is TransferBaseFragment_action.
     */
    public static final String EXTRA_FILEBASE_LIST="filebase_list";
    //当前显示该文件在数据列表中的位置
    public static final String EXTRA_FILEBASE_LIST_POSITION="filebase_list_position";
    //第一个被删除的文件，用于回调时刷新列表
    public static final String EXTRA_FRONT_DELETE_POSITION="front_delete_position";
    /**
     * Key for the accumulated deleted content IDs, sent on back only after a delete.
     */
    public static final String EXTRA_DELETE_CONTENTID_LIST="delete_contentid_list";
    //是否有删除，用于回调时判断是否要刷新列表
    public static final String EXTRA_IS_DELETE="is_delete";
    /**
     * Key for a flag, default true, that enables the viewer controls and shows the right button.
     */
    public static final String EXTRA_KEY_OPENFILE_FROM="key_openfile_from";
    /**
     * Sent as a local broadcast when the viewer opens with the album tab's action.
     */
    public static final String ACTION_OPEN_VIEWER="open_image_and_video_viewer_action";

    private final String TAG="ImageAndVideoViewer";

    /**
     * Backing list for the pager; deletes remove entries from it, so indexes shift after each
     * delete.
     */
    private List<FileBase> fileList=new ArrayList<>();

    /**
     * The action decides in onCreate where the file list comes from; the bundle carries the
     * position and the other extras.
     */
    public static void launch(Context context, Bundle bundle, String action){
        Intent intent=new Intent(context,ImageAndVideoViewer.class);
        intent.setAction(action);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private ViewerViewController viewerPanel;
    private ViewerDataManager presenter;

    private boolean deleted=false;
    /**
     * Lowest index among deleted files, starting at the list size so any delete lowers it; with 10
     * files, deleting index 7 and then index 3 of the shortened list leaves 3.
     */
    private int firstDeletedPosition;
    private ArrayList<String> deletedIds=new ArrayList<>();
    /**
     * Set only in onPageSelected; delete and the download receiver read it, so a page must have
     * been selected first.
     */
    private FileBase currentFile;
    private int currentPosition;
    private boolean openedFromFile;

    /**
     * Set when a page is selected and cleared on a download tap; a download-success broadcast
     * updates the controls only while it is false.
     */
    private boolean pageSelected;

    private DownloadReceiver receiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        //接收从相册页面发过来的该类型（图片或视频）所有文件列表
        if("ALBUMBACKUPBASETABPRESENTER_ACTION".equals(intent.getAction())){
            // 1 selects the picture list and 3 the video list; any other value leaves fileList
            // empty.
            int type=intent.getIntExtra("fileType",0);
            switch (type){
                case 1:
                    // Copies the tab's static list, so removals here leave that list unchanged.
                    fileList.addAll(AlbumBackupBaseTabPresenter.pictureList);
                    break;
                case 3:
                    fileList.addAll(AlbumBackupBaseTabPresenter.videoList);
                    break;
                default:
                    break;
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_OPEN_VIEWER));
        }else if("TransferBaseFragment_action".equals(intent.getAction())){
            //接收从传输管家界面下载后的列表
            fileList= (List<FileBase>) intent.getSerializableExtra(EXTRA_FILEBASE_LIST);
        }
        // Defaults to the first file when no position is given.
        currentPosition = intent.getIntExtra(EXTRA_FILEBASE_LIST_POSITION, 0);
        openedFromFile = intent.getBooleanExtra(EXTRA_KEY_OPENFILE_FROM, true);
        firstDeletedPosition=fileList.size();
        initPresenter();
        initView();
    }

    private void initPresenter(){
        presenter=new ViewerDataManager(this,this);
        // Registered before the view exists; onDestroy unregisters it.
        receiver=new DownloadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_transfer_task_batch_add");
        filter.addAction("action_download_success_send");
        //注册接收下载事件
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }
    private void initView(){
        setContentView(R.layout.mcloud_sdk_album_photo_and_video_viewer);
        viewerPanel=new ViewerViewController(this,findViewById(R.id.viewer_container),this);
        // The controls and the right button both follow the open-from-file flag.
        viewerPanel.setControlsEnabled(openedFromFile);
        viewerPanel.setRightButtonVisible(openedFromFile);
        viewerPanel.setFiles(fileList);
        viewerPanel.setCurrentPage(currentPosition);
    }

    public String formatFileSize(long fileS) {
        return Util.formatSize(fileS);
    }

    private void downloadFile(FileBase fileBase){
        List<FileBase> fileList=new ArrayList<>();
        fileList.add(fileBase);
        ModuleDispatcher.requestTransferContact().addDownloadTasks(ImageAndVideoViewer.this, fileList);
    }
    @Override
    public void onDownloadClick() {
        Logger.i(TAG,"onDownloadButtonClick");
        pageSelected=false;
        // Off mobile data the current file is queued at once; on mobile data the user must confirm
        // in a dialog first.
        if(!NetworkUtil.isMobileNet(this)){
            FileBase fileBase=fileList.get(currentPosition);
            List<FileBase> fileList=new ArrayList<>();
            fileList.add(fileBase);
            ModuleDispatcher.requestTransferContact().addDownloadTasks(this,fileList);
        }else {
            NormalDialog dialog = viewerPanel.createNetworkDialog();
            dialog.setCallBack(new NormalDialog.Callback() {
                @Override
                public void leftBtnOnClick() {
                }

                @Override
                public void rightBtnOnClick() {
                    // Passes false to NetworkUtil.setTransWifi before queuing the file.
                    NetworkUtil.setTransWifi(false);
                    // Reads currentPosition when confirm is tapped, so the file queued is the one
                    // on screen at that moment.
                    downloadFile(fileList.get(currentPosition));
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onDeleteClick() {
        Logger.i(TAG,"onDeleteButtonClick");
        DeleteConfirmDialog deleteDialog=new DeleteConfirmDialog(this);
        deleteDialog.setConfirmListener(new DeleteConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                Logger.i(TAG,"confrimDelete");
                List<String> contentIdList=new ArrayList<>();
                // Only the file from the last onPageSelected call is deleted.
                contentIdList.add(currentFile.getContentID());
                presenter.deleteFiles(contentIdList);
            }
        });
        deleteDialog.show();
    }
    @Override
    public void onPageSelected(int position) {
        Logger.i(TAG,"onPageSelected");
        currentPosition=position;
        currentFile=fileList.get(position);
        viewerPanel.setTitle(currentFile.getName());
        pageSelected=true;
        // An already downloaded file gets download disabled and the downloaded form of its size
        // text; otherwise download is enabled.
        if(presenter.isDownloaded(currentFile)){
            viewerPanel.setDownloadEnabled(false);
            viewerPanel.updateDownloadText(formatFileSize(currentFile.getSize()),true);
        }else{
            viewerPanel.setDownloadEnabled(true);
            viewerPanel.updateDownloadText(formatFileSize(currentFile.getSize()),false);
        }
        // onPageShown runs here only for pages whose content has already loaded.
        if(viewerPanel.isPageLoaded(position)){
            viewerPanel.onPageShown(position);
        }
    }
    @Override
    public void onBackClick() {
        Logger.i(TAG,"onBackButtonClick");
        this.onBackPressed();
    }
    @Override
    public void onMoreClick() {
        viewerPanel.showPopupMenu();
    }
    @Override
    public void onMenuItemSelected(int menuId) {
        switch (menuId){
            // Menu id 0 is download and 1 is delete; other ids only log.
            case 0:
                onDownloadClick();
                break;
            case 1:
                onDeleteClick();
                break;
            default:
                LogUtil.i(TAG,"onPopupWindowItemClick");
                break;
        }
    }
    @Override
    public void onDeleteSuccess(String[] contentIds) {
        Logger.i(TAG,"deleteSucceed");
        deleted=true;
        McloudToast.showToast(ImageAndVideoViewer.this, R.string.mcloud_sdk_album_tv_delete_succeed_tip);
        // IDs accumulate across every successful delete for the back broadcast.
        deletedIds.addAll(Arrays.asList(contentIds));
        // Records each ID's index before removal; an ID not found leaves its slot at 0, and with
        // duplicate IDs the last match wins.
        int[] deleteIndexes=new int[contentIds.length];
        for(int i=0;i<contentIds.length;i++){
            String contentId=contentIds[i];
            for(int j=0;j<fileList.size();j++) {
                if (fileList.get(j).getContentID().equals(contentId)) {
                    deleteIndexes[i] = j;
                }
            }
        }
        // Removal happens only after all indexes are taken, so the recorded indexes refer to the
        // list as it was before this delete.
        for(int i=0;i<contentIds.length;i++){
            Iterator<FileBase> it=fileList.iterator();
            while(it.hasNext()){
                FileBase fileBase=it.next();
                if(fileBase.getContentID().equals(contentIds[i])){
                    it.remove();
                }
            }
        }
        // Keeps the smallest index seen across all deletes so far.
        for(int deletedIndex:deleteIndexes) {
            if (firstDeletedPosition > deletedIndex) {
                firstDeletedPosition = deletedIndex;
            }
        }
        for(String contentId:contentIds) {
            presenter.deleteUploadMark(contentId);
        }
        // With 5 files on page 4, deleting it leaves 4 files and the size equals the page, so the
        // pager moves to page 3; deleting page 2 of 5 keeps page 2, now showing the next file.
        int currentPostion=viewerPanel.getCurrentPage();
        // An empty list closes the viewer through onBackPressed, which still reports the delete.
        if(fileList.size()==0){
            this.onBackPressed();
        }else if(fileList.size()==currentPostion){
            viewerPanel.setFiles(fileList);
            viewerPanel.setCurrentPage(currentPostion-1);
        }else{
            viewerPanel.setFiles(fileList);
            viewerPanel.setCurrentPage(currentPostion);
        }
    }
    @Override
    public void onDeleteFailed() {
        ToastUtil.showDefaultToast(this, R.string.mcloud_sdk_album_tv_delete_fail_tip);
    }

    @Override
    public void onWeakNetwork() {
        ToastUtil.showDefaultToast(this, R.string.mcloud_sdk_album_tv_delete_weak_network_tip);
    }

    @Override
    public void onBackPressed() {
        //删除动作后，返回这个类后对相册整个列表进行刷新
        Intent intent=new Intent();
        // This broadcast is sent on every back press, with or without a delete.
        intent.setAction("action_delete_image_and_video_back");
        // Position and IDs are added only after a delete; the flag is always added.
        if(deleted){
            intent.putExtra(EXTRA_FRONT_DELETE_POSITION,firstDeletedPosition);
            intent.putExtra(EXTRA_DELETE_CONTENTID_LIST,deletedIds);
        }
        intent.putExtra(EXTRA_IS_DELETE,deleted);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initPresenter.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * 获取广播信息
     */
    class DownloadReceiver extends BroadcastReceiver {
        /**
         * 传输服务处理完下载任务后，广播刷新显示
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // A batch add disables the download button, whichever page is showing.
            if("action_transfer_task_batch_add".equals(intent.getAction())){
                McloudToast.showToast(context,"已添加至下载列表");
                viewerPanel.setDownloadEnabled(false);
            }else if("action_download_success_send".equals(intent.getAction())){
                // Acts only while no page has been selected since the last download tap; it then
                // marks currentFile as downloaded and re-shows the current page.
                if(!pageSelected){
                    viewerPanel.setDownloadEnabled(false);
                    viewerPanel.updateDownloadText(formatFileSize(currentFile.getSize()),true);
                    viewerPanel.onPageShown(currentPosition);
                }
            }
        }
    }
}
