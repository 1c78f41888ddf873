/*
 * A bottom sheet on AbsSheetDialog whose constructor stores title and rows and then runs initView
 * on the base's rootView. initView sets the title, wires the cancel row and sets up the vertical
 * list whose adapter comes from getAdapter. Both the cancel row and each list row report through
 * the base's onItemClick, with position -1 and "" for cancel.
 */
package com.chinamobile.mcloud.common.view.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.mcloud.common.R;

import java.util.List;

/**
 * Bottom sheet with a title, one row per Bean (the selected one marked) and a cancel row.
 */
public class BottomVerSheetDialog extends AbsSheetDialog<BottomVerSheetDialog.Bean> {

    /**
     * Immutable row data; colorRes 0 means no custom color, and a color is used only while
     * selected is true.
     */
    public static class Bean {
        public final String text;
        public final int colorRes;
        public final boolean selected;

        public Bean(String text, int colorRes, boolean selected) {
            this.text = text;
            this.colorRes = colorRes;
            this.selected = selected;
        }
    }

    public BottomVerSheetDialog(Context context, String title, List<Bean> datas) {
        super(context);
        // Title and rows must be assigned before initView, since initView reads title and the
        // adapter reads datas.
        this.title = title;
        this.datas = datas;
        initView(rootView);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.mcloud_sdk_common_dialog_multiselect;
    }

    @Override
    protected void initView(View root) {
        TextView tvTitle = root.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        root.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position -1 with empty text lets a listener tell cancel apart from any real row,
                // whose positions start at 0.
                onItemClick(-1, "");
            }
        });
        initRecyclerList(root, R.id.lrv_list, LinearLayoutManager.VERTICAL);
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(context).inflate(R.layout.mcloud_sdk_common_adapter_dlg_item, parent, false);
                TextView item = v.findViewById(R.id.tv_item);
                // Keeps the layout's default text colors on the view so a recycled row can be
                // reset after having shown a custom color.
                item.setTag(item.getTextColors());
                return new RecyclerView.ViewHolder(v) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                final Bean bean = datas.get(position);
                TextView tv = holder.itemView.findViewById(R.id.tv_item);
                tv.setText(bean.selected ? "✓ " + bean.text : bean.text);
                // Example: Bean("A", c, true) shows "✓ A" in color c; Bean("B", c, false) shows
                // "B". The else branch restores the saved default, so a holder reused from a
                // colored row does not keep that color.
                if (bean.colorRes != 0 && bean.selected) {
                    tv.setTextColor(ContextCompat.getColor(context, bean.colorRes));
                } else {
                    tv.setTextColor((ColorStateList) tv.getTag());
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the position and text captured at bind time.
                        onItemClick(position, bean.text);
                    }
                });
            }

            @Override
            public int getItemCount() {
                // A null row list shows an empty sheet instead of failing.
                return datas == null ? 0 : datas.size();
            }
        };
    }
}
