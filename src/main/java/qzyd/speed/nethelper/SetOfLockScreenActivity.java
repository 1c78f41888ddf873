/*
 * Shows the lock-screen flow-view page. onCreate records a usage action, sets up the title bar
 * with its loading indicators, builds a SetLockScreenListViewLayout and places it in the shared
 * content frame. It then asks that layout to refresh, passing the screen metrics and the title
 * progress bar. titleInit must come before the refresh because it creates titleProgBar, and
 * viewInit must come before addLayout because it assigns the frame and the list layout.
 */
package qzyd.speed.nethelper;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.layout.SetLockScreenListViewLayout;
import qzyd.speed.nethelper.stat.xmlstat.RecordEvent;
import qzyd.speed.nethelper.stat.xmlstat.UserAction;
import qzyd.speed.nethelper.widget.LoadingView;
import qzyd.speed.nethelper.widget.TitleLoadingView;

/**
 * 功能：锁屏流量查看页面
 */
public class SetOfLockScreenActivity extends BaseActivity {

    public LoadingView loadingView;
    public DisplayMetrics dm;
    /**
     * Content layout
     */
    private FrameLayout viewLayout;

    private SetLockScreenListViewLayout mSetLockScreenListViewLayout;

    private TitleLoadingView titleProgBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_flow);
        // The return value of getInstance is discarded; only the "spCnt" action update that
        // follows records anything here.
        RecordEvent.getInstance();
        UserAction.updateAction("spCnt");
        titleInit();
        viewInit();
        dm = new DisplayMetrics();
        // This replaces the just-allocated DisplayMetrics with the one held by the resources, and
        // it is this object that refreshReank receives.
        dm = getResources().getDisplayMetrics();
        // change layout
        addLayout(mSetLockScreenListViewLayout);
        mSetLockScreenListViewLayout.refreshReank(dm, titleProgBar);
    }

    private void titleInit() {
        backNull();
        setTitleNameById(R.string.title_str_lock_flow);
        setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setRightButtonGone();
        loadingView = new LoadingView(this);
        titleProgBar = new TitleLoadingView(this);
    }

    /**
     * change view layout
     *
     * @param view
     */
    private void addLayout(View view) {
        viewLayout.removeAllViews();
        viewLayout.addView(view);
    }

    private void viewInit() {

        viewLayout = (FrameLayout) findViewById(R.id.viewLayout);
        mSetLockScreenListViewLayout = new SetLockScreenListViewLayout(this);
    }

}
