/*
 * Lists SMS threads as checkable rows and reports selection changes. bindItem fills each row and
 * sets a click handler on it. The handler toggles the adapter's checked position, flips the
 * thread's isChecked flag and passes the new count to the registered OnChangeListener.
 * getSelectedThreads later maps the checked positions back to threads, so the flag and the
 * positions must stay in step.
 */
package com.chinamobile.mcloud.sms.sms.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.chinamobile.mcloud.common.module.xrv.adapter.CommonHolder;
import com.chinamobile.mcloud.sms.R;
import com.chinamobile.mcloud.sms.module.rv.CheckAdapter;
import com.chinamobile.mcloud.sms.sms.model.SMSThreads;

import java.util.ArrayList;
import java.util.List;

public class SmsAdapter extends CheckAdapter<SMSThreads> {
    public SmsAdapter(Context mContext, List<SMSThreads> mDatas, int layoutId) {
        super(mContext, mDatas, layoutId);
    }

    /**
     * The result follows the order of getCheckedPositions; for example, positions [2, 0] give the
     * thread at index 2, then the one at index 0.
     */
    public List<SMSThreads> getSelectedThreads(){
        List<SMSThreads> list = new ArrayList<>();
        List<Integer> positions = getCheckedPositions();
        for(int i=0;i<positions.size();i++){
            list.add(mDatas.get(positions.get(i)));
        }
        return list;
    }

    public interface OnChangeListener{
        public void onSelectionChanged(int count, boolean isAll);
    }

    private OnChangeListener mChangeListener;
    @Override
    public void convert(int position, CommonHolder holder, SMSThreads smsthread) {
        bindItem(position,holder, smsthread);
    }

    public void bindItem(final int position,CommonHolder holder, final SMSThreads sMSThreads) {
        holder.setText(R.id.tv_phonenumber, sMSThreads.getPersonName());
        holder.setText(R.id.tv_info, sMSThreads.getSnippet());
        // The count suffix shows only when the thread has a name and more than one message, e.g. a
        // count of 3 shows "  (3)". Otherwise it is hidden, so a reused row keeps no old count.
        if (sMSThreads.getPersonName() != null) {
            if (sMSThreads.getMessageCount() > 1) {
                holder.setViewVisibility(R.id.tv_phonenumber_count, View.VISIBLE);
                holder.setText(R.id.tv_phonenumber_count, "  (" + sMSThreads.getMessageCount() + ")");
            } else {
                holder.setViewVisibility(R.id.tv_phonenumber_count, View.GONE);
            }
        } else {
            holder.setViewVisibility(R.id.tv_phonenumber_count, View.GONE);
        }
        final CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_selector);
        // Rows are reused, so the box is reset from the thread's own flag on every bind.
        checkBox.setChecked(sMSThreads.isChecked);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(position);
                sMSThreads.isChecked = !checkBox.isChecked();
                checkBox.setChecked(sMSThreads.isChecked);
                if(mChangeListener!=null){
                    int count = getCheckedCount();
                    // isAll is true only when every row is checked, e.g. 5 checked out of 5 items.
                    mChangeListener.onSelectionChanged(count,count==getItemCount());
                }
            }
        });
    }

    public void setOnChangeListener(OnChangeListener listener){
        mChangeListener = listener;
    }
}
