/*
 * Each public method builds one dialog on the factory's single context, wires the caller's
 * listeners, then passes it through the private show, so all dialogs share one rule for when they
 * appear. The shorter getAlertDialog and getLoadingDialog overloads fill in defaults and delegate
 * to the fuller ones. The loading dialog searches its inflated layout depth-first for the first
 * TextView to put the caller's text in. No state is kept between calls, so one factory can build
 * any number of dialogs.
 */
package com.chinamobile.mcloud.common.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.mcloud.common.R;

import java.util.List;

/**
 * Builds and shows the SDK's standard dialogs for one context: confirm dialogs, loading dialogs,
 * list pickers and dialogs from a custom layout. Every get* method shows the dialog it returns,
 * unless the activity is finishing.
 */
public class AlertDialogFactory {

    public interface OnClickListener {
        void onClick(Dialog dialog, View view);
    }

    private final Context context;

    private AlertDialogFactory(Context context) {
        this.context = context;
    }

    public static AlertDialogFactory createFactory(Context context) {
        return new AlertDialogFactory(context);
    }

    /**
     * Contexts that are not an Activity always show; the dialog is returned shown or not, so the
     * caller still holds it and can dismiss or show it later.
     */
    private <D extends Dialog> D show(D dialog) {
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public Dialog getAlertDialog(String title, String message, OnClickListener confirm, OnClickListener cancel) {
        // Null button texts fail the isEmpty checks below, so the layout's own labels stay.
        return getAlertDialog(title, message, null, null, confirm, cancel);
    }

    /**
     * A confirm dialog; empty title or button texts keep the layout's own (the title is hidden when
     * empty). Each listener runs before the dialog closes.
     */
    public Dialog getAlertDialog(String title, String message, String confirmText, String cancelText,
                                 final OnClickListener confirm, final OnClickListener cancel) {
        ConfirmDialogNew dialog = new ConfirmDialogNew(context);
        dialog.setText(R.id.tv_dialog_title, title);
        dialog.setText(R.id.tv_dialog_content, message);
        // The confirm layout also has two tip lines; these plain alert dialogs hide both so only
        // title, message and buttons remain.
        dialog.setVisibility(R.id.tv_dialog_tips, View.GONE);
        dialog.setVisibility(R.id.tv_dialog_tips_path, View.GONE);
        // TextUtils.isEmpty is true for both null and "", so either one keeps the default label.
        if (!TextUtils.isEmpty(confirmText)) dialog.setText(R.id.btn_dialog_confirm, confirmText);
        if (!TextUtils.isEmpty(cancelText)) dialog.setText(R.id.btn_dialog_cancel, cancelText);
        // Maps the two callbacks of ConfirmDialogNew onto this factory's OnClickListener, passing
        // the dialog and clicked view through; a null listener makes that button do nothing extra.
        dialog.setOnDialogListener(new ConfirmDialogNew.OnDialogListener() {
            @Override
            public void onCancel(Dialog d, View view) {
                if (cancel != null) cancel.onClick(d, view);
            }

            @Override
            public void onConfirm(Dialog d, View view) {
                if (confirm != null) confirm.onClick(d, view);
            }
        });
        return show(dialog);
    }

    public AlertDialog getLoadingDialog() {
        // A null text leaves whatever the layout's TextView already says.
        return getLoadingDialog(null, R.layout.mcloud_sdk_common_dialog_contact_loading);
    }

    /**
     * A dialog showing the given layout; the text goes into its first TextView.
     */
    public AlertDialog getLoadingDialog(String text, int layoutId) {
        // With a null parent the layout root's own layout_* attributes are not applied; the dialog
        // window decides the size.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        TextView tv = firstTextView(view);
        // A layout without any TextView, or a null text, is shown unchanged.
        if (tv != null && text != null) tv.setText(text);
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.mcloud_sdk_common_dialog_style).setView(view).create();
        // Touches outside do not close it; the back key still can, since the dialog stays
        // cancelable.
        dialog.setCanceledOnTouchOutside(false);
        return show(dialog);
    }

    /**
     * Pre-order depth-first search: a view that is itself a TextView (a Button counts) wins before
     * its children. Example: LinearLayout[ProgressBar, FrameLayout[TextView a], TextView b]
     * returns a; no match anywhere returns null.
     */
    private static TextView firstTextView(View view) {
        if (view instanceof TextView) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView tv = firstTextView(group.getChildAt(i));
                if (tv != null) return tv;
            }
        }
        return null;
    }

    public MultiSelectDialog getMultiSelectDialog(String title, List<String> items, MultiSelectDialog.OnItemClickListener listener) {
        MultiSelectDialog dialog = new MultiSelectDialog(context, title, items);
        // The listener is attached before show so the first click already reaches it.
        dialog.setOnItemClickListener(listener);
        return show(dialog);
    }

    public BottomVerSheetDialog getBottomVerDialog(String title, List<BottomVerSheetDialog.Bean> items, AbsSheetDialog.OnItemClickListener listener) {
        BottomVerSheetDialog dialog = new BottomVerSheetDialog(context, title, items);
        dialog.setOnItemClickListener(listener);
        return show(dialog);
    }

    /**
     * A dialog from a layout with a confirm and a cancel view; either click closes the dialog
     * after its listener ran.
     */
    public AlertDialog getCustomDialog(int layoutId, int confirmId, int cancelId,
                                       final View.OnClickListener confirm, final View.OnClickListener cancel) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.mcloud_sdk_common_dialog_style).setView(view).create();
        // An id missing from the layout gives null and that button simply gets no handler.
        View ok = view.findViewById(confirmId);
        if (ok != null) ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirm != null) confirm.onClick(v);
                // Dismissed after the listener, so the listener still sees the dialog open.
                dialog.dismiss();
            }
        });
        View no = view.findViewById(cancelId);
        if (no != null) no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancel != null) cancel.onClick(v);
                dialog.dismiss();
            }
        });
        return show(dialog);
    }
}
