/*
 * Checks the exchange of flow coins for data against local stub servers. The gold is read from the
 * coins page and passed as the "coin" extra to the exchange screen. The test checks that the
 * server's grades are labelled by flow, picks the first grade and confirms it in the dialog. It
 * then waits for result code 10 and checks that the gold shown afterwards is lower and comes back
 * as the result's "coin" extra.
 */
package qzyd.speed.bmsh.activities.friends;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Exchanging flow coins for data: the server's grades are offered, labelled by their flow; exchanging the first one, once
 * confirmed, leaves the gold the server reports (less than before) and returns it (result 10).
 */
@RunWith(RobolectricTestRunner.class)
public class FlowExchangeActivityTest {

    @Before
    public void start() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13800000001");
    }

    @After
    public void stop() {
        LocalServers.stop();
    }

    @Test
    public void exchangeSpendsGold() throws Exception {
        // the gold as the coins page shows it
        final Activity coins = Robolectric.buildActivity(FlowCoinActivity_.class).setup().get();
        final TextView coinNumber = (TextView) coins.findViewById(R.id.number);
        // The number is filled only after the server answers, so the test waits for non-empty text
        // before parsing it. parseDouble throws if the shown text is not numeric.
        ScreensLogin.idleUntil(() -> coinNumber.getText().length() > 0);
        final double before = Double.parseDouble(coinNumber.getText().toString());

        // The extra carries the gold text exactly as the coins page shows it, not the parsed
        // double.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowExchangeActivity_.class)
                .putExtra("coin", coinNumber.getText().toString());
        final Activity exchange = Robolectric.buildActivity(FlowExchangeActivity_.class, intent).setup().get();
        final RadioGroup grades = (RadioGroup) exchange.findViewById(R.id.radio_group);
        // Grade buttons are added to the group once the server's grades arrive, so the test waits
        // for a first child.
        ScreensLogin.idleUntil(() -> grades.getChildCount() > 0);
        // each grade labelled by its flow (the server's 100MB and 300MB), not its price in coins
        assertEquals("100M", ((RadioButton) grades.getChildAt(0)).getText().toString());
        assertEquals("300M", ((RadioButton) grades.getChildAt(1)).getText().toString());
        // Checks the first grade; the exchange button then opens the confirmation dialog, taken as
        // the latest dialog shown.
        grades.getChildAt(0).performClick();
        exchange.findViewById(R.id.button).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The right-hand button confirms; only after this does the exchange go to the server.
        confirm.findViewById(R.id.btn_right).performClick();

        final TextView number = (TextView) exchange.findViewById(R.id.number);
        try {
            // idleUntil signals a timeout with an AssertionError. It is caught so the failure
            // message adds the latest toast and the checked button id, keeping the original as the
            // cause.
            ScreensLogin.idleUntil(() -> shadowOf(exchange).getResultCode() == 10);
        } catch (AssertionError e) {
            throw new AssertionError("not exchanged: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
                    + " / " + ((RadioGroup) exchange.findViewById(R.id.radio_group)).getCheckedRadioButtonId(), e);
        }
        double after = Double.parseDouble(number.getText().toString());
        // The message shows both values, for example "120.5 -> 20.5", if the gold did not drop.
        assertTrue(before + " -> " + after, after < before);
        // The returned "coin" extra must equal the text now shown, so the coins page receives the
        // new gold as a string.
        assertEquals(number.getText().toString(), shadowOf(exchange).getResultIntent().getStringExtra("coin"));
    }
}
