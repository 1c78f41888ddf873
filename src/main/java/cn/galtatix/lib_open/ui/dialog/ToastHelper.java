/*
 * Builds and shows custom toasts from an inflated layout with one message text view. ToastBuilder
 * collects duration, gravity, vertical offset, an optional background color and text. build
 * inflates the layout, sizes the message view to the screen width and hands the builder itself to
 * a new ToastHelper. The helper keeps that same builder and view, so later builder setters and
 * showText change what the next show displays.
 */
package cn.galtatix.lib_open.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import cn.galtatix.common.lib.util.LayoutHolder;
import cn.galtatix.common.lib.util.ScreenUtils;
import cn.galtatix.lib_open.R;

public class ToastHelper {
    /**
     * Shared with the builder that created this helper, not a copy, so setters called after build
     * affect later shows.
     */
    private ToastBuilder builder;

    private ToastHelper() {}

    public void show() {
        // A new Toast is made on every call, but its view is always the single view inflated in
        // build.
        Toast toast = new Toast(builder.toastLayout.getView().getContext());
        toast.setDuration(builder.duration);
        toast.setGravity(builder.gravity, 0, builder.yOffset);
        toast.setMargin(0, 0);
        toast.setView(builder.toastLayout.getView());
        // Copies the builder's current text into the message view just before showing, so text set
        // after build still appears.
        builder.applyText();
        toast.show();

    }

    public void showText(CharSequence text) {
        builder.setText(text);
        show();
    }

    public static class ToastBuilder {
        private LayoutHolder toastLayout;
        private TextView messageView;
        private int duration = Toast.LENGTH_SHORT;
        private int gravity = Gravity.TOP;
        private int yOffset;
        /**
         * -1 means no background was requested; any other value is used as a color resource id.
         */
        private int backgroundColor = -1;
        private CharSequence text;

        /**
         * The null check covers setText calls made before build has inflated the layout.
         */
        private void applyText() {
            if (messageView != null) {
                messageView.setText(text);
            }
        }

        public ToastHelper build(Context context) {
            toastLayout = new LayoutHolder(context, R.layout.ctid_open_toast_view);
            messageView = (TextView) toastLayout.findView(R.id.msg);
            // Resolves the color resource only after setRedBackground; otherwise the layout keeps
            // its own background.
            if (backgroundColor != -1) {
                toastLayout.getView().setBackgroundColor(context.getResources().getColor(backgroundColor));
            }

            // Screen dimensions are cached statically, and a width of 0 means they are not set
            // yet, so the first build initializes them.
            if (ScreenUtils.width == 0) {
                ScreenUtils.init(context);
            }

            // Makes the message view as wide as the screen.
            messageView.setWidth(ScreenUtils.width);
            ToastHelper helper = new ToastHelper();
            helper.builder = this;
            return helper;
        }

        public ToastBuilder setRedBackground() {
            this.backgroundColor =R.color.red_FF4081;
            return this;


        }

        public ToastBuilder setText(CharSequence text) {
            this.text = text;
            // Also pushes the text into an already built view, so changing text after build needs
            // no rebuild.
            applyText();
            return this;
        }

        public ToastBuilder setYOffset(int offset) {
            this.yOffset = offset;
            return this;
        }

        public ToastBuilder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Replaces the default top gravity; the y offset is still passed to the toast.
         */
        public ToastBuilder setCenterGravity() {
            this.gravity = Gravity.CENTER;
            return this;
        }
    }
}
