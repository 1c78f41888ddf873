/*
 * Status screen whose content is fixed at build time. Builder merges caller values over a
 * StatusConfig preset. createView then inflates the layout, fills it and wires two buttons, each
 * running its action before finishing the activity. showMessage later replaces the description
 * text. Rapid taps on the icon are counted by a main-looper handler, and after one second a high
 * enough count swaps the description for a result taken from the session's UI callback.
 */
package cn.galtatix.lib_open.ui.status;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galtatix.common.lib.util.LayoutHolder;
import cn.galtatix.common.lib.util.ObjectUtils;
import cn.galtatix.lib_open.R;
import cn.galtatix.lib_open.ui.session.OpenSession;
import cn.galtatix.lib_open.ui.status.presets.DefaultPreset;
import cn.galtatix.lib_open.ui.status.presets.FailedPreset;
import cn.galtatix.lib_open.ui.status.presets.InvalidPreset;
import cn.miletro.fourbean.detail.ValueHolder;

import java.lang.ref.WeakReference;

/**
 * 页面
 */
public class StatusPage extends BaseStatus {


    private CharSequence title;
    private CharSequence description;
    private int iconRes;
    private String button1Text;
    private String button2Text;

    private StatusAction button1Action;
    private StatusAction button2Action;

    /**
     * Only Builder.build creates pages, so every field comes from the builder or its preset.
     */
    private StatusPage(){}

    @Override
    public View createView(Activity a) {
        super.createView(a);

        LayoutHolder holder = new LayoutHolder(a.getApplicationContext(),R.layout.ctid_open_view_status);

        TextView btn1 = (TextView)holder.findView(R.id.btn1);
        // An empty label keeps the text the layout defines instead of clearing it.
        if (!TextUtils.isEmpty(button1Text))
            btn1.setText(button1Text);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (button1Action != null)
                    button1Action.run(activity);
                activity.finish();
            }
        });

        TextView btn2 = (TextView)holder.findView(R.id.btn2);
        if (!TextUtils.isEmpty(button2Text)) {
            btn2.setText(button2Text);
            btn2.setVisibility(View.VISIBLE);
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (button2Action != null)
                        button2Action.run(activity);
                    activity.finish();
                }
            });
        }
        else {
            // INVISIBLE rather than GONE keeps the second button's layout space.
            btn2.setVisibility(View.INVISIBLE);
        }

        iconView = (ImageView) holder.findView(R.id.imageStatus);
        iconView.setImageResource(iconRes);
        // Starts unselected; the selected flag marks an open one-second counting window.
        iconView.setSelected(false);
        // 一秒内连续点击图标计数
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap of a window resets the count, marks the icon selected and
                // schedules the timeout; later taps within the window only increment the count.
                // Example: seven taps in one second give counts 0 through 6.
                if (!v.isSelected()) {
                    codeHandler.count = 0;
                    v.setSelected(true);
                    // Drops any pending timeout so that only one window runs at a time.
                    codeHandler.removeCallbacksAndMessages(null);
                    codeHandler.sendEmptyMessageDelayed(0, 1000);
                }
                else {
                    codeHandler.count++;
                }
            }
        });

        TextView titleView = (TextView)holder.findView(R.id.title2);
        titleView.setText(title);

        descView = (TextView)holder.findView(R.id.desc);
        descView.setText(description);

        return holder.getView();
    }

    @Override
    public void showMessage(CharSequence msg) {
        // Before createView the view is null, and the message is dropped.
        if (descView != null) {
            descView.setText(msg);
        }
    }

    private TextView descView;

    private ImageView iconView;

    /**
     * Counts icon taps and handles the one-second timeout; it holds the page weakly so pending
     * messages do not keep the page reachable.
     */
    private static class CodeHandler extends Handler {
        int count = 0;

        private WeakReference<StatusPage> pageRef;

        public CodeHandler(StatusPage page) {
            // Bound to the main looper, so handleMessage runs on the UI thread and may touch
            // views.
            super(Looper.getMainLooper());

            this.pageRef = new WeakReference<>(page);
        }

        @Override
        public void handleMessage(Message msg) {
            StatusPage page = pageRef.get();
            // Once the page has been collected, pending messages are cleared and nothing else
            // runs.
            if (page == null) {
                removeCallbacksAndMessages(null);
                return;
            }

            switch (msg.what) {
                case 0:
                    // 点击超过5次时显示错误码
                    if (count > 5) {
                        if (OpenSession.getInstance().hasUiCallback()) {
                            ValueHolder value = (ValueHolder)
                                    ObjectUtils.cast(OpenSession.getInstance().uiCallback.getResult());
                            page.descView.setText("code: " + value.first + " \n " + value.second);
                        }
                    }
                    // Closes the window so that the next tap starts a new count.
                    page.iconView.setSelected(false);
                    break;
            }
        }
    }

    /**
     * Created with the page, so its count and window state last as long as the page does.
     */
    private CodeHandler codeHandler = new CodeHandler(this);

    public static class Builder {
        CharSequence title;
        CharSequence description;
        StatusConfig preset;
        int iconRes;
        String button1Text;
        String button2Text;
        StatusAction button1Action;
        StatusAction button2Action;

        /**
         * For each text, a null or empty builder value falls back to the preset's value; the icon
         * falls back when it is 0, and each action falls back when it is null. Example: with no
         * setters called, DefaultPreset supplies every value.
         */
        public StatusPage build() {
            if (preset == null)
                preset = new DefaultPreset();

            StatusPage page = new StatusPage();
            page.title = (this.title == null
                    || TextUtils.isEmpty(this.title))
                    ? preset.getTitle() : title;
            page.description = (this.description == null
                    || TextUtils.isEmpty(this.description))
                    ? preset.getDescription() : description;
            page.iconRes = (iconRes == 0)
                    ? preset.getIconRes() : iconRes;
            page.button1Text = (this.button1Text == null
                    || TextUtils.isEmpty(this.button1Text))
                    ? preset.getButton1Text() : button1Text;
            page.button2Text = (this.button2Text == null
                    || TextUtils.isEmpty(this.button2Text))
                    ? preset.getButton2Text() : button2Text;

            page.button1Action = (button1Action != null
                    ? button1Action : preset.getButton1Action());
            page.button2Action = (button2Action != null
                    ? button2Action : preset.getButton2Action());
            return page;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        /**
         * Each preset setter replaces the previous preset, so the last call before build wins.
         */
        public Builder setPreset(StatusConfig preset) {
            this.preset = preset;
            return this;
        }

        /**
         * Installs a FailedPreset whose first-button action, when back1 is not null, passes code1
         * to it.
         */
        public Builder setFailedPreset(int code1, OpenStatusBack back1) {
            preset = new FailedPreset(code1, back1);
            return this;
        }

        /**
         * Installs an InvalidPreset with the same code and callback handling.
         */
        public Builder setOpenedPreset(int code1, OpenStatusBack back1) {
            preset = new InvalidPreset(code1, back1);
            return this;
        }
    }
}
