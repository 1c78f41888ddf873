// Stand-in for GridPasswordView's ImeDelBugFixedEditText (com.jungly:gridpasswordview, JCenter only):
// an EditText whose delete key can be handed to a listener.
package com.jungly.gridpasswordview.imebugfixer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class ImeDelBugFixedEditText extends EditText {
    private OnDelKeyEventListener delKeyEventListener;

    public ImeDelBugFixedEditText(Context context) {
        super(context);
    }

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This stub only catches KEYCODE_DEL in onKeyDown; the library also wraps the InputConnection
     * so soft-keyboard deletes reach the listener.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && delKeyEventListener != null) {
            delKeyEventListener.onDeleteClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setDelKeyEventListener(OnDelKeyEventListener delKeyEventListener) {
        this.delKeyEventListener = delKeyEventListener;
    }

    public interface OnDelKeyEventListener {
        void onDeleteClick();

        void onClearClick();
    }
}
