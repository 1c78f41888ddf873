/*
 * Dialog showing a titled list of strings plus a cancel action, reporting which row was tapped.
 * The constructor keeps the title and data and builds the list in initList, where MultiAdapter
 * binds each string to a row and forwards taps, with the row's position and text, to the private
 * onItemClick. Cancel uses the same path with position -1, which onItemClick turns into onCancel.
 * Here the listener is called before dismiss, the reverse of the AbsSheetDialog order.
 */
package com.chinamobile.mcloud.common.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.common.R;
import com.chinamobile.mcloud.common.module.xrv.LRecyclerView;
import com.chinamobile.mcloud.common.module.xrv.adapter.CommonAdapter;
import com.chinamobile.mcloud.common.module.xrv.adapter.CommonHolder;
import com.chinamobile.mcloud.common.util.ViewHelper;

import java.util.List;

public class MultiSelectDialog extends AbstractDialog {

    private String title;
    private List<String> datas;
    private OnItemClickListener listener;

    public MultiSelectDialog(Context context, String title, List<String> datas) {
        super(context);
        this.title = title;
        this.datas = datas;
        // title and datas must be assigned before initList, which reads both.
        initList(rootView);
    }

    private void initList(View root) {
        TextView tvTitle = ViewHelper.findView(root, R.id.tv_title);
        TextView tvCancel = ViewHelper.findView(root, R.id.tv_cancel);
        LRecyclerView lrvList = ViewHelper.findView(root, R.id.lrv_list);

        tvTitle.setText(title);

        // Each row uses the item layout, whose R.id.tv_item view shows the string.
        MultiAdapter adapter = new MultiAdapter(context, datas, R.layout.mcloud_sdk_common_adapter_dlg_item);
        lrvList.setAdapter(adapter);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 with empty text is the cancel marker handled in onItemClick.
                onItemClick(-1, "");
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.mcloud_sdk_common_dialog_multiselect;
    }

    @Override
    protected void init(View root) {

    }

    /**
     * For example, tapping the third row calls onClick(this, 2, text) and cancel calls onCancel;
     * with no listener set, the tap only dismisses.
     */
    private void onItemClick(int which, String item) {
        if (listener != null) {
            if (which == -1)
                listener.onCancel(this);
            else
                listener.onClick(this, which, item);
        }
        dismiss();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks receive MultiSelectDialog itself instead of a plain Dialog, unlike the sheet
     * listener.
     */
    public interface OnItemClickListener {
        void onClick(MultiSelectDialog dialog, int which, String text);

        void onCancel(MultiSelectDialog dialog);
    }

    /**
     * A non-static inner class, so row handlers can call the enclosing dialog's onItemClick.
     */
    public class MultiAdapter extends CommonAdapter<String> {

        MultiAdapter(Context context, List<String> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(final int position, CommonHolder holder, final String item) {
            holder.setText(R.id.tv_item, item);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onItemClick(position, item);
                }
            });
        }
    }

}
