/*
 * Shows a fixed sequence of tip strings, one at a time, in one text view. step indexes TIPS, and
 * each tap on the button either advances it and redraws through showStep, or, on the last tip,
 * stores the flag and closes.
 */
package qzyd.speed.nethelper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.sharepreferences.ShareManager;

/**
 * The first-visit guide over the data forest: one tip after another; after the last one the key
 * passed in KEY_START_FOREST is stored as false, so the guide does not come again.
 */
public class ShadeForestActivity extends Activity {

    private static final int[] TIPS = {R.string.bmsh_shade_forest_tip1, R.string.bmsh_shade_forest_tip2,
            R.string.bmsh_shade_forest_tip3};

    private TextView tvTip;
    private TextView btnNext;
    /**
     * Index into TIPS, starting at 0; it stays within 0 to TIPS.length - 1 because it only grows
     * while below the last index.
     */
    private int step;
    private String mKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shade_forest_activity);
        mKey = getIntent().getStringExtra("KEY_START_FOREST");
        tvTip = (TextView) findViewById(R.id.shade_forest_tip);
        btnNext = (TextView) findViewById(R.id.shade_forest_next);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three tips, the first and second taps move to steps 1 and 2, and the third
                // tap, at step 2, finishes.
                if (step < TIPS.length - 1) {
                    step++;
                    showStep();
                } else {
                    // Without the extra, the guide closes without storing anything.
                    if (mKey != null) {
                        // Stores the flag through the application context from App, not through
                        // this activity.
                        ShareManager.setBooleanValue(App.context, mKey, false);
                    }
                    finish();
                }
            }
        });
        showStep();
    }

    private void showStep() {
        tvTip.setText(TIPS[step]);
        // The last tip gets the done label instead of next.
        btnNext.setText(step < TIPS.length - 1 ? R.string.bmsh_shade_next : R.string.bmsh_shade_done);
    }
}
