/*
 * Checks how auto backup gets switched on, with no storage or network setup. enterAlbum starts the
 * album screen from a signed-in host, the album's right-hand setting button starts the settings
 * screen, and each activity is built from the intent the screen before it started. The toggle must
 * start closed, bring up a dialog when flipped, and be open after that dialog's confirm button is
 * pressed, with the album preference's auto-backup flag set too.
 */
package com.chinamobile.mcloud.sdk.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.chinamobile.mcloud.SignedInSdk;
import com.chinamobile.mcloud.common.R;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.common.view.ToggleButton;
import com.chinamobile.mcloud.sdk.album.autosetting.AutoBackupSettingActivity;
import com.chinamobile.mcloud.sdk.album.main.AlbumBackupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Album backup as CloudUtils opens it: the album screen offers to set up auto backup; the settings
 * screen switches it on after the user confirms.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AutoBackupSettingTest {

    @Test
    public void albumScreenLeadsToSettingsWhereConfirmSwitchesAutoBackupOn() {
        Activity host = SignedInSdk.host("13800000001");
        MCloudSDK.getInstance().enterAlbum(host);
        Intent albumIntent = SignedInSdk.nextStarted(host);
        assertEquals(AlbumBackupActivity.class.getName(), albumIntent.getComponent().getClassName());

        AlbumBackupActivity album = Robolectric.buildActivity(AlbumBackupActivity.class, albumIntent).setup().get();
        ShadowLooper.idleMainLooper();
        TextView settingButton = album.findViewById(R.id.tv_setting_button_right);
        // While auto backup is off, the right-hand button must show this fixed label.
        assertEquals("去开启", settingButton.getText().toString());
        settingButton.performClick();
        Intent settingIntent = SignedInSdk.nextStarted(album);
        assertEquals(AutoBackupSettingActivity.class.getName(), settingIntent.getComponent().getClassName());

        AutoBackupSettingActivity setting = Robolectric.buildActivity(AutoBackupSettingActivity.class, settingIntent).setup().get();
        ToggleButton toggle = setting.findViewById(R.id.tb_layout_row_toggle);
        // A fresh settings screen starts with the toggle closed, which gives the final isOpen
        // check its meaning.
        assertFalse(toggle.isOpen());
        toggle.performClick();
        ShadowLooper.idleMainLooper();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The confirm button is what switches the setting; idling afterwards lets the resulting
        // updates run before the checks.
        confirm.findViewById(R.id.btn_dialog_confirm).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(toggle.isOpen());
        // The choice is stored, not only displayed: the album section of Preferences for this
        // context reports auto backup as on.
        assertTrue(Preferences.getInstance(setting).optAlbum().getIsAutoBackup());
    }
}
