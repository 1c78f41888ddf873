/*
 * Builds a feedback dialog whose panel slides up from the bottom and offers preset reason buttons
 * plus a free-text path. The Builder creates the dialog in its constructor. createIDCardDialog
 * then inflates the layout, wires every control and returns the dialog for the caller to show.
 * Each path ends by handing one reason string to FeedBackListener.success and dismissing the
 * dialog. Without a listener, neither preset taps nor submit do anything.
 */
package com.melvera.cardtemplate.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvera.cardtemplate.R;
import com.melvera.cmallmedialib.utils.CMScreenUtil;

public class FeedBackDialog extends Dialog {

    public FeedBackDialog(Context context) {
        super(context);
    }

    public FeedBackDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resize mode lets the window shrink when the soft keyboard opens, so the text box and
        // submit control stay visible above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Builder also serves as the click handler for all six option buttons. Its view fields are
     * filled by createIDCardDialog, so onClick relies on that method having run.
     */
    public static class Builder implements View.OnClickListener {

        Context mContext;
        LayoutInflater inflater;
        public View mPopView;

        private FeedBackDialog dialog;
        private LinearLayout mOptionsLl;
        private RelativeLayout mOtherRl;
        private TextView mSubmitTv;
        private EditText mContentEt;
        private TextView mTextNumTv;

        private FeedBackListener listener;
        /**
         * Set by the first handled preset tap and never cleared here, so later preset taps and the
         * "other" button are ignored for this builder's lifetime.
         */
        private boolean isClick = false;

        public Builder(Context context) {
            mContext = context;
            dialog = new FeedBackDialog(context, R.style.cmcard_Dialog);
            inflater = LayoutInflater.from(mContext);
        }

        public void setFeedBackListener(FeedBackListener listener) {
            this.listener = listener;
        }

        public FeedBackDialog createIDCardDialog() {
            mPopView = inflater.inflate(R.layout.cmcard_dialog_feed_back, null);
            LinearLayout mFeedBackLl = (LinearLayout) mPopView.findViewById(R.id.ll_feed_back);
            mOptionsLl = (LinearLayout) mPopView.findViewById(R.id.ll_options);
            mPopView.findViewById(R.id.btn_one_left).setOnClickListener(this);
            mPopView.findViewById(R.id.btn_one_right).setOnClickListener(this);
            mPopView.findViewById(R.id.btn_two_left).setOnClickListener(this);
            mPopView.findViewById(R.id.btn_two_right).setOnClickListener(this);
            mPopView.findViewById(R.id.btn_three_left).setOnClickListener(this);
            mPopView.findViewById(R.id.btn_three_right).setOnClickListener(this);

            mOtherRl = (RelativeLayout) mPopView.findViewById(R.id.rl_other);
            mSubmitTv = (TextView) mPopView.findViewById(R.id.tv_submit);
            mContentEt =  (EditText) mPopView.findViewById(R.id.et_content);
            mTextNumTv = (TextView) mPopView.findViewById(R.id.tv_text_num);

            // Sends the trimmed text, so whitespace-only input enables this control yet delivers
            // an empty string. With no listener set, the click does nothing and the dialog stays
            // open.
            mSubmitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.success(mContentEt.getText().toString().trim());
                        dialog.dismiss();
                    }
                }
            });

            // Must come after setOnClickListener, because setting a listener makes a view
            // clickable. Submit stays disabled until text is typed.
            mSubmitTv.setClickable(false);

            // Caps input at 100 characters, the same figure the remaining-count display subtracts
            // from.
            mContentEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});

            mContentEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Any non-empty text enables submit and switches it to the highlight colour.
                    // Clearing the box greys it out and disables it again.
                    if (editable.length() > 0) {
                        mSubmitTv.setTextColor(ContextCompat.getColor(mContext, R.color.cmcard_voice_count_time_tips));
                        mSubmitTv.setClickable(true);
                    } else {
                        mSubmitTv.setTextColor(ContextCompat.getColor(mContext, R.color.cmcard_btn_gray_normal));
                        mSubmitTv.setClickable(false);
                    }
                    // Shows the characters left. For example, 37 typed characters show 63, and
                    // concatenating with an empty string turns the int into text.
                    mTextNumTv.setText(100 - editable.length() + "");
                }
            });

            // Moves the panel from one of its own heights below its resting place up to zero
            // offset over 400 ms. fillAfter keeps it at the end position.
            TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0);
            translate.setDuration(400);
            translate.setFillAfter(true);
            mFeedBackLl.startAnimation(translate);

            // 监听系统键盘back、返回键
            DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    // Consumes the first back press so it does not close the dialog. Repeated key
                    // events return false and fall through unhandled.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        return true;
                    }
                    return false;
                }
            };
            dialog.setOnKeyListener(keylistener);
            // Adds the inflated view at full screen width and wrap-content height.
            dialog.addContentView(mPopView, new ViewGroup.LayoutParams(CMScreenUtil.getScreenWidth(mContext), ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored until a listener is set, and again once a preset has been chosen.
            if (listener != null && !isClick) {
                int id = view.getId();
                // Five of the six buttons are presets whose label becomes the reason.
                // btn_three_right instead opens the free-text area.
                if (id == R.id.btn_one_left || id == R.id.btn_one_right || id == R.id.btn_two_left
                        || id == R.id.btn_two_right || id == R.id.btn_three_left) {
                    isClick = true;
                    Button button = (Button) view;
                    final String content = button.getText().toString().trim();
                    button.setBackgroundResource(R.drawable.cmcard_shape_feed_back_btn_selected);
                    button.setTextColor(ContextCompat.getColor(mContext, R.color.cmcard_white));
                    // The 100 ms delay lets the selected background and white text draw before the
                    // reason is sent and the dialog closes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.success(content);
                            dialog.dismiss();
                        }
                    }, 100);
                } else if (id == R.id.btn_three_right) {
                    // Swaps the preset list for the free-text area. The preset buttons then stop
                    // being shown, while typing and submit take over.
                    mOptionsLl.setVisibility(View.GONE);
                    mOtherRl.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Receives the chosen reason, which is either a preset button's trimmed label or the
         * trimmed typed text.
         */
        public interface FeedBackListener {
            void success(String reason);
        }
    }
}
