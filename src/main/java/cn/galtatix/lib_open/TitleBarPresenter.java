/*
 * Builds the title bar of the open-flow pages in code. show creates, on its first call, a row with
 * a close glyph that finishes the activity and a title TextView, and adds it to the container; it
 * then makes the row visible. showMessage writes into that title view, so it has no effect before
 * show has run. applyStatusBarStyle sets a white status bar in light mode.
 */
package cn.galtatix.lib_open;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galtatix.common.lib.util.ObjectUtils;
import cn.galtatix.common.lib.util.StatusBarHelper;
import cn.galtatix.lib_open.ui.ShowActivity;

/**
 * Title bar of the open-flow pages: a close icon and a title line that also carries messages.
 */
public class TitleBarPresenter {

    private final ShowActivity activity;
    private final FrameLayout container;
    private View titleBar;
    private TextView titleView;

    public TitleBarPresenter(ShowActivity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
    }

    public void applyStatusBarStyle() {
        // Window.setStatusBarColor exists only from Lollipop on, so older devices keep their
        // status bar as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(Color.WHITE);
            StatusBarHelper.getInstance().setLightMode(activity.getWindow(), true);
        }
    }

    public void show() {
        // Built once; later calls only make the existing bar visible again instead of adding a
        // second one.
        if (titleBar == null) {
            LinearLayout bar = new LinearLayout(activity);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            // One 12dp value pads the bar on every side and also separates the close glyph from
            // the title.
            int padding = ObjectUtils.dpToPx(activity, 12);
            bar.setPadding(padding, padding, padding, padding);
            TextView close = new TextView(activity);
            close.setText("\u2715");
            close.setTextColor(Color.DKGRAY);
            close.setPadding(0, 0, padding, 0);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
            titleView = new TextView(activity);
            titleView.setTextColor(Color.BLACK);
            bar.addView(close);
            bar.addView(titleView);
            titleBar = bar;
            container.addView(titleBar);
        }
        titleBar.setVisibility(View.VISIBLE);
    }

    public void showMessage(CharSequence msg) {
        if (titleView != null) {
            // Null and empty messages both clear the title.
            titleView.setText(TextUtils.isEmpty(msg) ? null : msg);
        }
    }
}
