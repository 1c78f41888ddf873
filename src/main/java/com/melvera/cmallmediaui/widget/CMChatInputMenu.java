/*
 * Builds the input bar in code. A horizontal row holds an edit field and a hidden hold-to-talk
 * button sharing the stretch, plus a send button and a "+" button, with a hidden CMChatMoreMenu
 * below. init wires the buttons and the text watcher to the ChatInputMenuListener, so the bar
 * reacts to taps only after init. The listener may be set before or after init, because each
 * handler reads the field when it fires. "+" toggles the more grid, hideMoreMenuContainer and
 * onBackPressed close it, and registerExtendMenuItem fills it.
 */
package com.melvera.cmallmediaui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melvera.cmallmediaui.bean.CMEmojicon;

import java.util.List;

/**
 * The chat's input bar: text field with send button, a hold-to-talk button, and the "more" grid of
 * extra items.
 */
public class CMChatInputMenu extends LinearLayout {

    public interface ChatInputMenuListener {
        /** Question suggestions shown while typing. */
        void OnShowAssociation(boolean isShow);

        void onSendMessage(String content);

        void onBigExpressionClicked(CMEmojicon emojicon);

        /**
         * Its return value is what the talk button's touch listener returns, so true consumes the
         * touch.
         */
        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);

        boolean onLongClickListener(View v, MotionEvent event);
    }

    private final EditText editText;
    private final Button sendButton;
    private final Button moreButton;
    private final Button speakButton;
    private final CMChatMoreMenu moreMenu;
    /**
     * May stay null; every handler checks it before calling.
     */
    private ChatInputMenuListener listener;

    public CMChatInputMenu(Context context) {
        this(context, null);
    }

    public CMChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        // Created GONE; it shares the weighted slot with the edit field, so showing one in place
        // of the other keeps the row layout.
        speakButton = new Button(context);
        speakButton.setText("按住说话");
        speakButton.setVisibility(GONE);
        editText = new EditText(context);
        editText.setHint("请输入您的问题");
        sendButton = new Button(context);
        sendButton.setText("发送");
        moreButton = new Button(context);
        moreButton.setText("+");
        // Zero width with weight 1 lets the edit field take all width left after the two buttons.
        bar.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(speakButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        bar.addView(moreButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        moreMenu = new CMChatMoreMenu(context);
        moreMenu.setVisibility(GONE);
        addView(moreMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** emojiconGroupList: sticker groups (none offered here). */
    public void init(List<?> emojiconGroupList) {
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                // Whitespace-only text is not sent and stays in the field, as does any text while
                // no listener is set; otherwise the field is cleared first and the untrimmed text
                // is sent, e.g. " hi " goes out as " hi ".
                if (!TextUtils.isEmpty(text.trim()) && listener != null) {
                    editText.setText("");
                    listener.onSendMessage(text);
                }
            }
        });
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // One tap opens the grid when hidden and closes it when shown.
                moreMenu.setVisibility(moreMenu.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        speakButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Without a listener the touch is not consumed.
                return listener != null && listener.onPressToSpeakBtnTouch(v, event);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    // Suggestions are requested while the field holds any character, spaces
                    // included, and closed when it becomes empty.
                    listener.OnShowAssociation(s.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    public void registerExtendMenuItem(int nameRes, int drawableRes, int itemId, CMChatMoreMenu.CMChatMoreMenuItemClickListener l) {
        // Adds straight to the more grid and does not depend on init having run.
        moreMenu.registerMenuItem(nameRes, drawableRes, itemId, l);
    }

    public CMChatMoreMenu getMoreMenu() {
        return moreMenu;
    }

    public EditText getEditText() {
        return editText;
    }

    public void hideMoreMenuContainer() {
        moreMenu.setVisibility(GONE);
    }

    /** A tapped suggestion: the suggestion list closes. */
    public void associationClick() {
        if (listener != null) {
            listener.OnShowAssociation(false);
        }
    }

    /** true when the back press only closed the more grid. */
    public boolean onBackPressed() {
        // Returns false after closing an open grid, meaning the back press is used up; true means
        // nothing was closed and the caller may go on handling back.
        if (moreMenu.getVisibility() == VISIBLE) {
            moreMenu.setVisibility(GONE);
            return false;
        }
        return true;
    }
}
