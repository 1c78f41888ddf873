/*
 * Inflates one layout when constructed, then serves lookups of its child views and hands out the
 * inflated root.
 */
package app.auth.common.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Inflates a layout once and looks up its views.
 */
public class ViewBuilder {
    private final View view;

    public ViewBuilder(Context context, int layoutId) {
        // With a null parent, the root's layout_* attributes are not applied until the view is
        // added somewhere.
        view = LayoutInflater.from(context).inflate(layoutId, null);
    }

    public <V extends View> V findView(int id) {
        return view.findViewById(id);
    }

    public View build() {
        return view;
    }
}
