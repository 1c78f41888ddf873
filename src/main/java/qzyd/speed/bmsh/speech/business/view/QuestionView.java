/*
 * A text bubble for the user's spoken question. It matches AnswerView except for its light beige
 * background.
 */
package qzyd.speed.bmsh.speech.business.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.ViewGroup;

/**
 * 问句的对话
 */
public class QuestionView extends AppCompatTextView implements BaseResultView {

    public QuestionView(Context context, ViewGroup.LayoutParams params, String result)
    {
        super(context);

        setLayoutParams(params);
        // The background colour is the only visual difference between questions and answers.
        setBackgroundColor(0xFFFEF4E8);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        setTextColor(0xFF000000);
        setText(result);

    }
}
