/*
 * Covers two transfer widgets without any real transfer. TransferProgressDialog is shown with each
 * constructor, and the text is read back from its product_msg view, once as given and once after
 * setMessageText. A CircleProgressBar set to 25 is laid out and drawn onto a Canvas subclass that
 * records each drawArc sweep. The last sweep must be 90 degrees.
 */
package com.chinamobile.mcloud.transfer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.TextView;

import com.chinamobile.mcloud.transfer.widget.CircleProgressBar;
import com.chinamobile.mcloud.transfer.widget.TransferProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The transfer list's progress dialog (TransferBaseFragment makes it while deleting tasks) shows its
 * message, in its own layout and in the login layout; a transfer row's progress ring sweeps in step
 * with the progress.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferProgressDialogTest {

    @Test
    public void showsItsMessageInBothLayouts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TransferProgressDialog deleting = new TransferProgressDialog(activity, "正在删除", true);
        deleting.show();
        assertEquals("正在删除", ((TextView) deleting.findViewById(R.id.product_msg)).getText().toString());
        // The four-argument constructor; setMessageText after show must replace the text already
        // shown.
        TransferProgressDialog login = new TransferProgressDialog(activity, "正在登录", false, true);
        login.show();
        login.setMessageText("登录中");
        assertEquals("登录中", ((TextView) login.findViewById(R.id.product_msg)).getText().toString());
    }

    @Test
    public void progressRingSweepsItsShareOfTheTurn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CircleProgressBar ring = new CircleProgressBar(activity);
        ring.setProgress(25);
        // A size is needed before draw; a ring of 0 × 0 might draw nothing.
        ring.layout(0, 0, 120, 120);
        // Stays -1 if no arc is drawn, failing the check; only the last arc counts.
        final float[] lastSweep = {-1};
        ring.draw(new Canvas() {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                lastSweep[0] = sweepAngle;
            }
        });
        // 25 out of 100 of a full 360-degree turn is 90 degrees.
        assertEquals(90f, lastSweep[0], 0.01f);
    }
}
