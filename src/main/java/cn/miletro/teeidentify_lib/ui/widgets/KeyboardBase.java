/*
 * Popup digit keypad shown at the bottom of an activity window for one anchor view at a time. show
 * binds it to the activity's decor and content views. attachTo relabels the keys with a
 * SecureRandom shuffle of 0 to 9, shows the popup and scrolls the content up by the overlap it
 * computes; dismissing undoes that scroll. Each press goes first to the KeyListeners, and only a
 * key that none of them consumes reaches the Listeners and the anchor as a synthetic key event.
 */
package cn.miletro.teeidentify_lib.ui.widgets;

import android.app.Activity;
import android.content.Context;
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

import com.miletro.teeidentify_lib.R;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.miletro.teeidentify_lib.util.ActivityUtils;

/**
 * Secure digit keypad shown at the bottom of an activity for one anchor view. The digits are
 * shuffled on every attach; key presses go to the key listeners (digits) and the delete listener,
 * and the content scrolls up by {@link #offset} so the anchor stays visible.
 */
public class KeyboardBase<V extends View> extends PopupWindow {

    /**
     * Receives the typed digits.
     */
    public interface Listener {
        void addText(String text);
    }

    /**
     * Handles one kind of key: a digit key ("0".."9") or the delete key ("del").
     */
    public interface KeyListener {
        /**
         * Returning true consumes the key, so later key listeners, the Listeners and the anchor do
         * not see it.
         */
        boolean onKey(String key);
    }

    /**
     * The view being typed into; each attachTo replaces it.
     */
    protected V anchor;
    /**
     * Pixels the content view is scrolled up right now. It is undone on dismiss and before each
     * re-show, so scrolls never add up.
     */
    protected int offset;

    private final View keyboardView;
    /**
     * Digit keys in layout order, row by row; attachTo relabels them.
     */
    private final List<TextView> keys = new ArrayList<>();
    private final List<KeyListener> keyListeners = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();
    private View.OnClickListener confirmListener;
    /**
     * decorView and contentView stay null until show runs. Without them attachTo relabels the keys
     * but shows nothing.
     */
    private View decorView;
    private View contentView;

    public KeyboardBase(Context context) {
        keyboardView = View.inflate(context, R.layout.ctid_identify_layout_keyboard_view, null);
        ViewGroup rows = keyboardView.findViewById(R.id.keys);
        // Only TextViews with no id inside LinearLayout rows count as digit keys, so views with an
        // id, such as del and confirm, are left out and wired below.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof LinearLayout) {
                LinearLayout row = (LinearLayout) rows.getChildAt(i);
                for (int j = 0; j < row.getChildCount(); j++) {
                    if (row.getChildAt(j) instanceof TextView && row.getChildAt(j).getId() == View.NO_ID) {
                        keys.add((TextView) row.getChildAt(j));
                    }
                }
            }
        }
        keyboardView.findViewById(R.id.del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                press("del");
            }
        });
        keyboardView.findViewById(R.id.arrow_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        keyboardView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a confirm listener, the confirm key just closes the keypad.
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        setContentView(keyboardView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        // PopupWindow keeps a single dismiss listener, so a later setOnDismissListener call would
        // replace this undo of the scroll.
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                scrollBy(-offset);
                offset = 0;
            }
        });
    }

    public void addKeyListener(KeyListener listener) {
        keyListeners.add(listener);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    /**
     * Binds the keypad to the activity's window; the system keyboard stays hidden there.
     */
    public void show(Activity activity) {
        Window window = activity.getWindow();
        // Keeps the system keyboard from opening over the same window.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        decorView = window.getDecorView();
        contentView = window.findViewById(Window.ID_ANDROID_CONTENT);
    }

    /**
     * Shows the keypad for the anchor with freshly shuffled digits.
     */
    public void attachTo(V anchor) {
        this.anchor = anchor;
        // Binds lazily to the anchor's activity. An anchor whose context is not an Activity needs
        // show called first, or no popup appears.
        if (decorView == null && anchor.getContext() instanceof Activity) {
            show((Activity) anchor.getContext());
        }
        List<Integer> digits = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            digits.add(i);
        }
        // A new unpredictable key order is drawn on every attach.
        Collections.shuffle(digits, new SecureRandom());
        // Each key gets a fresh listener that captures its new digit. If the layout has more than
        // ten keys, the extra ones keep their old text and listener.
        for (int i = 0; i < keys.size() && i < digits.size(); i++) {
            final String digit = String.valueOf(digits.get(i));
            keys.get(i).setText(digit);
            keys.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    press(digit);
                }
            });
        }
        if (decorView != null) {
            // Undoes the previous scroll first, so getCurrentOffset measures the anchor at its
            // unscrolled place.
            scrollBy(-offset);
            offset = 0;
            showAtLocation(decorView, Gravity.BOTTOM, 0, 0);
            offset = getCurrentOffset();
            scrollBy(offset);
        }
    }

    private void press(String key) {
        // Key listeners run in the order they were added; the first one to return true ends the
        // handling.
        for (KeyListener l : keyListeners) {
            if (l.onKey(key)) {
                return;
            }
        }
        // An unconsumed digit reaches every Listener and, for an EditText anchor, its onKeyDown.
        // An unconsumed delete reaches only an EditText anchor, as KEYCODE_DEL.
        if (!"del".equals(key)) {
            for (Listener l : listeners) {
                l.addText(key);
            }
            if (anchor instanceof EditText) {
                // KEYCODE_0 to KEYCODE_9 are consecutive, so digit 7 maps to KEYCODE_0 + 7, which
                // is KEYCODE_7.
                int code = KeyEvent.KEYCODE_0 + Integer.parseInt(key);
                ((EditText) anchor).onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
            }
        } else if (anchor instanceof EditText) {
            ((EditText) anchor).onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
    }

    /**
     * How far the content must move up so the anchor's bottom clears the keypad (0 if it does).
     */
    protected int getCurrentOffset() {
        // Nothing needs to move before show and attachTo have set these views.
        if (anchor == null || decorView == null || contentView == null) {
            return 0;
        }
        int[] pos = new int[2];
        anchor.getLocationOnScreen(pos);
        Rect frame = new Rect();
        decorView.getWindowVisibleDisplayFrame(frame);
        // Measures with the decor width and an unbounded height to get the keypad's height before
        // it is laid out.
        keyboardView.measure(View.MeasureSpec.makeMeasureSpec(decorView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int visibleBottom = contentView.getHeight() - keyboardView.getMeasuredHeight();
        // Example: content height 1800 and keypad height 600 give visibleBottom 1200. An anchor at
        // y 1100 with height 150 ends at 1250, so overlap is 50, and at density 3 the 10 dp margin
        // adds 30 for an offset of 80. An anchor ending at or above 1200 gives 0.
        int overlap = pos[1] + anchor.getHeight() - visibleBottom;
        return overlap > 0 ? overlap + ActivityUtils.dpToPx(anchor.getContext(), 10) : 0;
    }

    protected void scrollBy(int dy) {
        // A positive dy moves the content up. Zero is skipped, and nothing moves before show has
        // set contentView.
        if (dy != 0 && contentView != null) {
            contentView.scrollBy(0, dy);
        }
    }
}
