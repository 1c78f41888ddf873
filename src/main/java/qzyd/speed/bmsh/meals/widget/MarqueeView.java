package qzyd.speed.bmsh.meals.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * A one-line notice that scrolls sideways without end when it is longer than the view.
 */
public class MarqueeView extends AppCompatTextView {

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
    }

    /**
     * Starts the scrolling again from the beginning of the text.
     */
    public void startForStart() {
        setSelected(false);
        scrollTo(0, 0);
        setSelected(true);
    }

    @Override
    public boolean isFocused() {
        // The marquee runs only while the view counts as focused.
        return true;
    }
}
