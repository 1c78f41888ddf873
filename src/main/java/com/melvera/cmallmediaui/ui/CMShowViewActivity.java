/*
 * Looks up a chat message by conversation username and message id, then shows it full-screen
 * through CMShowViewFragment. The fragment goes into a container created in code. If either the
 * conversation or the message cannot be found, the activity closes without showing anything.
 */
package com.melvera.cmallmediaui.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

/** Full-screen picture / video of a chat message (extras "username", "messageId"). */
public class CMShowViewActivity extends CMBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // A generated id gives the fragment transaction a container to target without a layout
        // file.
        int id = View.generateViewId();
        container.setId(id);
        setContentView(container);
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(getIntent().getStringExtra("username"));
        EMMessage message = conversation == null ? null : conversation.getMessage(getIntent().getStringExtra("messageId"), false);
        if (message == null) {
            finish();
            return;
        }
        // commitAllowingStateLoss lets the add go through even after state was saved.
        getSupportFragmentManager().beginTransaction().add(id, CMShowViewFragment.newInstance(message, true)).commitAllowingStateLoss();
    }
}
