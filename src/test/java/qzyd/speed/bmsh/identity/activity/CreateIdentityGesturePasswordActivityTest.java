/*
 * Drives the gesture-setting screen through its pattern listener instead of touch events, then
 * checks the header text, the pattern stored in the App-wide lock utils, and the next started
 * activity. The listener calls share the activity's state, so their order matters: the test
 * expects a drawing to wait for a second one that confirms or rejects it.
 */
package qzyd.speed.bmsh.identity.activity;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import qzyd.speed.bmsh.identity.widgets.IndentityLockPatternView;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Setting the cyber-ID gesture: too few dots and a second drawing that differs are refused; the
 * same pattern twice is saved and, when adding a card, the add-card screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateIdentityGesturePasswordActivityTest {

    @Test
    public void samePatternTwiceIsSaved() {
        // The "identity" extra set to "add_certicate" is what the last assertion relies on: with
        // it, a saved gesture leads on to IdentitiyAddCerticateActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateIdentityGesturePasswordActivity.class)
                .putExtra("identity", "add_certicate");
        CreateIdentityGesturePasswordActivity create = Robolectric.buildActivity(CreateIdentityGesturePasswordActivity.class, intent).setup().get();
        TextView head = (TextView) create.findViewById(R.id.gesturepwd_unlock_text);
        // z has five cells and l has four. z.subList(0, 3) gives three, which is under the minimum
        // that the header's prompt asks for.
        List<IndentityLockPatternView.Cell> z = Arrays.asList(IndentityLockPatternView.Cell.of(0, 0), IndentityLockPatternView.Cell.of(0, 1),
                IndentityLockPatternView.Cell.of(0, 2), IndentityLockPatternView.Cell.of(1, 1), IndentityLockPatternView.Cell.of(2, 0));
        List<IndentityLockPatternView.Cell> l = Arrays.asList(IndentityLockPatternView.Cell.of(0, 0), IndentityLockPatternView.Cell.of(1, 0),
                IndentityLockPatternView.Cell.of(2, 0), IndentityLockPatternView.Cell.of(2, 1));

        create.mChooseNewLockPatternListener.onPatternDetected(z.subList(0, 3));
        assertTrue(head.getText().toString().startsWith("至少连接"));

        // z is taken as the first drawing and l as a second drawing that differs from it, so the
        // pair is refused.
        create.mChooseNewLockPatternListener.onPatternDetected(z);
        create.mChooseNewLockPatternListener.onPatternDetected(l);
        assertEquals("与上次绘制不一致，请重新绘制", head.getText().toString());
        // The refused pair must leave no stored pattern behind.
        assertFalse(App.getInstance().getIndentityLockPatternUtils().savedPatternExists());

        // After the mismatch the screen is expected to start over, so the two calls with l are a
        // fresh first drawing and its confirmation.
        create.mChooseNewLockPatternListener.onPatternDetected(l);
        create.mChooseNewLockPatternListener.onPatternDetected(l);
        // checkPattern reads back through the App-wide utils what the activity saved.
        assertTrue(App.getInstance().getIndentityLockPatternUtils().checkPattern(l));
        assertTrue(create.isFinishing());
        assertEquals(IdentitiyAddCerticateActivity.class.getName(),
                shadowOf(create).getNextStartedActivity().getComponent().getClassName());
    }
}
