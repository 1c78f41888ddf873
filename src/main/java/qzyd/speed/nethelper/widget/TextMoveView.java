package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 可自由摆放文字的容器：文字由外部按 LayoutParams（边距）放到指定位置。
 */
public class TextMoveView extends RelativeLayout {

	public TextMoveView(Context context) {
		super(context);
	}

	public TextMoveView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
