/*
 * Provides a popup number pad anchored at the bottom of the window, with its ten digit keys placed
 * in a new order each time it is shown. The constructor inflates the layout, collects the key text
 * views and wires the arrow, confirm, delete and dismiss listeners. attachWindow must then be
 * called with the activity, because show throws without it. On a key press, the digit goes to an
 * EditText anchor as a key-down event and to the KeyInputListener as a string. Subclasses fix the
 * anchor view type, and the helper listener classes read this class's package-private fields.
 */
package cn.galtatix.lib_identify.ui.widgets;

import app.auth.common.util.AppInfoUtil;
import app.auth.common.util.ViewBuilder;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public abstract class KeyboardPopupWindow<V extends View> extends PopupWindow
        implements View.OnClickListener {

    private ViewBuilder builder;

    private View arrowDownView;

    private View confirmView;

    V anchorView;

    private View decorView;

    private View contentView;

    private ViewGroup keysContainer;

    private View deleteView;

    private ArrayList<TextView> keyTextViews;

    private KeyInputListener keyInputListener;

    View.OnClickListener deleteListener;

    View.OnClickListener cancelListener;

    View.OnClickListener confirmListener;

    View.OnLongClickListener longClickListener;

    int scrollOffset = 0;

    /**
     * Holds 10 dp in pixels; computeOffset adds it to any positive offset.
     */
    private int margin = 0;


    /**
     * keysContainer must be found before collectKeyViews runs, since that method walks its
     * children.
     */
    KeyboardPopupWindow(Context context)  {
        builder = new ViewBuilder(context, R.layout.ctid_identify_layout_keyboard_view);
        arrowDownView = builder.findView(R.id.arrow_down);
        confirmView = builder.findView(R.id.confirm);
        deleteView = builder.findView(R.id.del);
        keysContainer = (ViewGroup) builder.findView(R.id.keys);
        collectKeyViews();
        this.margin = AppInfoUtil.dpToPx(context, 10);
        bindClickListeners();
        setContentView(builder.build());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.keyboard_anim);
    }

    /**
     * Pairs the Android key code sent to an EditText anchor with the digit reported to the
     * listener. It does not override equals or hashCode, so the HashSet in fillKeys keeps all ten
     * instances.
     */
    private static class KeyTag {
        int keyCode;
        int digit;
        KeyTag(int code, int digit) {
            this.keyCode = code;
            this.digit = digit;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof KeyTag) {
            KeyTag tag = (KeyTag) v.getTag();
            if (this.anchorView instanceof EditText) {
                EditText editText = (EditText) AppInfoUtil.requireNonNull(this.anchorView);

                // Only a key-down event is delivered; no matching key-up is sent.
                KeyEvent Up = new KeyEvent(KeyEvent.ACTION_DOWN, tag.keyCode);
                editText.onKeyDown(tag.keyCode, Up);
            }
            if (this.keyInputListener != null) {
                // The digit is turned into a string, so 7 becomes "7".
                this.keyInputListener.onKeyInput(tag.digit+"");
            }
        }
    }

    PopupWindow.OnDismissListener dismissListener;

    /**
     * The caller's listener is only kept in a field; the dismiss listener installed through super
     * in bindClickListeners stays in place on the popup.
     */
    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Collects TextView children of the LinearLayout rows inside keysContainer, row by row, and
     * skips other children at either level. fillKeys indexes this list for all ten digits, so it
     * needs at least ten entries.
     */
    private void collectKeyViews() {
        keyTextViews = new ArrayList<>();
        int childCount = keysContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (keysContainer.getChildAt(i) instanceof LinearLayout) {
                LinearLayout group = (LinearLayout) AppInfoUtil.requireNonNull(keysContainer.getChildAt(i));
                int childCount1 = group.getChildCount();
                for (int j = 0; j < childCount1; j++) {
                    if (group.getChildAt(j) instanceof TextView) {
                        TextView view = (TextView) group.getChildAt(j);
                        keyTextViews.add(view);
                    }
                }
            }
        }

    }

    private void bindClickListeners() {
        arrowDownView.setOnClickListener(new ArrowDownListener(this));
        confirmView.setOnClickListener(new ConfirmClickListener(this));
        deleteView.setOnClickListener(new DeleteClickListener(this));
        deleteView.setOnLongClickListener(new ClearOnLongClickListener(this));
        super.setOnDismissListener(new DismissListener(this));
    }

    /**
     * Compares the anchor's screen Y with deltaY, which is the content height minus the status bar
     * top and the keyboard height. For example, content 1800, status bar 60 and keyboard 700 give
     * deltaY 1040. An anchor at Y 1200 then returns 160 plus the margin, an anchor at exactly 1040
     * returns the margin alone, and any anchor above that returns 0.
     */
    int computeOffset() {

        int[] anchorRoot = new int[2];
        this.anchorView.getLocationOnScreen(anchorRoot);
        int[] contentRoot = new int[2];
        this.decorView.getLocationOnScreen(contentRoot);
        Rect frame = new Rect();
        this.decorView.getWindowVisibleDisplayFrame(frame);
        int contentHeight = this.contentView.getHeight();

        int statusBarHeight = frame.top;
        int keyboardHeight = builder.build().getHeight();
        int deltaY = contentHeight - statusBarHeight - keyboardHeight;
        int deltaX = anchorRoot[1] - deltaY;
        if (deltaX > 0) {
            return deltaX + this.margin;
        } else if (deltaX == 0) {
            return this.margin;
        } else {
            return 0;
        }
    }

    interface KeyInputListener {

        void onKeyInput(String input);
    }

    public void setKeyInputListener(KeyInputListener listener) {
        this.keyInputListener = listener;
    }

    /**
     * Builds one KeyTag per digit, moves them all into a HashSet and assigns them to the key views
     * in the set's iteration order. Each key's label, tag and click handler therefore come from
     * the same KeyTag. This runs on every call to show.
     */
    private void fillKeys() {
        List<Object> keys = new ArrayList<>();
        List<KeyTag> primaryKeys = new LinkedList<>();
        primaryKeys.add(new KeyTag(KeyEvent.KEYCODE_0, 0));
        primaryKeys.add(new KeyTag(KeyEvent.KEYCODE_1, 1));
        primaryKeys.add(new KeyTag(KeyEvent.KEYCODE_2, 2));
        primaryKeys.add(new KeyTag(KeyEvent.KEYCODE_3, 3));
        primaryKeys.add(new KeyTag(KeyEvent.KEYCODE_4, 4));
        primaryKeys.add(new KeyTag(KeyEvent.KEYCODE_5, 5));
        primaryKeys.add(new KeyTag(KeyEvent.KEYCODE_6, 6));
        primaryKeys.add(new KeyTag(KeyEvent.KEYCODE_7, 7));
        primaryKeys.add(new KeyTag(KeyEvent.KEYCODE_8, 8));
        primaryKeys.add(new KeyTag(KeyEvent.KEYCODE_9, 9));
        // the HashSet's iteration order scrambles the key layout
        HashSet<KeyTag> keyTags = new HashSet<>();
        for (int i = primaryKeys.size() - 1; i >= 0; i--) {
            keyTags.add(primaryKeys.remove(i));
        }
        keys = Arrays.asList(keyTags.toArray());
        for (int i = 0; i < keys.size(); i++) {
            KeyTag view = (KeyTag) keys.get(i);
            keyTextViews.get(i).setTag(view);
            keyTextViews.get(i).setText(view.digit + "");
            keyTextViews.get(i).setOnClickListener(this);
        }
        primaryKeys.clear();
        keyTags.clear();
    }

    public void setDeleteListener(View.OnClickListener listener) {
        this.deleteListener = listener;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    public void setLongClickListener(View.OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    /**
     * A zero offset or a missing content view is ignored; a positive dy scrolls the content by
     * that many pixels.
     */
    void scrollContent(int dy) {
        if (dy != 0 && this.contentView != null) {
            contentView.scrollBy(0, dy);
        }
    }

    /**
     * Keeps the system soft keyboard hidden for this window and records the decor and content
     * views that show, computeOffset and scrollContent rely on.
     */
    public void attachWindow(Activity activity)  {
        Window window = activity.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.decorView = window.getDecorView();
        this.contentView = window.findViewById(android.R.id.content);
    }


    /**
     * A null anchor is ignored. The anchor is stored before the keys are filled and the popup is
     * shown, and ShowKeyboardTask runs 100 ms later on the anchor's message queue.
     */
    public void show(V anchorView) {
        if (anchorView == null) {
            return;
        }
        if (this.decorView == null) {
            throw new IllegalStateException("ensure method attachWindow has been invoke!!!");
        }
        this.anchorView = anchorView;
        fillKeys();
        showAtLocation(this.decorView, Gravity.BOTTOM, 0, 0);
        anchorView.postDelayed(new ShowKeyboardTask(this), 100);
    }

}
