/*
 * Provides an on-screen numeric keypad that types into a separate EditText given through
 * setInputView. Each digit key carries its digit as a view tag, and one click handler inserts that
 * tag at the field's cursor. Delete and clear edit the field directly unless an
 * OnDelKeyEventListener is set; when one is set, those actions go to the listener instead. Key
 * presses do nothing until a target field is set.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jungly.gridpasswordview.imebugfixer.ImeDelBugFixedEditText;

import qzyd.speed.nethelper.R;

/**
 * 自定义数字键盘
 */

public class CustomKeyboardView extends LinearLayout implements View.OnClickListener {
    private EditText inputView;// 需要输入数字键盘内容的输入框控件(现在是EditText,其他控件则需要修改一些逻辑)
    private Context context;
    private ImeDelBugFixedEditText.OnDelKeyEventListener onDelKeyEventListener;

    public CustomKeyboardView(Context context) {
        this(context, null);
        this.context = context;
    }

    /**
     * Inflates the key layout into this view itself, so the key ids can be looked up afterwards.
     */
    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_custom_keyboard, this, true);
    }

    /**
     * Wires the keys here, after inflation has finished, so every key view lookup finds an
     * existing view.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initKeyBoardView();
    }

    /**
     * Each digit key stores its digit as its tag, which onClick inserts; the delete key has no
     * tag.
     */
    private void initKeyBoardView() {

        View keyView;
        keyView = findViewById(R.id.num_0);
        keyView.setTag("0");
        keyView.setOnClickListener(this);

        keyView = findViewById(R.id.num_1);
        keyView.setTag("1");
        keyView.setOnClickListener(this);

        keyView = findViewById(R.id.num_2);
        keyView.setTag("2");
        keyView.setOnClickListener(this);

        keyView = findViewById(R.id.num_3);
        keyView.setTag("3");
        keyView.setOnClickListener(this);

        keyView = findViewById(R.id.num_4);
        keyView.setTag("4");
        keyView.setOnClickListener(this);

        keyView = findViewById(R.id.num_5);
        keyView.setTag("5");
        keyView.setOnClickListener(this);

        keyView = findViewById(R.id.num_6);
        keyView.setTag("6");
        keyView.setOnClickListener(this);

        keyView = findViewById(R.id.num_7);
        keyView.setTag("7");
        keyView.setOnClickListener(this);

        keyView = findViewById(R.id.num_8);
        keyView.setTag("8");
        keyView.setOnClickListener(this);

        keyView = findViewById(R.id.num_9);
        keyView.setTag("9");
        keyView.setOnClickListener(this);

        keyView = findViewById(R.id.num_0);
        keyView.setTag("0");
        keyView.setOnClickListener(this);
        keyView = findViewById(R.id.delete);
        keyView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (inputView != null) {
            Editable editable = inputView.getText();
            int start = inputView.getSelectionStart();
            switch (v.getId()) {

                case R.id.num_1:
                case R.id.num_2:
                case R.id.num_3:
                case R.id.num_4:
                case R.id.num_5:
                case R.id.num_6:
                case R.id.num_7:
                case R.id.num_8:
                case R.id.num_9:
                case R.id.num_0:
                    // For example, with text "13" and the cursor at 1, pressing 2 gives "123".
                    String input = (String) v.getTag();
                    editable.insert(start, input);
                    break;

                // With a listener set, deletion is left entirely to it. Otherwise the character
                // before the cursor is removed: "123" with the cursor at 2 becomes "13", and a
                // cursor at 0 removes nothing.
                case R.id.delete:
                    if (onDelKeyEventListener != null) {
                        onDelKeyEventListener.onDeleteClick();
                    } else if (editable != null && editable.length() > 0)
                        if (start > 0)
                            editable.delete(start - 1, start);
                    break;
            }


        }
    }

    public EditText getInputView() {
        return inputView;
    }

    public void setInputView(EditText inputView) {
        this.inputView = inputView;
    }

    public void setOnDelKeyEventListener(ImeDelBugFixedEditText.OnDelKeyEventListener onDelKeyEventListener) {
        this.onDelKeyEventListener = onDelKeyEventListener;
    }

    /**
     * Either empties the field or hands the clear to the listener, but never both.
     */
    public void clearInput() {
        if (inputView != null) {
            Editable editable = inputView.getText();
            if (onDelKeyEventListener != null)
                onDelKeyEventListener.onClearClick();
            else
                editable.clear();
        }

    }
}
