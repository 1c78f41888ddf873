/*
 * Subclass that inflates item_forestget_addfriend_gv into itself and assigns the parent's
 * @ViewById fields. The constructors register this view with its own OnViewChangedNotifier. build,
 * or a framework call to onFinishInflate, then inflates the layout once and notifies that
 * notifier, which calls onViewChanged to look up the four views. Creating instances through build
 * ensures the fields are set before bind.
 */
package qzyd.speed.bmsh.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import qzyd.speed.nethelper.R;

public final class ItemAddFriendView_ extends ItemAddFriendView implements HasViews, OnViewChangedListener {

    /**
     * Prevents a second inflation if onFinishInflate is reached both from build and from the
     * framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemAddFriendView_(Context context) {
        super(context);
        init_();
    }

    public ItemAddFriendView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ItemAddFriendView build(Context context) {
        ItemAddFriendView_ instance = new ItemAddFriendView_(context);
        // A view constructed in code does not get onFinishInflate on its own, so build calls it to
        // inflate the layout and fill in the fields.
        instance.onFinishInflate();
        return instance;
    }

    public static ItemAddFriendView build(Context context, AttributeSet attrs) {
        ItemAddFriendView_ instance = new ItemAddFriendView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_forestget_addfriend_gv, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier the current one only while registering, then restores the
        // previous notifier so other views being set up are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a mismatched id and type fails with ClassCastException at the
        // assignment in onViewChanged.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivHeadPortrait = (CircleImageView) hasViews.internalFindViewById(R.id.iv_head_portrait);
        tvName = (TextView) hasViews.internalFindViewById(R.id.tv_name);
        btnAddriend = (Button) hasViews.internalFindViewById(R.id.btn_add_friend);
        tv_golds_num = (TextView) hasViews.internalFindViewById(R.id.tv_golds_num);
    }

}
