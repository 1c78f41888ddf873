/*
 * Tests the hall-location correction form. The first test needs no server: the form, given a hall
 * under LLMS_DATA, asks for the map screen for a result with that hall. The map screen is then
 * driven by hand: an empty address is refused, and a typed address comes back as RESULT_ADDRESS
 * and is fed into the form. The second test starts the stub server itself and waits for the
 * server-configured error type to fill in.
 */
package qzyd.speed.nethelper.location;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import qzyd.speed.nethelper.beans.BusinessHallInfo;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Correct a hall's location: "find it on the map" opens the map screen for that hall; the address confirmed
 * there comes back into the correction form.
 */
@RunWith(RobolectricTestRunner.class)
public class CorrectHallLocationTest {

    @Test
    public void addressPickedOnTheMapFillsTheForm() {
        BusinessHallInfo hall = new BusinessHallInfo();
        hall.org_id = "H1";
        hall.name = "福州五一营业厅";
        hall.address = "福州市鼓楼区五一北路1号";
        hall.latitude = "26.08";
        hall.longitude = "119.30";
        // The hall object travels under the "LLMS_DATA" key, which both screens read.
        Intent open = new Intent().putExtra("LLMS_DATA", hall);
        BusinessLocCorrectActivity form = Robolectric.buildActivity(BusinessLocCorrectActivity.class, open).setup().get();

        form.findViewById(R.id.selCorrectAds).performClick();
        // Read as a for-result start, because the form expects the map screen to report back.
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(BusinessHallFindActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals("H1", ((BusinessHallInfo) asked.intent.getSerializableExtra("LLMS_DATA")).org_id);

        BusinessHallFindActivity map = Robolectric.buildActivity(BusinessHallFindActivity.class, asked.intent).setup().get();
        EditText address = (EditText) map.findViewById(R.id.et_address);
        // The map screen starts prefilled with the hall's current address.
        assertEquals(hall.address, address.getText().toString());

        // With an empty address, confirm must leave the map screen open instead of returning a
        // result.
        address.setText("");
        map.findViewById(R.id.btn_confirm).performClick();
        assertFalse(map.isFinishing());

        address.setText("福州市鼓楼区五一北路8号");
        map.findViewById(R.id.btn_confirm).performClick();
        // A non-empty address finishes with RESULT_ADDRESS, and the result intent carries the
        // text.
        assertEquals(BusinessHallFindActivity.RESULT_ADDRESS, shadowOf(map).getResultCode());
        Intent result = shadowOf(map).getResultIntent();

        // Robolectric matches the original request intent to its request code, so the form's
        // onActivityResult sees the same code it started with.
        shadowOf(form).receiveResult(asked.intent, shadowOf(map).getResultCode(), result);
        assertEquals("福州市鼓楼区五一北路8号", ((TextView) form.findViewById(R.id.addressCorrect)).getText().toString());
    }

    /** The form's error types come from the server's configuration (rowNumberErrorTypeCfg): the first is preset. */
    @Test
    public void errorTypesComeFromTheServer() throws Exception {
        // Started here and not in a @Before, so the first test runs with no server; finally stops
        // it even when an assertion fails.
        LocalServers.start();
        try {
            BusinessHallInfo hall = new BusinessHallInfo();
            hall.org_id = "H2";
            hall.name = "厦门中山路营业厅";
            BusinessLocCorrectActivity form = Robolectric.buildActivity(BusinessLocCorrectActivity.class,
                    new Intent().putExtra("LLMS_DATA", hall)).setup().get();
            final TextView type = (TextView) form.findViewById(R.id.typeName);
            // The error types arrive asynchronously, so this waits until the preset first type has
            // been written into the field.
            ScreensLogin.idleUntil(() -> type.getText().length() > 0);
            assertEquals("号码已停机", type.getText().toString());
        } finally {
            LocalServers.stop();
        }
    }
}
