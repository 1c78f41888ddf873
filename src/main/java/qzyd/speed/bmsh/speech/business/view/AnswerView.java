/*
 * A text bubble for replies, with a white background, 22sp black text and layout parameters
 * supplied by the caller.
 */
package qzyd.speed.bmsh.speech.business.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.ViewGroup;

/**
 * 回答的对话
 */

public class AnswerView extends AppCompatTextView implements BaseResultView {

    public AnswerView(Context context, ViewGroup.LayoutParams params, String result)
    {
        super(context);

        setLayoutParams(params);
        setBackgroundColor(0xFFFFFFFF);
        // SP units make the text scale with the user's font size setting.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        setTextColor(0xFF000000);
        setText(result);

    }
}
