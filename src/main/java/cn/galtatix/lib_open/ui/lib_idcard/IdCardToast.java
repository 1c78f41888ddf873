/*
 * Wraps a custom-layout toast built by a Builder whose settings and inflated view stay shared with
 * the toast. build inflates the layout, optionally recolours it, widens the message to the screen
 * width and returns the toast. show then creates a new platform Toast around that same view each
 * time. Text set through the builder reaches the message view at once after build, and show
 * applies it again before display.
 */
package cn.galtatix.lib_open.ui.lib_idcard;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.galtatix.common.lib.util.DeviceUtils;
import cn.galtatix.common.lib.util.LayoutHolder;
import cn.galtatix.lib_open.R;

public class IdCardToast {
    private Builder builder;

    private IdCardToast() {

    }

    public void show() {
        // A fresh Toast per call reuses the one inflated view, with margins cleared and the
        // builder's gravity, offset and duration applied.
        Toast toast = new Toast(builder.layoutHolder.getView().getContext());
        toast.setDuration(builder.duration);
        toast.setGravity(builder.gravity, 0, builder.yOffset);
        toast.setMargin(0f, 0f);
        toast.setView(builder.layoutHolder.getView());
        builder.updateText();
        toast.show();
    }

    public void showMessage(CharSequence message) {
        builder.setText(message);
        show();
    }


    public View getView() {
        return builder.layoutHolder.getView();
    }

    /**
     * Only changes the text and shows nothing, which suits a view already placed in a layout.
     */
    public void showText(String errorMessage) {
        builder.setText(errorMessage);
    }

    public static class Builder {
        private LayoutHolder layoutHolder;
        private CharSequence text;
        private int duration = Toast.LENGTH_SHORT;
        private int gravity = Gravity.TOP;
        /**
         * -1 means keep the layout's own background; any other value is used as a colour resource
         * id.
         */
        private int backgroundColorRes = -1;
        private int yOffset;
        private TextView messageView;

        private void updateText() {
            // Before build there is no message view, so text is only stored until build or show
            // applies it.
            if (messageView != null) {
                messageView.setText(text);
            }
        }

        public IdCardToast build(Context mContext) {
            layoutHolder = new LayoutHolder(mContext, R.layout.ctid_open_toast_view);
            messageView = (TextView) layoutHolder.findView(R.id.msg);
            if (backgroundColorRes != -1) {
                layoutHolder.getView().setBackgroundColor(mContext.getResources().getColor(backgroundColorRes));
            }
            // A screenWidth of 0 is taken as not yet initialised.
            if (DeviceUtils.screenWidth == 0)
                DeviceUtils.init(mContext);
            messageView.setWidth(DeviceUtils.screenWidth);

            IdCardToast toast = new IdCardToast();
            toast.builder = this;
            return toast;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            updateText();
            return this;
        }

        public Builder setYOffset(int yOffset) {
            this.yOffset = yOffset;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Restores top gravity, the default.
         */
        public Builder resetGravity() {
            gravity = Gravity.TOP;
            return this;
        }
    }
}
