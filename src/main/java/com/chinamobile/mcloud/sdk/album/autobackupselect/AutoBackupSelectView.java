/*
 * Drives the backup-folder selection UI: a title bar, a two-column grid and a submit bar. The
 * presenter supplies folder entries through setItems. Each tap toggles the entry's upload-all flag
 * in place and shows the submit bar only while at least one entry is flagged. Back and submit are
 * forwarded to the SelectCallback. Submit passes the flagged entries in list order.
 */
package com.chinamobile.mcloud.sdk.album.autobackupselect;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.common.widget.titlebar.LauncherTitleBar;
import com.chinamobile.mcloud.sdk.album.R;
import com.chinamobile.mcloud.sdk.album.upload.model.UploadTaskInfo;

import java.util.ArrayList;
import java.util.List;

public class AutoBackupSelectView implements View.OnClickListener, LauncherTitleBar.ViewCallBack, AutoBackupSelectAdapter.OnItemClickListener{

    private Context context;
    private View rootView;
    private LauncherTitleBar titleBar;
    private RecyclerView recyclerView;
    private LinearLayout submitLayout;
    private AutoBackupSelectAdapter adapter;
    private View dividerLine;
    /**
     * The same list the adapter binds, so toggling flags here changes what the adapter draws.
     */
    private List<UploadTaskInfo> items;
    private SelectCallback callback;

    public AutoBackupSelectView(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        initViews();
    }

    private void initViews() {
        titleBar = (LauncherTitleBar) ViewHelper.findView(rootView, R.id.title_bar);
        recyclerView = (RecyclerView)ViewHelper.findView(rootView, R.id.recycler_view);
        submitLayout = (LinearLayout)ViewHelper.findView(rootView, R.id.ll_submit);
        dividerLine = ViewHelper.findView(rootView, R.id.view_line);
        // Hidden at start because no entry is flagged before the user taps one.
        setSubmitVisible(false);
        titleBar.setViewCallBack(this);
        submitLayout.setOnClickListener(this);
        // Two cards per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new AutoBackupSelectAdapter(context);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }



    public void setItems(List<UploadTaskInfo> items) {
        this.items = items;
        adapter.setItems(items);
    }

    private void setSubmitVisible(boolean visible) {
        if(submitLayout != null) {
            submitLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if(dividerLine != null) {
            dividerLine.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setCallback(SelectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onItemClick(int position) {
        // Guards against a tap before items arrive or a position outside the list, such as a stale
        // position after a refresh.
        if(items == null || position < 0 || items.size() <= position) {
            return;
        }
        // The whole list is redrawn, since the adapter reads the flag from the entry on each bind.
        items.get(position).setUploadAll(!items.get(position).isUploadAll());
        adapter.notifyDataSetChanged();
        // Stops at the first flagged entry. For example, with three entries and only the second
        // flagged, the bar shows; unflagging it leaves none, so the loop ends and the bar hides.
        for(UploadTaskInfo item : items) {
            if(item.isUploadAll()) {
                setSubmitVisible(true);
                return;
            }
        }
        setSubmitVisible(false);
    }

    @Override
    public void backOnclick() {
        if(callback != null) {
            callback.onCancel();
        }
    }

    /**
     * These title bar callbacks are part of the interface but do nothing on this screen.
     */
    @Override
    public void activityListOnclick() {

    }

    @Override
    public void transmitListOnclick() {

    }

    @Override
    public void onSelectBtnClick() {

    }

    @Override
    public void onClick(View v) {
        if(callback == null) {
            return;
        }
        // Collects flagged entries in list order and hides the bar before calling back, so a
        // second tap cannot resend while the activity finishes.
        if(v.getId() == R.id.ll_submit) {
            List<UploadTaskInfo> selectedItems = new ArrayList<>();
            for(UploadTaskInfo item : items) {
                if(item.isUploadAll()) {
                    selectedItems.add(item);
                }
            }
            setSubmitVisible(false);
            callback.onConfirm(selectedItems);
        }
    }

    /**
     * Implemented by the presenter. onConfirm receives only the flagged entries.
     */
    public interface SelectCallback {
        void onCancel();
        void onConfirm(List<UploadTaskInfo> selectedItems);
    }

}
