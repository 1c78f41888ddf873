/*
 * Abstract fragment for entering an eight-character code. Its private CodeHandler treats message
 * -1 as a text update and selects the confirm button only when that text is exactly eight
 * characters long. Confirming then passes the code to the subclass-supplied handler as message 99
 * and finishes the activity. Cancelling finishes without a code, and destroying the view sends
 * message 98 to that handler if no code was submitted. Subclasses supply the outgoing handler and
 * an optional preset description.
 */
package cn.galtatix.lib_open.ui.lib_authcode;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galtatix.common.lib.util.LayoutHolder;
import cn.galtatix.common.lib.util.ObjectUtils;
import cn.galtatix.common.lib.util.ToastUtils2;
import cn.galtatix.lib_open.R;

import java.lang.ref.WeakReference;

public abstract class AuthCodeFragment extends Fragment {
    private MyEditView codeInput;
    private TextView descView;
    private TextView titleView;
    private View confirmButton;
    private View cancelButton;
    /**
     * Shown as a toast when confirm is pressed without a complete code, and as the description
     * when no preset message exists.
     */
    private String hintText;

    /**
     * Outgoing handler from createHandler. It is cleared after a submit or on view destruction, so
     * per created view it receives at most one of message 99 or 98.
     */
    private Handler handler;
    /**
     * Handles the fragment's own UI messages: -1 updates the confirm state, 0 focuses the input,
     * and 1 finishes the activity.
     */
    private CodeHandler codeHandler;
    private View.OnClickListener confirmListener;

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LayoutHolder holder = new LayoutHolder(inflater.getContext(), R.layout.ctid_open_fragment_open_auth_code);
        codeInput = (MyEditView) holder.findView(R.id.pincode);
        confirmButton = holder.findView(R.id.i_know);
        titleView = (TextView) holder.findView(R.id.title2);
        descView = (TextView) holder.findView(R.id.desc);
        cancelButton = holder.findView(R.id.cancel);
        // Confirm starts unselected; its selected state is the only flag that a complete code was
        // entered.
        confirmButton.setSelected(false);
        return holder.getView();
    }

    @Override
    public void onDestroyView() {
        codeInput.release();
        // Tells the outgoing handler the screen closed without a code; this is skipped when
        // submitCode already sent 99 and cleared the field.
        if (handler != null) {
            handler.obtainMessage(98).sendToTarget();
        }

        handler = null;
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding the input needs the activity, which is available at this lifecycle step.
        codeInput.bind(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hintText = "请输入8位" + getString(R.string.pincode);
        codeHandler = new CodeHandler(this);
        // Gives the input view this fragment's CodeHandler, whose case -1 expects the current text
        // as a String in msg.obj.
        codeInput.handler = codeHandler;

        // createHandler is called once per view creation, and its result is the only receiver of
        // the submitted code.
        handler = createHandler();
        String msg = getPresetMessage();
        descView.setText(TextUtils.isEmpty(msg) ? hintText : msg);

        // After 100 ms, message 0 makes CodeHandler call requestInput on the input view.
        codeHandler.sendEmptyMessageDelayed(0, 100);

        confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected means the last text update held exactly eight characters; otherwise
                // only the hint toast is shown.
                if (confirmButton.isSelected()) {
                    String code = codeInput.getText();
                    // Empty text is ignored even when the button is selected.
                    if (!TextUtils.isEmpty(code)) {
                        submitCode(code);
                    }
                } else {
                    ToastUtils2.showToast(getContext(), hintText);
                }
            }
        };

        // The input view's confirm action and the button share one listener, so both paths apply
        // the same checks.
        codeInput.setOnConfirmListener(confirmListener);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmListener.onClick(v);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes through CodeHandler, which first checks that the activity still exists.
                // No code is sent, so onDestroyView may later send 98.
                codeHandler.obtainMessage(1).sendToTarget();
            }
        });
    }

    /**
     * Sends the code as message 99 at most once and clears the handler so onDestroyView sends no
     * 98. It then finishes the activity via message 1, which is sent even when the handler was
     * already null.
     */
    private void submitCode(String code) {
        if (handler != null) {
            handler.obtainMessage(99, code).sendToTarget();
            handler = null;
        }
        codeHandler.obtainMessage(1).sendToTarget();
    }


    /**
     * Called from onViewCreated. The returned handler gets 99 with the code String in obj, or 98
     * with no payload.
     */
    public abstract Handler createHandler();


    /**
     * A null or empty result falls back to the hint text.
     */
    public abstract String getPresetMessage();

    /**
     * Holds the fragment weakly so queued messages do not keep a destroyed fragment alive.
     */
    private static class CodeHandler extends Handler {
        private WeakReference<AuthCodeFragment> fragmentRef;

        CodeHandler(AuthCodeFragment fragment) {
            fragmentRef = new WeakReference<AuthCodeFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            AuthCodeFragment fragment = fragmentRef.get();
            // Once the fragment is gone or its activity is finishing, every pending message is
            // dropped instead of touching views.
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                removeCallbacksAndMessages(null);
            } else {
                switch (msg.what) {
                    case -1:
                        String code = ObjectUtils.cast(msg.obj);
                        // Example: "1234567" (7 chars) clears the selection, "12345678" sets it,
                        // and null or empty also clears it.
                        if (!TextUtils.isEmpty(code) && code.length() == 8) {
                            fragment.confirmButton.setSelected(true);
                        } else {
                            if (fragment.confirmButton.isSelected()) {
                                fragment.confirmButton.setSelected(false);
                            }
                        }

                        break;
                    // Unknown codes are ignored; placing default before cases 0 and 1 does not
                    // change how those cases match.
                    default:
                        break;

                    case 0:
                        fragment.codeInput.requestInput();
                        break;

                    case 1:
                        fragment.getActivity().finish();
                        break;
                }
            }
        }
    }
}
