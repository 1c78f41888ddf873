/*
 * Shows the full text of one message, with the title set to the contact name or, when that is
 * empty, the port. A long press on the text copies it to the clipboard, and a toast appears only
 * if reading it back gives the same text. start adds FLAG_ACTIVITY_NEW_TASK, so it can be called
 * with a non-Activity context, such as the application context ASSMSListDetailActivity's listener
 * field passes.
 */
package com.cmic.aisms.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cmic.aisms.R;
import com.cmic.aisms.utils.ClipboardUtils;

public class ASSmsItemDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView contentView;
    private String port;
    private String contactName;
    private String content;

    public static void start(Context context, String port, String contactName, String content) {
        Intent intent = new Intent(context, ASSmsItemDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("port", port);
        intent.putExtra("content", content);
        intent.putExtra("name", contactName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.as_activity_sms_item_detail);
        port = getIntent().getStringExtra("port");
        contactName = getIntent().getStringExtra("name");
        content = getIntent().getStringExtra("content");
        ((TextView) findViewById(R.id.tv_name)).setText(TextUtils.isEmpty(contactName) ? port : contactName);
        contentView = (TextView) findViewById(R.id.tv_content);
        contentView.setText(content);
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardUtils.setText(ASSmsItemDetailActivity.this, content);
                if (content.equals(ClipboardUtils.getText(ASSmsItemDetailActivity.this))) {
                    Toast.makeText(ASSmsItemDetailActivity.this, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
                }
                // Returning false leaves the long click unconsumed, so the view's default
                // long-click handling can still run after the copy.
                return false;
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }
}
