/*
 * Shows the static data-forest rules layout under its title; the nav bar's left menu button closes
 * the screen.
 */
package qzyd.speed.bmsh.activities.forest;

import android.os.Bundle;
import android.view.View;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.views.widget.NavBar;
import qzyd.speed.nethelper.R;

/**
 * The rules of the data forest (the forest page's guide button).
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forest_guide_activity);
        NavBar navBar = (NavBar) findViewById(R.id.navBar);
        // The title comes from a string resource and is not taken from the caller.
        navBar.setTitle(R.string.bmsh_forest_guide_title);
        navBar.setOnMenuClickListener(new NavBar.OnMenuClickListener() {
            @Override
            public void onLeftMenuClick(View view) {
                finish();
            }
        });
    }
}
