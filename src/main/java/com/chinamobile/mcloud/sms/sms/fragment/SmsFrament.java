/*
 * Base class for the local and cloud SMS thread lists. It creates the SmsAdapter and registers
 * itself as the adapter's change listener. Each selection change then shows or hides the bottom
 * bar and is forwarded to SmsDetailActivity when that activity is the host. Subclasses supply
 * onLoad and set the bar's actions in init.
 */
package com.chinamobile.mcloud.sms.sms.fragment;

import android.view.View;

import com.chinamobile.mcloud.common.base.mvp.MvpBasePresenter;
import com.chinamobile.mcloud.common.base.mvp.MvpView;
import com.chinamobile.mcloud.common.module.loader.AbsFragment;
import com.chinamobile.mcloud.common.module.xrv.adapter.CommonAdapter;
import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.sms.R;
import com.chinamobile.mcloud.sms.sms.activity.SmsDetailActivity;
import com.chinamobile.mcloud.sms.sms.adapter.SmsAdapter;
import com.chinamobile.mcloud.sms.sms.model.SMSThreads;
import com.chinamobile.mcloud.sms.sms.presenter.SmsDataPresenter;
import com.chinamobile.mcloud.sms.sms.view.SmsView;
import com.chinamobile.mcloud.sms.view.BottomView;

import java.util.ArrayList;
import java.util.List;

public abstract class SmsFrament extends AbsFragment<SMSThreads> implements SmsAdapter.OnChangeListener, SmsView {
    protected BottomView bottomView;
    protected SmsAdapter adapter;
    @Override
    public MvpBasePresenter getPresenter(){
        return createPresenter();
    }

    /**
     * Sets both the per-thread flags and the adapter's checked positions, because rows draw from
     * the flags while getSelectedThreads reads the positions.
     */
    public void setAllChecked(boolean isChecked) {
        List<SMSThreads> threads = adapter.getDatas();
        int size = threads.size();
        for (int i = 0; i < size; i++) {
            threads.get(i).isChecked = isChecked;
        }
        if (isChecked) {
            adapter.selectAll();
            // Reports the full list size; for example, 12 threads give (12, true).
            onSelectionChanged(size, true);
        } else {
            adapter.clearAll();
            onSelectionChanged(0, false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectAll() {

    }

    @Override
    public void onDeselectAll() {

    }

    @Override
    public void onDeleteFinished() {

    }

    @Override
    public void onSelectionChanged(int selectedCount, boolean isAllSelected) {
        // Only an SmsDetailActivity host is told; the bottom bar shows for any count above zero.
        if(getActivity()!=null && getActivity() instanceof SmsDetailActivity){
            ((SmsDetailActivity)getActivity()).onSelectionChanged(selectedCount,isAllSelected);
        }
        if (selectedCount > 0) {
            bottomView.show();
        } else {
            bottomView.hide();
        }
    }

    public SmsDataPresenter createPresenter() {
        return new SmsDataPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    protected CommonAdapter<SMSThreads> getAdapter() {
        adapter = new SmsAdapter(mContext, new ArrayList<SMSThreads>(), R.layout.mcloud_sdk_sms_adapter_sms);
        // Registering the fragment routes row clicks to onSelectionChanged.
        adapter.setOnChangeListener(this);
        return adapter;
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        bottomView = (BottomView) ViewHelper.findView(view, R.id.bv_operate);
    }

    @Override
    protected void initList() {
        super.initList();
        // Pull-to-refresh is off; only load-more paging is enabled.
        xrvList.setCanRefresh(false);
        xrvList.setCanLoadMore(true);
    }

    @Override
    public void getData() {
        super.getData();
        // A reload drops the adapter's checked positions and tells the host that nothing is
        // selected.
        adapter.clearAll();
        if(getActivity()!=null && getActivity() instanceof SmsDetailActivity){
            ((SmsDetailActivity)getActivity()).onSelectionChanged(0,false);
        }
    }

    @Override
    public void onDeleteSuccess() {

    }

    @Override
    public void setData(List<SMSThreads> datas) {
        commenLoader.setData(datas);
        // The host's right-side control is visible only while the loader holds at least one
        // thread.
        if(getActivity()!=null && getActivity() instanceof SmsDetailActivity){
            ((SmsDetailActivity)getActivity()).setRightVisible(commenLoader.getDatas().size()>0);
        }
    }

}
