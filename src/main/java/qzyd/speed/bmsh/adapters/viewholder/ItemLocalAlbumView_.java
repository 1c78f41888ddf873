/*
 * Concrete AndroidAnnotations subclass of ItemLocalAlbumView. It inflates item_local_album into
 * itself once, then looks up the three child views and assigns them to the inherited fields.
 * Construction registers this view as a listener on its own notifier, and onFinishInflate later
 * inflates the layout and fires that notifier, which calls onViewChanged. Use build rather than a
 * constructor when creating it in code.
 */
package qzyd.speed.bmsh.adapters.viewholder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import qzyd.speed.nethelper.R;

public final class ItemLocalAlbumView_
    extends ItemLocalAlbumView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemLocalAlbumView_(Context context) {
        super(context);
        init_();
    }

    public ItemLocalAlbumView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Calls onFinishInflate directly because a view made in code is never inflated from XML, so
     * the framework would not call it and the child fields would stay null.
     */
    public static ItemLocalAlbumView build(Context context) {
        ItemLocalAlbumView_ instance = new ItemLocalAlbumView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag means the layout is inflated only once, even if onFinishInflate runs both from
        // build and from the framework.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_local_album, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the static register call attaches to it, then
        // restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static ItemLocalAlbumView build(Context context, AttributeSet attrs) {
        ItemLocalAlbumView_ instance = new ItemLocalAlbumView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivIcon = (ImageView) hasViews.internalFindViewById(R.id.local_album_icon);
        tvAlbumName = (TextView) hasViews.internalFindViewById(R.id.local_album_name);
        tvCounts = (TextView) hasViews.internalFindViewById(R.id.local_album_counts);
    }

}
