/*
 * Base activity supplying toasts, a single alert or confirm dialog, and dismissal of its dialogs
 * on destroy; subclasses implement initViews and initData. showDialog keeps at most one dialog
 * showing by dismissing the previous one before building the next.
 */
package com.cmic.aisms.base;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.cmic.aisms.R;
import com.cmic.aisms.ui.view.LoadingDialog;

/**
 * Activity基类
 */
public abstract class ASBaseActivity extends AppCompatActivity {

    protected static final String[] PHONE_STATE_PERMISSION = {Manifest.permission.READ_PHONE_STATE};

    /**
     * Permission group offered to subclasses; this class does not request it itself.
     */
    protected static final String[] ALL_PERMISSIONS = new String[]{
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_SMS,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };

    private Context context;
    private LoadingDialog loadingDialog;
    private AlertDialog dialog;

    protected abstract void initViews();

    protected abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected Context getContext() {
        return context;
    }

    protected void showToast(String text) {
        // Nothing is shown while the activity is finishing, or for null or empty text.
        if (!isFinishing() && !TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showToastRes(int resId) {
        showToast(getString(resId));
    }

    protected void showConfirmDialog(String content, String positiveBtnText, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        // Builds a dialog with no title and a cancel button labelled from as_txt_cancel; a null
        // cancelListener still lets that button close the dialog.
        showDialog(null, content, positiveBtnText, okListener, getString(R.string.as_txt_cancel), cancelListener);
    }

    protected void showDialog(String title, String content, String positiveBtnText, DialogInterface.OnClickListener okListener,
                              String negativeBtnText, DialogInterface.OnClickListener cancelListener) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The title and the negative button are added only for text that passes isValidText, so an
        // empty or "null" label leaves them out; the positive button is always added.
        if (isValidText(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(content);
        builder.setPositiveButton(positiveBtnText, okListener);
        if (isValidText(negativeBtnText)) {
            builder.setNegativeButton(negativeBtnText, cancelListener);
        }
        dialog = builder.create();
        dialog.show();
    }


    protected void launchActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);

    }

    protected boolean isValidText(String text) {
        // Rejects null, empty text, and the literal four-letter text "null".
        return !TextUtils.isEmpty(text) && !text.equals("null");
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs still showing are dismissed so they do not outlive the activity's window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
