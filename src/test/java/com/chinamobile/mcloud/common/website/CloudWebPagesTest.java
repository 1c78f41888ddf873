/*
 * Opens the file manager entry for a signed-in account and checks three things. The browser screen
 * must be RegisterWebActivity, titled "文件管理", and its WebView must load a page whose URL carries
 * that account and its token. The membership entry must open the same screen with the title "会员中心"
 * in its intent. After logout the file manager entry must start nothing.
 */
package com.chinamobile.mcloud.common.website;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.chinamobile.mcloud.common.R;
import com.chinamobile.mcloud.SignedInSdk;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * Cloud web pages: enterFileManager opens the browser screen with its title and the file
 * manager page for the signed-in account; after logout the entries open nothing.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CloudWebPagesTest {

    @Test
    public void fileManagerPageCarriesTheAccountAndLogoutClosesTheEntries() {
        // The token this account is expected to send has the form "token-" plus the number, as the
        // URL check below shows.
        Activity host = SignedInSdk.host("13800000021");
        MCloudSDK.getInstance().enterFileManager(host);
        Intent intent = SignedInSdk.nextStarted(host);
        assertEquals(RegisterWebActivity.class.getName(), intent.getComponent().getClassName());

        RegisterWebActivity web = Robolectric.buildActivity(RegisterWebActivity.class, intent).setup().get();
        assertEquals("文件管理", ((TextView) web.findViewById(R.id.tv_title_title)).getText().toString());
        // Robolectric's WebView shadow remembers the last URL passed to it, which is the page the
        // screen loaded on setup.
        String loaded = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("account=13800000021"));
        assertTrue(loaded, loaded.contains("token=token-13800000021"));

        MCloudSDK.getInstance().enterMemberShip(host);
        Intent vip = SignedInSdk.nextStarted(host);
        assertEquals(RegisterWebActivity.class.getName(), vip.getComponent().getClassName());
        // Only the intent is checked here; the membership screen itself is not built.
        assertEquals("会员中心", vip.getStringExtra("data_title"));

        MCloudSDK.getInstance().logout();
        MCloudSDK.getInstance().enterFileManager(host);
        // After logout the entry must start no screen, so the next started intent is null.
        assertNull(SignedInSdk.nextStarted(host));
    }
}
