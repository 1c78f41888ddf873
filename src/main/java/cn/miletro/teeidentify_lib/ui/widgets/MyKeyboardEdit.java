/*
 * An EditText that blocks the system soft keyboard, long presses and the text selection menu,
 * taking input from one keyboard shared across the process. Every instance gets the same
 * SharedKeyboard. Attaching the field to a window shows that keyboard for the host Activity and
 * hides any system input method. Each touch points the shared keyboard at the touched field. If
 * the keyboard is already visible, moving to a different field scrolls by the current offset
 * instead of showing the keyboard again.
 */
package cn.miletro.teeidentify_lib.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Method;

import cn.miletro.teeidentify_lib.util.ActivityUtils;
import cn.miletro.teeidentify_lib.util.Logger;

/**
 * 安全键盘控件
 * <p>
 * <ul>
 * <li>屏蔽系统输入法与长按事件</li>
 * </ul>
 */
public class MyKeyboardEdit extends EditText {

  /**
   * One keyboard serves every MyKeyboardEdit in the process. It is built with the application
   * context of the first caller.
   */
  private static class SharedKeyboard extends KeyboardBase<EditText> {
    private static SharedKeyboard instance;

    /**
     * Lazy singleton: the unlocked null check skips locking once the instance exists, and the
     * synchronized createInstance checks again so only one keyboard is built. It keeps the
     * application context, not the caller's.
     */
    public static SharedKeyboard getInstance(Context context) {
      if (instance == null) {
        createInstance(context);
      }
      return instance;
    }

    private static synchronized void createInstance(Context context) {
      if (instance == null) {
        instance = new SharedKeyboard(context.getApplicationContext());
      }
    }

    public SharedKeyboard(Context context) {
      super(context);
    }

    @Override
    public void attachTo(EditText anchor) {
      // Compared before this.anchor is overwritten below; the stored anchor is the wrapped field
      // returned by ActivityUtils.wrapEditText.
      boolean same = this.anchor == anchor;
      this.anchor = ActivityUtils.wrapEditText(anchor);
      anchor.requestFocus();
      anchor.requestFocusFromTouch();

      Logger.debug("ctcdev", "show: " + isShowing());

      if (isShowing()) { // 键盘已显示则适应键盘位置
        // While the keyboard is shown and a different field is touched, the view is scrolled by
        // getCurrentOffset and offset grows by each such scroll.
        if (!same) {
          int newOffset = getCurrentOffset();
          scrollBy(newOffset);
          this.offset += newOffset;
        }
      } else {
        // When the keyboard is hidden, the base class attaches it and shows it.
        super.attachTo(anchor);
      }
    }

  }

  private SharedKeyboard keyboard;

  public MyKeyboardEdit(Context context) {
    super(context);
    init();
  }

  public MyKeyboardEdit(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public MyKeyboardEdit(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // super still places the cursor. Returning false marks the event as not consumed, so for a
    // down event the rest of that gesture is not delivered here.
    super.onTouchEvent(event);
    keyboard.attachTo(this);
    return false;
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Requires the view's context to be an Activity; any other context fails this cast with
    // ClassCastException.
    keyboard.show((Activity) getContext());
    hideSystemKeyboard();
  }

  private void init() {
    keyboard = SharedKeyboard.getInstance(getContext());
    setLongClickable(false);
    // Blocks the full-screen extract editor. The selection callback replaces the default text
    // selection action mode.
    setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    disableSoftInput();
    setCustomSelectionActionModeCallback(new SelectionCallback(this));
  }

  private void hideSystemKeyboard() {
    // A null token means the view is not in a window yet, so there is nothing to hide.
    if (getWindowToken() != null) {
      InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  private void disableSoftInput() { // 禁用系统输入法
    // API 10 and below: TYPE_NULL is used instead, which stops the field from taking any input
    // type at all.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
      setInputType(InputType.TYPE_NULL);
      return;
    }

    try {
      // Both method names are tried by reflection, and each failure is ignored, so whichever one
      // the running platform has takes effect.
      Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
      method.setAccessible(true);
      method.invoke(this, false);
    } catch (Exception e) {
      // ignore
    }
    try {
      Method method = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
      method.setAccessible(true);
      method.invoke(this, false);
    } catch (Exception e) {
      // ignore
    }
  }

}
