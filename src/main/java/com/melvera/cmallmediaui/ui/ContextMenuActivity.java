/*
 * Asks the user to confirm one action on a chat message and finishes with that action as the
 * result code. The "type" extra picks the question and the code: "recall" gives 4, "copy" gives 1,
 * and anything else, including a missing extra, gives 2 (delete). Because the dialog is not
 * cancelable, back or an outside tap does not close it, so every exit goes through one of its two
 * buttons.
 */
package com.melvera.cmallmediaui.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Confirms an action on a message ("type": del / recall / copy) and answers it as the result code:
 * 1 copy, 2 delete, 4 recall; cancelling answers RESULT_CANCELED.
 */
public class ContextMenuActivity extends CMBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra("type");
        // Declared final so the OK listener below can capture it.
        final int result;
        String question;
        if ("recall".equals(type)) {
            result = 4;
            question = "撤回这条消息？";
        } else if ("copy".equals(type)) {
            result = 1;
            question = "复制这条消息？";
        } else {
            result = 2;
            question = "删除这条消息？";
        }
        new AlertDialog.Builder(this).setMessage(question)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(result);
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }
}
