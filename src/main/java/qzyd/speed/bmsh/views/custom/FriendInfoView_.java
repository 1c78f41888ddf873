/*
 * Generated subclass that inflates item_friend_child into this view and fills FriendInfoView's
 * annotated fields. Each constructor registers this object on its own notifier. The first
 * onFinishInflate inflates the layout and fires the notifier, which calls onViewChanged to look up
 * every child by id. The build factories construct the view and call onFinishInflate right away,
 * so a row created in code has its children in place before bind touches them.
 */
package qzyd.speed.bmsh.views.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import qzyd.speed.nethelper.R;

public final class FriendInfoView_ extends FriendInfoView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate, so a later call from the framework or a second build step
     * does not inflate the layout again and duplicate the children.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FriendInfoView_(Context context) {
        super(context);
        init_();
    }

    public FriendInfoView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Use this factory rather than the constructor when creating rows in code; the constructor
     * alone leaves every view field null until onFinishInflate runs.
     */
    public static FriendInfoView build(Context context) {
        FriendInfoView_ instance = new FriendInfoView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_friend_child, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The previous notifier is restored right after registering, so only this instance's
        // notifier holds the listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings({
            "unchecked",
            "TypeParameterUnusedInFormals"
    })
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static FriendInfoView build(Context context, AttributeSet attrs) {
        FriendInfoView_ instance = new FriendInfoView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup reads from the freshly inflated layout; the image id comes from another
        // library's R class, so the layout must use that id for mImage to be found.
        mImage = ((ImageView) hasViews.internalFindViewById(com.joker.api.R.id.image));
        mNick = ((TextView) hasViews.internalFindViewById(R.id.nick));
        mStep = ((TextView) hasViews.internalFindViewById(R.id.step));
        mPhone = ((TextView) hasViews.internalFindViewById(R.id.phone));
        mBtn = ((TextView) hasViews.internalFindViewById(R.id.btn));
        mBox = ((CheckBox) hasViews.internalFindViewById(R.id.cb_aggre));
        mIsNew = ((ImageView) hasViews.internalFindViewById(R.id.iv_new_img));
        mFriendLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.friend_layout));


    }

}
