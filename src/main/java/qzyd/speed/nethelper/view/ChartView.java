/*
 * Draws a per-day line chart: a vertical grid line for each point, four horizontal lines, a
 * polyline of each point's value with a marker bitmap, its text and a gradient fill beneath, and
 * day labels along the bottom. The constructor stores the list and the current index, then init
 * sizes the view to one cell per point and four cells plus a bottom margin. onDraw paints the
 * grid, then the line, then the dates. Drawing the line stores a hit rectangle on each ChartPoint,
 * which onTouchEvent reads on release to report the touched index.
 */
package qzyd.speed.nethelper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import qzyd.speed.nethelper.app.StaticConstant;
import qzyd.speed.nethelper.flow.bean.ChartPoint;

/**
 * 用于自定义的流量明细图标
 * 
 */
public class ChartView extends View {

	/**
	 * Receives the list index of the point whose hit rectangle contains a released touch.
	 */
	public interface OnChangeListener {
		public void onChange(int position);
	}

	private List<ChartPoint> chartList;
	private Paint paintGridLine, paintText, paintBrokenLine, shadePaint;
	/**
	 * Cell width and its half (the x of the first column), the text size and the bottom band kept
	 * for date labels, all read from dimension resources; they stay zero when init returns early
	 * on an empty list.
	 */
	private float chartSellLength, chartSellLengthHalf, chartTextSize, chartMarginBottom;
	private Bitmap imgPoint;
	private OnChangeListener mListener;
	private Path pathShade;
	/**
	 * Column labelled "今日" and drawn in blue instead of getting a day number.
	 */
	private int curIndex = 0;

	private float lineWidthSmall = 1f, lineWidthBig = 2f;

	private int colorGray = 0xffEAEAEA, colorDarkGray = 0xff41434A, colorBlue = 0xff79B9FF;

	public ChartView(Context context, List<ChartPoint> data, int index) {
		super(context);
		chartList = data;
		curIndex = index;
		init();
	}

	private void drawBrokenLine(Canvas canvas) {
		int imgHeigth = imgPoint.getHeight(), imgWidth = imgPoint.getWidth();
		// The largest value sets the scale so that the tallest point reaches the top of the plot
		// area.
		long max = 0;

		for (int i = 0; i < chartList.size(); i++) {

			if (chartList.get(i).getMxs() > max) {
				max = chartList.get(i).getMxs();
			}
		}
		float rate = 1;

		// Both branches divide the usable height by max; only the first replaces a zero max with
		// 1. Example: height 300, margin 40 and text 20 leave 220, so a max of 110 gives a rate of
		// 2, and a value of 55 lands at y = 300 - 110 - 40 = 150.
		if (getHeight() - chartMarginBottom - chartTextSize * 2 > max) {

			rate = max == 0 ? 1 : (getHeight() - chartMarginBottom - chartTextSize * 2) / max;

		} else {

			rate = (getHeight() - chartMarginBottom - chartTextSize * 2) / max;
		}

		// Fades the same blue from alpha 100 at the top through 50 to 0 at the baseline.
		LinearGradient lg = new LinearGradient(chartSellLengthHalf, 0, chartSellLengthHalf, getHeight() - chartMarginBottom, new int[] { Color.argb(100, 123, 186, 255),
				Color.argb(50, 123, 186, 255), Color.argb(0, 123, 186, 255) }, null, Shader.TileMode.CLAMP);

		shadePaint.setShader(lg);

		paintText.setColor(colorBlue);

		// The fill starts at the top of the first column, so its left edge runs down to the first
		// point.
		pathShade.moveTo(chartSellLengthHalf, 0);

		for (int i = 0; i < chartList.size() - 1; i++) {
			float x1 = chartSellLengthHalf + chartSellLength * i, y1 = getHeight() - chartList.get(i).getMxs() * rate - chartMarginBottom, x2 = chartSellLengthHalf + chartSellLength
					* (i + 1), y2 = getHeight() - chartList.get(i + 1).getMxs() * rate - chartMarginBottom;

			canvas.drawLine(x1, y1, x2, y2, paintBrokenLine);

			canvas.drawBitmap(imgPoint, x1 - imgWidth / 2, y1 - imgHeigth / 2, null);

			// The touch target is twice the marker size and centred on the point.
			chartList.get(i).setBrokenPoint(new Rect((int) (x1 - imgWidth), (int) (y1 - imgHeigth), (int) (x1 + imgWidth), (int) (y1 + imgHeigth)));

			String t = chartList.get(i).getMxsShow();
			// Shifts the text left by a quarter text size per character to roughly centre it, and
			// sets it just above the marker.
			canvas.drawText(t, x1 - t.length() / 4f * chartTextSize, y1 - imgHeigth / 2, paintText);

			pathShade.lineTo(x1, y1);

			// The loop stops one short, so the final pass closes the fill down to the baseline and
			// back, paints it, and draws the last point's marker, rectangle and text.
			if (i == chartList.size() - 2) {
				pathShade.lineTo(x2, y2);

				pathShade.lineTo(x2, getHeight() - chartMarginBottom);
				pathShade.lineTo(chartSellLengthHalf, getHeight() - chartMarginBottom);
				pathShade.close();

				canvas.drawPath(pathShade, shadePaint);

				canvas.drawBitmap(imgPoint, x2 - imgWidth / 2, y2 - imgHeigth / 2, null);

				chartList.get(i + 1).setBrokenPoint(new Rect((int) (x2 - imgWidth), (int) (y2 - imgHeigth), (int) (x2 + imgWidth), (int) (y2 + imgHeigth)));
				canvas.drawText(chartList.get(i + 1).getMxsShow(), x2 - chartTextSize, y2 - imgHeigth / 2, paintText);
			}

		}

	}

	private void drawDate(Canvas canvas) {
		paintText.setColor(colorDarkGray);
		// The labels sit one text size above the bottom, inside the margin band.
		float y = getHeight() - chartTextSize;

		for (int i = 0; i < chartList.size(); i++) {
			if (i == curIndex) {
				paintText.setColor(colorBlue);
				canvas.drawText("今日", chartSellLength * i + chartSellLengthHalf - chartTextSize, y, paintText);
				paintText.setColor(colorDarkGray);
			} else {

				// Labels are 1-based and two-digit, e.g. i = 4 gives "05日".
				canvas.drawText(i < 9 ? ("0" + (i + 1) + "日") : ((i + 1) + "日"), chartSellLength * i + chartSellLengthHalf - chartTextSize, y, paintText);
			}
		}
	}

	private void drawHorizontalLine(Canvas canvas) {
		paintGridLine.setColor(colorGray);

		for (int i = 0; i < 4; i++) {

			// The baseline plus lines one, two and three cells higher match the four-cell height
			// set in init.
			float y = getHeight() - chartMarginBottom - chartSellLength * i;

			canvas.drawLine(0, y, getWidth(), y, paintGridLine);
		}
	}

	private void drawVerticalLine(Canvas canvas) {
		paintGridLine.setColor(colorGray);

		for (int i = 0; i < chartList.size(); i++) {

			float x = chartSellLengthHalf + chartSellLength * i;
			canvas.drawLine(x, 0, x, getHeight() - chartMarginBottom, paintGridLine);
		}
	}

	private void init() {
		if (chartList == null || chartList.size() == 0) {
			return;
		}

		chartSellLength = getResources().getDimension(StaticConstant.dimen_chart_cell_length);
		chartSellLengthHalf = chartSellLength / 2;
		chartMarginBottom = getResources().getDimension(StaticConstant.dimen_chart_margin_bottom);
		chartTextSize = getResources().getDimension(StaticConstant.dimen_chart_text_size);
		paintText = new Paint();
		paintText.setTextSize(chartTextSize);

		paintBrokenLine = new Paint();
		paintBrokenLine.setStrokeWidth(lineWidthBig);
		paintBrokenLine.setColor(colorBlue);
		paintBrokenLine.setAntiAlias(true);

		paintGridLine = new Paint();
		paintGridLine.setStrokeWidth(lineWidthSmall);
		paintGridLine.setColor(colorGray);

		shadePaint = new Paint();
		shadePaint.setAntiAlias(true);
		shadePaint.setStrokeWidth(lineWidthSmall);

		pathShade = new Path();

		imgPoint = BitmapFactory.decodeResource(getResources(), StaticConstant.drawable_com_chart_point);

		// Adding 0.5 before the int cast rounds the height to the nearest pixel.
		setLayoutParams(new ViewGroup.LayoutParams((int) (chartSellLength * chartList.size()), (int) (chartMarginBottom + chartSellLength * 4 + 0.5f)));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (chartList == null || chartList.size() == 0) {
			return;
		}

		drawVerticalLine(canvas);

		drawHorizontalLine(canvas);

		drawBrokenLine(canvas);

		drawDate(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Claiming the down event when a listener is set makes sure ACTION_UP reaches this
			// view.
			return super.onTouchEvent(event) || mListener != null;
		case MotionEvent.ACTION_UP:
			int x = (int) event.getX();
			int y = (int) event.getY();

			// The first point whose rectangle from the last draw contains the release wins.
			for (int i = 0; i < chartList.size(); i++) {
				if (chartList.get(i).getBrokenPoint().contains(x, y)) {
					mListener.onChange(i);
					break;
				}
			}
			break;

		default:
			break;
		}

		return super.onTouchEvent(event);
	}

	public void setOnChangedListener(OnChangeListener l) {

		mListener = l;

	}
}
