/*
 * Generated subclass that inflates view_error into an ErrorView, either through the build
 * factories or when the framework finishes an XML inflation. Unlike the other generated views, it
 * implements no view-change listener. init_ registers nothing between swapping and restoring the
 * notifier, so the notification after inflation reaches no listener added here.
 */
package qzyd.speed.bmsh.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

import qzyd.speed.nethelper.R;

public final class ErrorView_ extends ErrorView
  implements HasViews
{

  /**
   * Keeps the layout from being inflated twice when both build and the framework call
   * onFinishInflate.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public ErrorView_(Context context) {
    super(context);
    init_();
  }

  public ErrorView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  /**
   * This extra constructor, with a style attribute, passes through to ErrorView and gets a
   * matching build factory.
   */
  public ErrorView_(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init_();
  }

  public static ErrorView build(Context context) {
    ErrorView_ instance = new ErrorView_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.view_error, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // The swap and restore leave the static notifier as it was, since nothing is registered in
    // between.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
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

  public static ErrorView build(Context context, AttributeSet attrs) {
    ErrorView_ instance = new ErrorView_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  /**
   * Each factory calls onFinishInflate at once, so a view created in code has view_error inflated
   * before it is returned.
   */
  public static ErrorView build(Context context, AttributeSet attrs, int defStyleAttr) {
    ErrorView_ instance = new ErrorView_(context, attrs, defStyleAttr);
    instance.onFinishInflate();
    return instance;
  }

}
