/*
 * Shows a numeric on-screen keyboard as a bottom popup for a target view, with the digits 0–9
 * placed in a freshly shuffled order on every showKeyboard call. attachWindow must run first to
 * capture the activity's decor and content views. showKeyboard then binds the digits, shows the
 * popup and, in portrait, scrolls the content view up so the target stays above the keyboard. Key
 * presses are fed to the target as key-down events when it is an EditText, and are also reported
 * through KeyInputListener; arrow-down and delete fall back to built-in behaviour when no listener
 * is set. Dismissing scrolls the content back by the stored offset before calling the client's
 * dismiss listener.
 */
package cn.galtatix.lib_open.ui.lib_authcode;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.galtatix.common.lib.util.LayoutHolder;
import cn.galtatix.common.lib.util.LogUtils2;
import cn.galtatix.common.lib.util.ObjectUtils;
import cn.galtatix.lib_open.R;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class AuthCodeKeyboard<V extends View> extends PopupWindow implements View.OnClickListener {
    private View.OnClickListener arrowDownListener;
    private View.OnClickListener confirmListener;
    private View.OnClickListener deleteListener;
    private View.OnLongClickListener deleteLongClickListener;
    private OnDismissListener dismissListener;
    private KeyInputListener keyInputListener;

    private View decorView;
    private View contentView;
    /**
     * Distance the content view is currently scrolled up for the keyboard; it is written by the
     * delayed task in showKeyboard, then undone and reset to zero on dismiss.
     */
    int scrollOffset = 0;
    /**
     * Extra gap kept between the target and the keyboard, taken from ObjectUtils.dpToPx for 10.
     */
    private int keyboardMargin = 0;

    private LayoutHolder keyboardLayout;
    /**
     * Digit keys in row order, as found by collectKeyViews; a key's index in this list decides
     * which shuffled digit it shows.
     */
    private ArrayList<TextView> keyViews;

    private View arrowDownView, confirmView, deleteView;
    private ViewGroup keysContainer;
    /**
     * View the keyboard currently types into; it is replaced on each showKeyboard call.
     */
    V target;

    AuthCodeKeyboard(Context context) {
        keyboardLayout = new LayoutHolder(context, R.layout.ctid_open_layout_keyboard_view);
        arrowDownView = keyboardLayout.findView(R.id.arrow_down);
        confirmView = keyboardLayout.findView(R.id.confirm);
        deleteView = keyboardLayout.findView(R.id.del);
        keysContainer = (ViewGroup) keyboardLayout.findView(R.id.keys);

        // Must run before any showKeyboard call, because bindKeyValues indexes into keyViews.
        collectKeyViews();

        keyboardMargin = ObjectUtils.dpToPx(context, 10.0F);

        bindClickListeners();

        setContentView(keyboardLayout.getView());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With the popup focusable and outside touches enabled, a tap outside dismisses it, which
        // also runs the scroll restore below.
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.keyboard_anim);
    }

    private void bindClickListeners() {
        // bind event for arrow down
        arrowDownView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (arrowDownListener != null) {
                    arrowDownListener.onClick(view);
                } else {
                    // Without a client listener the arrow simply closes the keyboard.
                    dismiss();
                }
            }
        });
        // bind event for confirm button
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (confirmListener != null) {
                    confirmListener.onClick(view);
                }
            }
        });
        // bind event for del button
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (deleteListener != null) {
                    deleteListener.onClick(view);
                } else {
                    // Default delete removes the one character just before the cursor and moves
                    // the cursor back one place; e.g. "1234" with the cursor at 2 becomes "134"
                    // with the cursor at 1. Nothing happens at position 0 or for targets that are
                    // not EditText.
                    if (target instanceof EditText) {
                        EditText editText = (EditText) ObjectUtils.cast(target);
                        int index = editText.getSelectionStart();
                        if (index > 0) {
                            String text = editText.getText().toString();
                            editText.setText(text.substring(0, index - 1) + text.substring(editText.getSelectionStart(), text.length()));
                            editText.setSelection(index - 1, index - 1);
                        }
                    }
                }
            }
        });
        deleteView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View view) {
                boolean consumed = false;
                if (deleteLongClickListener != null) {
                    consumed = deleteLongClickListener.onLongClick(view);
                } else {
                    if (target instanceof EditText) {
                        EditText editText = (EditText) ObjectUtils.cast(target);
                        editText.setText("");
                    }
                }
                return consumed;
            }
        });
        // bind event for dismiss
        super.setOnDismissListener(new OnDismissListener() {
            @Override public void onDismiss() {
                LogUtils2.debug("ctcdev", "onDismiss: " + scrollOffset);
                if (scrollOffset > 0) {
                    // Zeroing the offset before scrolling back means a second dismiss finds
                    // nothing left to undo.
                    int tmp = scrollOffset;
                    scrollOffset = 0;
                    scrollContent(-tmp);
                }
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * Looks only one level deep: direct LinearLayout children of the keys container, then their
     * direct TextView children, so nested or non-row keys are skipped.
     */
    private void collectKeyViews() {
        keyViews = new ArrayList<>();
        int len = keysContainer.getChildCount();
        for (int i = 0; i < len; i++) {
            if (keysContainer.getChildAt(i) instanceof LinearLayout) {
                LinearLayout keyRow = (LinearLayout) ObjectUtils.cast(keysContainer.getChildAt(i));
                int rowChildCount = keyRow.getChildCount();
                for (int j = 0; j < rowChildCount; j++) {
                    if (keyRow.getChildAt(j) instanceof TextView) {
                        keyViews.add((TextView) keyRow.getChildAt(j));
                    }
                }
            }
        }
    }

    /**
     * 计算滚动的距离
     */
    int computeScrollDistance() {
        // Compares the target's top on screen with the line the keyboard reaches up to: content
        // height minus the visible frame's top minus the keyboard height. E.g. content 1800, frame
        // top 60 and keyboard 600 give 1140; a target at y 1300 leaves 160, so the result is 160
        // plus the margin, while a target at y 1000 gives a negative value and no scroll.
        int PosOfEditInScreen[] = new int[2];
        target.getLocationOnScreen(PosOfEditInScreen);

        int PosOfContentInScreen[] = new int[2];
        decorView.getLocationOnScreen(PosOfContentInScreen);

        // 获得屏幕高度与键盘的高度
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int screenHeight = contentView.getHeight() - rect.top - keyboardLayout.getView().getHeight();

        int roomRemains = PosOfEditInScreen[1] - screenHeight;

        int mScrollDistance = 0;
        if (roomRemains > 0) {
            mScrollDistance = roomRemains + keyboardMargin;
        } else if (roomRemains == 0) {
            mScrollDistance = keyboardMargin;
        }
        LogUtils2.debug("ctcdev", "mScrollDistance: " + roomRemains + " " + mScrollDistance);
        return mScrollDistance;
    }

    /**
     * 内容界面移动指定的距离
     */
    void scrollContent(int dist) {
        // A zero distance or a missing content view is ignored, so the dismiss restore does
        // nothing before attachWindow.
        if (dist == 0 || contentView == null) {
            return;
        }
        contentView.scrollBy(0, dist);
    }

    /**
     * attach keyboard to the given activity
     */
    public void attachWindow(Activity activity) {
        Window window = activity.getWindow();
        // Keeps the system soft keyboard hidden so it does not open alongside this popup.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        decorView = window.getDecorView();
        // The content view is what gets scrolled to keep the target visible; decorView anchors the
        // popup and supplies the visible frame.
        contentView = window.findViewById(Window.ID_ANDROID_CONTENT);
    }

    /**
     * show keyboard for the target {@code V} <br>
     * this method must be invoked after {@link #attachWindow}
     */
    public void showKeyboard(V target) {
        if (target == null)
            return;
        // A null target was already ignored above; a missing window is a usage error instead.
        if (decorView == null)
            throw new IllegalStateException("ensure method attachWindow has been invoke!!!");
        this.target = target;
        // Digits are reshuffled on each show, so key positions change every time the keyboard
        // opens.
        bindKeyValues();
        showAtLocation(decorView, Gravity.BOTTOM, 0, 0);

        Context context = target.getContext();
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        int orientation = configuration.orientation;
        // Scrolling happens only in portrait; in other orientations the content is left in place.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The delay gives the just-shown popup time to lay out, since computeScrollDistance
            // reads its height.
            target.postDelayed(new Runnable() {
                @Override public void run() {
                    scrollOffset = computeScrollDistance();
                    scrollContent(scrollOffset);
                }
            }, 100);
        }
    }

    // override the super class's
    @Override public void setOnDismissListener(OnDismissListener onDismissListener) {
        // Stored rather than passed to super; the internal dismiss handler calls it after
        // restoring the scroll.
        dismissListener = onDismissListener;
    }

    public void setDeleteListener(View.OnClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setDeleteLongClickListener(View.OnLongClickListener deleteLongClickListener) {
        this.deleteLongClickListener = deleteLongClickListener;
    }

    public void setKeyInputListener(KeyInputListener keyInputListener) {
        this.keyInputListener = keyInputListener;
    }

    private void bindKeyValues() {
        List<Integer> values = new ArrayList<>();
        List<KeyTag> keys = new LinkedList<>();
        // Each tag pairs the key code sent to an EditText with the digit shown and reported.
        keys.add(new KeyTag(KeyEvent.KEYCODE_0, 0));
        keys.add(new KeyTag(KeyEvent.KEYCODE_1, 1));
        keys.add(new KeyTag(KeyEvent.KEYCODE_2, 2));
        keys.add(new KeyTag(KeyEvent.KEYCODE_3, 3));
        keys.add(new KeyTag(KeyEvent.KEYCODE_4, 4));
        keys.add(new KeyTag(KeyEvent.KEYCODE_5, 5));
        keys.add(new KeyTag(KeyEvent.KEYCODE_6, 6));
        keys.add(new KeyTag(KeyEvent.KEYCODE_7, 7));
        keys.add(new KeyTag(KeyEvent.KEYCODE_8, 8));
        keys.add(new KeyTag(KeyEvent.KEYCODE_9, 9));

        // shuffle the keys into an unpredictable order
        Collections.shuffle(keys, new SecureRandom());

        // Requires at least ten key views; the first ten in row order get the shuffled digits, and
        // any further views are left untouched.
        for (int i = 0; i < keys.size(); i++) {
            KeyTag key = keys.get(i);
            // set tag value
            keyViews.get(i).setTag(key);
            // set text value
            keyViews.get(i).setText(key.digit + "");
            // bind event
            keyViews.get(i).setOnClickListener(this);
        }

        keys.clear();
    }

    @Override public void onClick(View view) {
        // Only views tagged by bindKeyValues react; other clicks routed here are ignored.
        if (view.getTag() instanceof KeyTag) {
            KeyTag keyTag = (KeyTag) view.getTag();
            if (target instanceof EditText) {
                EditText editText = (EditText) ObjectUtils.cast(target);
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyTag.keyCode);
                // The digit reaches the EditText as a key-down event through its own onKeyDown, so
                // the field's key handling does the insertion.
                editText.onKeyDown(keyTag.keyCode, event);
            }
            if (keyInputListener != null) {
                // The listener is told as well, whether or not the target is an EditText.
                keyInputListener.onKeyInput(keyTag.digit + "");
            }
        }
    }

    /**
     * Tag stored on each digit view, pairing the Android key code with the digit it types.
     */
    private static class KeyTag {
        int keyCode;
        int digit;

        KeyTag(int keyCode, int digit) {
            this.keyCode = keyCode;
            this.digit = digit;
        }
    }

    /**
     * Receives each pressed digit as a one-character string.
     */
    interface KeyInputListener {
        void onKeyInput(String key);
    }
}
