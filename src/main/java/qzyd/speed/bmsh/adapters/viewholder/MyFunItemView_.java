/*
 * AndroidAnnotations subclass of MyFunItemView that inflates view_my_fun_item into itself, binds
 * the five child views and then runs init, so the attribute values read earlier reach the views.
 * The superclass constructor has already stored those values before init_ hooks this view to its
 * own notifier. The first onFinishInflate then inflates the layout and fires the notifier, which
 * calls onViewChanged.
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

public final class MyFunItemView_
    extends MyFunItemView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MyFunItemView_(Context context) {
        super(context);
        init_();
    }

    public MyFunItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * A view created in code skips XML inflation, so onFinishInflate is called here to inflate and
     * bind before the view is returned.
     */
    public static MyFunItemView build(Context context) {
        MyFunItemView_ instance = new MyFunItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Guarded so that a second call, first from build and then from the framework, does not
        // inflate the layout twice.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_my_fun_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static MyFunItemView build(Context context, AttributeSet attrs) {
        MyFunItemView_ instance = new MyFunItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivIcon = (ImageView) hasViews.internalFindViewById(R.id.my_fun_item_icon);
        ivRightArrow = (ImageView) hasViews.internalFindViewById(R.id.icon_right_arrow);
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.my_fun_item_title);
        tvBrief = (TextView) hasViews.internalFindViewById(R.id.my_fun_item_brief);
        ivBriefIcon = (ImageView) hasViews.internalFindViewById(R.id.my_fun_item_brief_icon);
        // init must come after the lookups, since each setter it calls uses these fields.
        init();
    }

}
