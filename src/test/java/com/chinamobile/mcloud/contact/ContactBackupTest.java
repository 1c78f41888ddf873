/*
 * Opens the contacts screen through MCloudSDK.enterContact while no contacts provider is
 * registered. The test presses backup and restore-all and expects no choice dialog to appear.
 */
package com.chinamobile.mcloud.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.chinamobile.mcloud.SignedInSdk;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.contact.activity.ContactActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Contacts backup as CloudUtils opens it. Here the phone's contacts cannot be read (no contacts
 * provider): the screen disables backup and restore, so pressing them starts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ContactBackupTest {

    @Test
    public void unreadablePhoneBookDisablesBackupAndRestore() {
        // Both contact permissions are held, so any disabled buttons follow from the missing
        // provider and not from a permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        Activity host = SignedInSdk.host("13800000001");
        MCloudSDK.getInstance().enterContact(host);
        Intent intent = SignedInSdk.nextStarted(host);
        assertEquals(ContactActivity.class.getName(), intent.getComponent().getClassName());

        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
        // Lets the screen's posted start-up work run before the buttons are pressed.
        ShadowLooper.idleMainLooper();
        contacts.findViewById(R.id.tv_button_backup).performClick();
        contacts.findViewById(R.id.tv_button_restore_all).performClick();
        ShadowLooper.idleMainLooper();
        // A choice dialog would open if either button were active; null means neither press did
        // anything.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
