/*
 * Stacks up to three inflated layouts in one FrameLayout and keeps at most one of them visible. A
 * Builder collects layout ids, build() inflates each non-zero id into the frame as a hidden child,
 * and showContent, showEmpty and showLoading then switch visibility. The caller places getView()
 * into its own hierarchy; the three views stay owned by the frame.
 */
package com.chinamobile.mcloud.transfer.statuslayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * One place that shows either the content, the empty state or the loading state of a screen,
 * each from its own layout.
 */
public class StatusLayout {

    private final FrameLayout root;
    private final View content;
    private final View empty;
    private final View loading;

    /**
     * Inflation order sets the stacking order in the frame: content at the bottom, loading on top.
     */
    private StatusLayout(Builder b) {
        root = new FrameLayout(b.context);
        LayoutInflater inflater = LayoutInflater.from(b.context);
        content = add(inflater, b.contentLayout);
        empty = add(inflater, b.emptyLayout);
        loading = add(inflater, b.loadingLayout);
    }

    private View add(LayoutInflater inflater, int layoutId) {
        // A zero id means that state was never set on the Builder, so it yields null; show() skips
        // null views, so asking for that state hides the others and shows nothing.
        if (layoutId == 0) return null;
        // Inflated against root so the frame's layout params are used, but not attached here;
        // addView attaches it.
        View v = inflater.inflate(layoutId, root, false);
        v.setVisibility(View.GONE);
        root.addView(v);
        return v;
    }

    public static Builder from(Context context) {
        return new Builder(context);
    }

    public View getView() {
        return root;
    }

    private void show(View which) {
        // Every view is visited on each switch, so two states are never left visible together.
        for (View v : new View[]{content, empty, loading}) {
            if (v != null) v.setVisibility(v == which ? View.VISIBLE : View.GONE);
        }
    }

    public void showContent() {
        show(content);
    }

    public void showEmpty() {
        show(empty);
    }

    public void showLoading() {
        show(loading);
    }

    /**
     * Ids start at 0, which means no layout for that state.
     */
    public static class Builder {
        private final Context context;
        private int contentLayout;
        private int emptyLayout;
        private int loadingLayout;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setContentLayout(int layoutId) {
            contentLayout = layoutId;
            return this;
        }

        public Builder setEmptyLayout(int layoutId) {
            emptyLayout = layoutId;
            return this;
        }

        public Builder setLoadingLayout(int layoutId) {
            loadingLayout = layoutId;
            return this;
        }

        public StatusLayout build() {
            return new StatusLayout(this);
        }
    }
}
