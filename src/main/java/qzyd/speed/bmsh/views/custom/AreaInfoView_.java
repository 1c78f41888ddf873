/*
 * Generated subclass that inflates item_area into this view and fills AreaInfoView's annotated
 * fields. Construction registers this object as a listener on its own notifier. The first
 * onFinishInflate inflates the layout and fires that notifier, which calls onViewChanged to look
 * up each child by id. The build factories construct the view and call onFinishInflate at once, so
 * code-created rows get their children before bind is used.
 */
package qzyd.speed.bmsh.views.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import qzyd.speed.nethelper.R;

public final class AreaInfoView_ extends AreaInfoView
  implements HasViews, OnViewChangedListener
{

  /**
   * Guards against inflating item_area twice, since onFinishInflate can run both from build and
   * when the framework finishes an XML inflation.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public AreaInfoView_(Context context) {
    super(context);
    init_();
  }

  public AreaInfoView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public static AreaInfoView build(Context context) {
    AreaInfoView_ instance = new AreaInfoView_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.item_area, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Swaps in this view's notifier only for the static registration call, then restores the
    // previous one, so the listener attaches to this instance without disturbing an outer
    // notifier.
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

  public static AreaInfoView build(Context context, AttributeSet attrs) {
    AreaInfoView_ instance = new AreaInfoView_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Runs after inflation; an id missing from the layout leaves its field null.
    mAreaLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.item_area_layout));
    mArea = ((TextView) hasViews.internalFindViewById(R.id.txt_area));
    mImageArea = ((ImageView) hasViews.internalFindViewById(R.id.image_area));
    mChoice = ((TextView) hasViews.internalFindViewById(R.id.choice));
  }

}
