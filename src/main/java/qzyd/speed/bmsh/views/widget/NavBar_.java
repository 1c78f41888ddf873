/*
 * Extends NavBar so that the nav bar layout is inflated into it and its child views are bound to
 * the inherited fields. Each constructor registers the instance with its own change notifier.
 * onFinishInflate then inflates R.layout.view_nav_bar once and fires that notifier. onViewChanged
 * looks up each view, attaches click listeners that forward to the inherited handlers, and finally
 * calls init(). Instances created in code should come from build, which runs onFinishInflate
 * before returning them.
 */
package qzyd.speed.bmsh.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

import qzyd.speed.nethelper.R;

public final class NavBar_
    extends NavBar
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Makes onFinishInflate idempotent, so a repeated call (for example an explicit call after
     * build) never adds the layout's children a second time or rebinds the fields.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier whose only registered listener is this view, so notifyViewChanged
     * reaches this instance alone.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NavBar_(Context context) {
        super(context);
        init_();
    }

    public NavBar_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Used for creation in code, where no xml inflation triggers onFinishInflate; calling it here
     * inflates the layout and binds the views before the instance is returned.
     */
    public static NavBar build(Context context) {
        NavBar_ instance = new NavBar_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Adds the layout's views as children of this nav bar; the notifier fires only after
            // this, so the lookups in onViewChanged can find them.
            inflate(getContext(), R.layout.view_nav_bar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so that the static registration below lands on it,
        // then restores the previous notifier so that whatever was current before stays current
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static NavBar build(Context context, AttributeSet attrs) {
        NavBar_ instance = new NavBar_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is absent from the inflated layout; the null checks
        // below then skip attaching that view's listener instead of failing.
        ivMenuLeft = ((ImageView) hasViews.internalFindViewById(R.id.ivMenuLeft));
        root = hasViews.internalFindViewById(R.id.root);
        mTitleTextView = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        ivMenuRight = ((ImageView) hasViews.internalFindViewById(R.id.ivMenuRight));
        ivMenuRightSecond = ((ImageView) hasViews.internalFindViewById(R.id.ivMenuRightSecond));
        tvMenuRight = ((TextView) hasViews.internalFindViewById(R.id.tvMenuRight));
        tvMenuRightSecond = ((TextView) hasViews.internalFindViewById(R.id.tvMenuRightSecond));
        vBottomLine = hasViews.internalFindViewById(R.id.v_title_bar_bottom_line);
        if (ivMenuLeft!= null) {
            ivMenuLeft.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NavBar_.this.onLeftMenuClick(view);
                }

            }
            );
        }
        if (ivMenuRight!= null) {
            ivMenuRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NavBar_.this.onRightMenuClick(view);
                }

            }
            );
        }
        if (ivMenuRightSecond!= null) {
            ivMenuRightSecond.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NavBar_.this.onRightSecondMenuCLick(view);
                }

            }
            );
        }
        if (tvMenuRight!= null) {
            tvMenuRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NavBar_.this.onRightTxMenuClick(view);
                }

            }
            );
        }
        if (tvMenuRightSecond!= null) {
            tvMenuRightSecond.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NavBar_.this.onRightTxSecondMenuClick(view);
                }

            }
            );
        }
        // Runs last so that the inherited init() sees every view field already bound.
        init();
    }

}
