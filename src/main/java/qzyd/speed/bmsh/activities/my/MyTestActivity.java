/*
 * Screen that only inflates the layout new_framgent_my1, with no other setup or behaviour of its
 * own.
 */
package qzyd.speed.bmsh.activities.my;

import android.os.Bundle;
import android.widget.LinearLayout;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.nethelper.R;

public class MyTestActivity extends BaseActivity {

    private LinearLayout all_card_layout;
    private LinearLayout card_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_framgent_my1);
    }
}
