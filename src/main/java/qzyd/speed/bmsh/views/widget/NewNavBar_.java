/*
 * Subclass of NewNavBar that inflates R.layout.identy_nav_bar into itself and binds its views.
 * Construction first runs NewNavBar's initAttr inside super, then registers this instance with its
 * own notifier. onFinishInflate inflates once and fires the notifier. onViewChanged binds the
 * eight view fields, wires the five menu clicks to NewNavBar's handlers and calls init() to apply
 * the stored attributes. Instances created in code should come from build, which performs the
 * inflation before returning them.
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

public final class NewNavBar_
    extends NewNavBar
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Makes onFinishInflate idempotent, so calling it again never re-inflates the layout, rebinds
     * the fields or reapplies the xml attributes.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NewNavBar_(Context context) {
        super(context);
        // super(context) has already run initAttr, so the attribute fields hold their values
        // before this view is registered for binding.
        init_();
    }

    public NewNavBar_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * For views made in code, which no xml inflation finishes; calling onFinishInflate here binds
     * the views so the setters can be used immediately.
     */
    public static NewNavBar build(Context context) {
        NewNavBar_ instance = new NewNavBar_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Adds the layout's children to this view before the notifier fires, so the lookups in
            // onViewChanged can find them.
            inflate(getContext(), R.layout.identy_nav_bar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier only for the registration call, then restores the
        // notifier that was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static NewNavBar build(Context context, AttributeSet attrs) {
        NewNavBar_ instance = new NewNavBar_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is absent from the layout; the null checks below then
        // skip that view's click listener.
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
                    NewNavBar_.this.onLeftMenuClick(view);
                }

            }
            );
        }
        if (ivMenuRight!= null) {
            ivMenuRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewNavBar_.this.onRightMenuClick(view);
                }

            }
            );
        }
        if (ivMenuRightSecond!= null) {
            ivMenuRightSecond.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewNavBar_.this.onRightSecondMenuCLick(view);
                }

            }
            );
        }
        if (tvMenuRight!= null) {
            tvMenuRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewNavBar_.this.onRightTxMenuClick(view);
                }

            }
            );
        }
        if (tvMenuRightSecond!= null) {
            tvMenuRightSecond.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewNavBar_.this.onRightTxSecondMenuClick(view);
                }

            }
            );
        }
        // Runs last because NewNavBar's setters dereference these fields without null checks; an
        // id missing from the layout would make init() throw here.
        init();
    }

}
