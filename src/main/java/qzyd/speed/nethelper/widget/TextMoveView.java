/*
 * Runs normal RelativeLayout layout while any child has zero width; once every child has a width,
 * it puts each child back at the bounds it already has.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 可自由摆放文字的容器：文字由外部用 layout(l, t, r, b) 放到指定位置（如自选套餐滑条上方的价格标签），
 * 之后的布局不再把它摆回原处；尚未摆放的子视图按 RelativeLayout 布局。
 */
public class TextMoveView extends RelativeLayout {

	public TextMoveView(Context context) {
		super(context);
	}

	public TextMoveView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			// A child with zero width has not been laid out yet. A single such child sends the
			// whole pass to super, which also resets positions that callers set on the other
			// children.
			if (getChildAt(i).getWidth() == 0) {
				super.onLayout(changed, l, t, r, b);
				return;
			}
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Re-applying each child's current bounds keeps positions set earlier through layout()
			// from being overwritten by later passes.
			child.layout(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
		}
	}
}
