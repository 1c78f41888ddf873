package qzyd.speed.bmsh.identity.widgets;

import android.support.v7.widget.RecyclerView;

/**
 * Base of the lists shown in a PullRecyclerView.
 */
public abstract class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
