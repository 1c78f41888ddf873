/*
 * Builds and drives the grid content of one album backup tab: a four-column refreshable list, a
 * loading and failure area with a retry button, and an empty-state placeholder. The constructor
 * inflates the layout, starts in the loading look and wires the adapter to the fileBases list,
 * which is created once and changed only in place. The owner pushes results in through setDatas,
 * setLoadingDone, setSelectMode and stopRefresh/stopLoadMore. It receives taps, pull-to-refresh,
 * load-more and retry through ControllerListener. Delayed updates to the loading area are posted
 * on a main-looper Handler.
 */
package com.chinamobile.mcloud.sdk.album.main.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.common.entity.FileBase;
import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.common.util.imageloader.GlideImageLoader;
import com.chinamobile.mcloud.common.util.log.LogUtil;
import com.chinamobile.mcloud.common.view.MCloudRecyclerFooter;
import com.chinamobile.mcloud.common.view.MCloudRecyclerHeader;
import com.chinamobile.mcloud.common.view.MCloudRecyclerView;
import com.chinamobile.mcloud.sdk.album.R;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;

/**
 * 相册详情界面的显示内容的管理类
 */
public class AlbumBackupDisplayWidgetController implements View.OnClickListener, MCloudRecyclerView.OnRefreshListener, AlbumDisplayGridAdapter.OnItemClickListener {

    private static final String TAG = "AlbumBackupDisplayWidgetController";

    /**
     * Column count handed to the GridLayoutManager in initViewStates.
     */
    public static final int SPAN_COUNT = 4;

    private Context context;

    private MCloudRecyclerView rvContent;

    private ControllerListener listener;

    private AlbumDisplayGridAdapter albumDisplayGridAdapter;

    /**
     * Created once and passed to the adapter; setDatas and setSelectMode change its contents in
     * place rather than replacing the list.
     */
    private ArrayList<FileBase> fileBases;

    private View contentView;
    /**
     * Main-thread handler that runs the one-second delayed updates in setLoadingDone.
     */
    public Handler mainHandler;

    public RelativeLayout rlEmpty;

    public ImageView ivFileType;

    public TextView tvFileName;

    private TextView tvTips;

    private TextView tvRetry;

    private RelativeLayout rlContainer;

    private ImageView ivLoading;

    /**
     * Result codes for setLoadingDone; any other value hides rlContainer at once, just like
     * SUCCESS.
     */
    public static final int LOADING_STATE_SUCCESS = 1000;

    public static final int LOADING_STATE_FAIL = 1001;

    public static final int LOADING_STATE_READ_DB = 1002;

    public AlbumBackupDisplayWidgetController(@NonNull Context context, @NonNull ControllerListener controllerListener) {
        this.context = context;
        this.listener = controllerListener;
        this.mainHandler= new Handler(Looper.getMainLooper());
        fileBases = new ArrayList<>();
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.mcloud_sdk_album_album_display_content_widget, null);
        rvContent = (MCloudRecyclerView) contentView.findViewById(R.id.rv_content);
        rlContainer = (RelativeLayout) contentView.findViewById(R.id.rl_container);
        rlEmpty = (RelativeLayout) ViewHelper.findView(contentView, R.id.rl_empty);
        ivFileType = (ImageView) contentView.findViewById(R.id.iv_file_type);
        tvFileName = (TextView) contentView.findViewById(R.id.tv_file_name);
        ivLoading = (ImageView) contentView.findViewById(R.id.iv_loading);
        tvTips = (TextView) contentView.findViewById(R.id.tv_tips);
        tvRetry = (TextView) contentView.findViewById(R.id.tv_retry);
        tvRetry.setOnClickListener(this);
        // The view starts with the loading image and text and no retry button; setLoadingDone
        // later decides what rlContainer shows or whether it is hidden.
        showLoading();
        initViewStates();
    }

    /**
     * 显示等待的处理
     */
    private void showLoading() {
        // Also used by the retry button to swap the no-network image back to the loading image and
        // hide retry again.
        GlideImageLoader.create(ivLoading).loadLocalImage(R.drawable.mcloud_sdk_common_common_loading, 0);
        tvTips.setText(R.string.mcloud_sdk_albumBackup_loading);
        tvRetry.setVisibility(View.GONE);
    }

    /**
     * 初始化ui界面数据的处理
     */
    private void initViewStates() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,SPAN_COUNT);
        rvContent.setLayoutManager(gridLayoutManager);
        rvContent.addHeaderAndFooter(new MCloudRecyclerHeader(context), new MCloudRecyclerFooter(context));
        albumDisplayGridAdapter = new AlbumDisplayGridAdapter(context,fileBases,rvContent);
        rvContent.setAdapter(albumDisplayGridAdapter);
        albumDisplayGridAdapter.setOnItemClickListener(this);
        rvContent.setOnRefreshListener(this);
    }
    public void setDatas(int fileType,ArrayList<FileBase> fileBaseArrayList) {
        // Emptiness is judged on the incoming list before it is copied in; for example, an empty
        // list with fileType 3 shows the video placeholder, while a non-empty one hides the
        // placeholder.
        showEmpty(fileBaseArrayList.size() == 0,fileType);
        // Clearing before addAll means loading the same result twice does not duplicate items.
        fileBases.clear();
        fileBases.addAll(fileBaseArrayList);
        albumDisplayGridAdapter.notifyDataSetChanged();
    }

    private void showEmpty(boolean isShowEmpty, int fileType) {
        rlEmpty.setVisibility(isShowEmpty ? View.VISIBLE : View.GONE);
        if (isShowEmpty) {
            // Only codes 1 and 3 are handled; for any other type the empty view becomes visible
            // but keeps whatever image and text it had before.
            switch (fileType) {
                // 图片
                case 1:
                    GlideImageLoader.create(ivFileType).loadLocalImage(R.drawable.mcloud_sdk_album_img_empty, 0);
                    tvFileName.setText(R.string.mcloud_sdk_album_picture_empty_hint);
                    break;
                // 视频
                case 3:
                    GlideImageLoader.create(ivFileType).loadLocalImage(R.drawable.mcloud_sdk_album_video_empty, 0);
                    tvFileName.setText(R.string.mcloud_sdk_album_video_empty_hint);
                    break;
            }
        }
    }

    public View getView() {
        return contentView;
    }

    public void setContexts() {

    }

    /**
     * With FAIL, the tip first shows the request_fail_readDB text and, after 1000 ms, switches to
     * the no-network image, the failure text and a visible retry button. With READ_DB, the same
     * tip stays for 1000 ms before rlContainer is hidden. SUCCESS and unknown codes hide
     * rlContainer at once.
     */
    public void setLoadingDone(int nResult) {
        switch (nResult) {
            case LOADING_STATE_SUCCESS:
                rlContainer.setVisibility(View.GONE);
                break;

            case LOADING_STATE_FAIL:
                tvTips.setText(R.string.mcloud_sdk_albumBackup_request_fail_readDB);
                // Nothing removes this runnable, so it still runs one second later even if
                // setLoadingDone or retry is called in the meantime.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GlideImageLoader.create(ivLoading).loadLocalImage(R.drawable.mcloud_sdk_album_no_network_background, 0);
                        tvTips.setText(R.string.mcloud_sdk_albumBackup_request_fail);
                        tvRetry.setVisibility(View.VISIBLE);
                    }
                }, 1000);
                break;

            case LOADING_STATE_READ_DB:
                tvTips.setText(R.string.mcloud_sdk_albumBackup_request_fail_readDB);
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlContainer.setVisibility(View.GONE);
                    }
                }, 1000);
                break;

            default:
                rlContainer.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Mode 0 keeps pull-to-refresh on, modes 1 and 2 turn it off, and other values only log. In
     * every case the mode is copied onto each loaded FileBase and the whole grid is redrawn.
     */
    public void setSelectMode(int selectMode) {
        switch (selectMode) {
            case 0:
                rvContent.setEnablePullRefresh(true);
                break;
            case 1:
            case 2:
                rvContent.setEnablePullRefresh(false);
                break;

            default:
                LogUtil.d(TAG,"setSelectMode");
                break;
        }
        for (FileBase base : fileBases) {
            base.setSelectMode(selectMode);
        }
        albumDisplayGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int type,int position) {
        // Only types 1 and 2 reach the listener, each with the position as the adapter reported
        // it; any click, including other types, still redraws the whole grid afterwards.
        switch (type) {
            // 日期标题
            case 1:
                Logger.i(TAG,"itemClick: title   "+position);
                if (listener != null) {
                    listener.onClickDate(position);
                }
                break;

            // 图片
            case 2:
                Logger.i(TAG,"itemClick: image   "+position);
                if (listener != null) {
                    listener.onClickImage(position);
                }
                break;

            default:
                break;
        }
        albumDisplayGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemLongClick(int position) {

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh goes straight to the owner; unlike the retry button, it does not reset
        // the loading image or text.
        listener.onRefresh();
    }

    @Override
    public void onLoadMore() {
        listener.onLoadMore();
    }

    public void stopRefresh(int status) {
        rvContent.stopRefresh(status);
    }

    public void stopLoadMore(int status) {
        rvContent.stopLoadMore(status);
    }

    @Override
    public void onClick(View v) {
        // Retry asks the owner to refresh, then restores the loading image and text and hides the
        // retry button; without a listener the tap is ignored and the failure view stays.
        if (v == tvRetry) {
            if (listener != null) {
                listener.onRefresh();
                showLoading();
            }
        }
    }

    /**
     * Callbacks to the screen that owns this view; positions are passed on unchanged from
     * AlbumDisplayGridAdapter.
     */
    public interface ControllerListener {
        void onClickImage(int position);

        void onClickDate(int position);

        void onLoadMore();

        void onRefresh();
    }
}
