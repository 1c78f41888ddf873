/*
 * A plain View subclass whose only members are two constructors passing through to View, so it
 * draws nothing and reports nothing itself.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 饼图控件（选中某一块时通过 OnPieChartItemSelectedLinstener 回调）。
 */
public class PieChartView extends View {

	public PieChartView(Context context) {
		super(context);
	}

	public PieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
