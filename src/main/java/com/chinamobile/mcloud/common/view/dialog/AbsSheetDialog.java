/*
 * Abstract base for list-style sheet dialogs whose items are shown in a RecyclerView. Subclasses
 * supply the adapter through getAdapter, which initRecyclerList attaches with a linear layout
 * manager, and send item taps to onItemClick. onItemClick dismisses the dialog and then notifies
 * the registered listener, treating position -1 as a cancel rather than an item choice.
 */
package com.chinamobile.mcloud.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.chinamobile.mcloud.common.R;

import java.util.List;

public abstract class AbsSheetDialog<T> extends AbstractDialog {

    protected String title;
    protected List<T> datas;
    protected OnItemClickListener listener;

    protected AbsSheetDialog(Context context) {
        // Default sheet setup: passes the library dialog style, true for cancelOutside, bottom
        // gravity, full width and wrap-content height to the base constructor.
        super(context, R.style.mcloud_sdk_common_dialog_style, true, Gravity.BOTTOM,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    protected AbsSheetDialog(Context context, int resStyle) {
        super(context, resStyle);
    }

    protected AbsSheetDialog(Context context, int resStyle, boolean cancelOutside, int gravity, int width, int height) {
        super(context, resStyle, cancelOutside, gravity, width, height);
    }

    @Override
    protected void init(View root) {

    }

    /**
     * 设置列表属性
     *
     * @param orientation 横向/纵向
     */
    protected void initRecyclerList(View root, @IdRes int id, int orientation) {
        // The id must name a RecyclerView inside root; if findViewById returns null, the next
        // calls throw a NullPointerException.
        RecyclerView mRvList = root.findViewById(id);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(orientation);
        mRvList.setLayoutManager(layoutManager);
        // getAdapter is called at this point, so a subclass must be able to build its adapter
        // whenever initRecyclerList runs.
        mRvList.setAdapter(getAdapter());
    }

    /**
     * 初始化view
     *
     * @param root 父布局
     */
    protected abstract void initView(View root);

    /**
     * 获取适配器
     *
     * @return 适配器
     */
    protected abstract RecyclerView.Adapter getAdapter();

    protected void onItemClick(int position, String text) {
        // Dismissal comes before the callback, so the listener always sees an already dismissed
        // dialog.
        dismiss();
        if (listener != null) {
            // -1 is the cancel marker and goes to onCancel; any other position, e.g. 2, goes to
            // onClick with that position and its text.
            if (position == -1)
                listener.onCancel(this);
            else
                listener.onClick(this, position, text);
        }
    }

    /**
     * Item 点击
     *
     * @param listener 监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(Dialog dialog, int which, String text);

        void onCancel(Dialog dialog);
    }
}
