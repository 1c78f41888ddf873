// Stand-in for the (modified) Android-PullToRefresh library's LoadingLayout: the header or footer of a
// pull-to-refresh view, an icon and a label that follows the pull state.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadingLayout extends FrameLayout implements ILoadingLayout {

    private final ImageView icon;
    private final TextView label;
    private final TextView subLabel;
    private CharSequence pullLabel = "";
    private CharSequence refreshingLabel = "";
    private CharSequence releaseLabel = "";

    public LoadingLayout(Context context) {
        super(context);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        label = new TextView(context);
        subLabel = new TextView(context);
        texts.addView(label);
        texts.addView(subLabel);
        row.addView(icon);
        row.addView(texts);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void setTextColor(int color) {
        label.setTextColor(color);
        subLabel.setTextColor(color);
    }

    /** Shows the label for the pull state: pulling, ready to release, or refreshing. */
    void showState(boolean refreshing, boolean release) {
        label.setText(refreshing ? refreshingLabel : release ? releaseLabel : pullLabel);
        // The layout is hidden unless refreshing, so the pull and release labels never show in
        // this stub, whereas the library shows them in the header while the user drags.
        setVisibility(refreshing ? VISIBLE : GONE);
    }

    public CharSequence getLabel() {
        return label.getText();
    }

    @Override
    public void setLastUpdatedLabel(CharSequence text) {
        subLabel.setText(text);
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    @Override
    public void setPullLabel(CharSequence text) {
        pullLabel = text;
    }

    @Override
    public void setRefreshingLabel(CharSequence text) {
        refreshingLabel = text;
    }

    @Override
    public void setReleaseLabel(CharSequence text) {
        releaseLabel = text;
    }
}
