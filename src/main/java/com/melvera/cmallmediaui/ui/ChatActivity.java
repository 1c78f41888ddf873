/*
 * Opens the customer-service chat only for a saved user record: it reads the stored
 * InterfaceServiceUserInfo and writes an optional "ent" extra onto it. ChatFragment is then shown
 * at once when platform start info is already stored, or after CMAllMediaHelper.loadPlatformInfo
 * reports success. With no stored record, or when loading fails, a toast is shown and the activity
 * finishes. Once the fragment exists, back presses go to it.
 */
package com.melvera.cmallmediaui.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.melvera.cmallmedialib.beans.InterfaceServiceUserInfo;
import com.melvera.cmallmedialib.utils.SPUtil;
import com.melvera.cmallmediaui.CMAllMediaHelper;

/**
 * The online customer-service chat. The page that opens it may pass "ent" (the entry the user came
 * from); the service platform's start info is loaded first when missing, then the chat is shown.
 */
public class ChatActivity extends CMBaseActivity {

    private ChatFragment chatFragment;
    /**
     * Keeps the generated container id so showChat, which may run later from the load callback,
     * can add the fragment into it.
     */
    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        setContentView(container);

        InterfaceServiceUserInfo info = (InterfaceServiceUserInfo) SPUtil.getObject(this, "interfaceServiceUserInfo");
        if (info == null) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        String ent = getIntent().getStringExtra("ent");
        if (ent != null) {
            // Writing the record back to preferences stores the entry as part of the saved user
            // record.
            info.setEnt(ent);
            SPUtil.putObject(this, "interfaceServiceUserInfo", info);
        }
        if (SPUtil.getObject(this, "cmInitInfo") != null) {
            showChat();
        } else {
            CMAllMediaHelper.getInstance().loadPlatformInfo(this, info, new CMAllMediaHelper.LoginCallBack() {
                @Override
                public void success() {
                    // The callback can arrive after the user left, and isFinishing keeps the
                    // fragment out of a closing activity.
                    if (!isFinishing()) {
                        showChat();
                    }
                }

                @Override
                public void failed(String errorCode, String errorMessage) {
                    Toast.makeText(ChatActivity.this, "客服暂不可用", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }
    }

    private void showChat() {
        chatFragment = new ChatFragment();
        // All intent extras, including "ent", become the fragment's arguments.
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(containerId, chatFragment).commitAllowingStateLoss();
    }

    public ChatFragment getChatFragment() {
        return chatFragment;
    }

    @Override
    public void onBackPressed() {
        if (chatFragment != null) {
            // Once the chat is shown the fragment decides what back does, and super is not called.
            chatFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
