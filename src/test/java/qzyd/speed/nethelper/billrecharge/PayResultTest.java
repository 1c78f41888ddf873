/*
 * Builds PayResult from the strings PayTask.pay returns and checks the parsed fields: with no
 * preset status a pay yields 6001 and an empty result, and after setNextResultStatus("9000") the
 * next pay yields 9000 with the order string as its result.
 */
package qzyd.speed.nethelper.billrecharge;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The Alipay result the recharge screens read: unpaid unless the payment really went through.
 */
@RunWith(RobolectricTestRunner.class)
public class PayResultTest {

    @Test
    public void readsStatusAndResultOfAPayment() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        PayResult unpaid = new PayResult(new PayTask(activity).pay("out_trade_no=1", false));
        assertEquals("6001", unpaid.getResultStatus());
        assertEquals("", unpaid.getResult());

        PayTask.setNextResultStatus("9000");
        PayResult paid = new PayResult(new PayTask(activity).pay("out_trade_no=2", false));
        assertEquals("9000", paid.getResultStatus());
        assertEquals("out_trade_no=2", paid.getResult());

        // Braces around each value are stripped: resultStatus={4000} gives 4000.
        PayResult parsed = new PayResult("resultStatus={4000};memo={系统繁忙};result={}");
        assertEquals("4000", parsed.getResultStatus());
        assertEquals("系统繁忙", parsed.getMemo());
    }
}
