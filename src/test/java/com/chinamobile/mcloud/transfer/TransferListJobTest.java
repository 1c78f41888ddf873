package com.chinamobile.mcloud.transfer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.chinamobile.mcloud.SignedInSdk;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.transfer.tab.TabIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The transfer list shows the upload and download lists as two tabs; tapping a tab shows its list.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TransferListJobTest {

    @Test
    public void showsUploadAndDownloadTabs() {
        Activity host = SignedInSdk.host("13800000001");
        MCloudSDK.getInstance().enterTransferList(host);
        Intent intent = SignedInSdk.nextStarted(host);
        TransferListActivity list = Robolectric.buildActivity(TransferListActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        TabIndicator tabs = list.findViewById(R.id.tab_indicator);
        TextView upload = tabs.getmTitleMap().get(0);
        TextView download = tabs.getmTitleMap().get(1);
        assertEquals("上传列表", upload.getText().toString());
        assertEquals("下载列表", download.getText().toString());

        CustomViewPager pager = list.findViewById(R.id.transfer_view_page);
        assertEquals(2, pager.getAdapter().getCount());
        download.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
    }
}
