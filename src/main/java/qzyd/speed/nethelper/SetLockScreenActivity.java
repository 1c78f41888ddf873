/*
 * Shows a lock-screen settings page inside the shared day-flow layout. onCreate sets up the title
 * bar, looks up the content frame and builds one SetOfLockScreenLayout, then swaps that layout
 * into the frame. viewInit must run before addLayout, because it assigns both the frame and the
 * layout that addLayout uses.
 */
package qzyd.speed.nethelper;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.layout.SetOfLockScreenLayout;
import qzyd.speed.nethelper.widget.LoadingView;

/**
 * 功能：锁屏页面
 */
public class SetLockScreenActivity extends BaseActivity {

    public LoadingView loadingView;

    public DisplayMetrics dm;

    /**
     * Content layout
     */
    private FrameLayout viewLayout;

    /**
     * Lock screen settings layout
     */
    private SetOfLockScreenLayout lockScreenview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_flow);
        titleInit();
        viewInit();
        dm = new DisplayMetrics();
        // The DisplayMetrics allocated on the line above is replaced at once by the resources' own
        // metrics object. The public dm field is not read anywhere in this class.
        dm = getResources().getDisplayMetrics();
        // change layout
        addLayout(lockScreenview);

    }

    private void titleInit() {
        setTitleNameById(R.string.title_str_lock_flow_set);
        setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setRightButtonGone();
        loadingView = new LoadingView(this);
    }


    /**
     * change view layout
     *
     * @param view
     */
    private void addLayout(View view) {
        // Clearing first keeps the frame holding exactly one child, the view passed in.
        viewLayout.removeAllViews();
        viewLayout.addView(view);
    }

    private void viewInit() {

        viewLayout = (FrameLayout) findViewById(R.id.viewLayout);
        findViewById(R.id.rl_lock).setBackgroundColor(
                getResources().getColor(R.color.white));
        findViewById(R.id.iv_topback).setVisibility(View.GONE);
        lockScreenview = new SetOfLockScreenLayout(this);
        lockScreenview.layoutSetGone();
    }

}
