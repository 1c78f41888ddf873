// Stand-in for XCL-Charts' DountChart (org.xclcharts, not on Maven Central): draws a donut from the PieData
// list (slice sweep = percentage of 360°, a selected slice pushed outwards), the centre text, and finds the
// slice under a click.
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.xclcharts.event.click.ArcPosition;
import org.xclcharts.renderer.XEnum;

import java.util.ArrayList;
import java.util.List;

public class DountChart {
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<PieData> dataSource = new ArrayList<PieData>();
    private float width, height;
    private float innerRadius = 0.5f;
    private String centerText = "";
    private boolean applyBackgroundColor;
    private int backgroundColor = Color.WHITE;
    private boolean listenItemClick;
    private XEnum.SliceLabelStyle labelStyle = XEnum.SliceLabelStyle.INSIDE;
    /** start angle and sweep of each slice from the last render, for click lookup */
    private float[] starts = new float[0];
    private float[] sweeps = new float[0];

    public DountChart() {
        innerPaint.setColor(Color.WHITE);
        centerTextPaint.setColor(Color.BLACK);
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
        centerTextPaint.setTextSize(28);
    }

    public void setDataSource(List<PieData> data) {
        dataSource = data == null ? new ArrayList<PieData>() : data;
    }

    public void setChartRange(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void setInnerRadius(float radius) {
        innerRadius = radius;
    }

    public void setCenterText(String text) {
        centerText = text == null ? "" : text;
    }

    public void setLabelStyle(XEnum.SliceLabelStyle style) {
        labelStyle = style;
    }

    public void setApplyBackgroundColor(boolean apply) {
        applyBackgroundColor = apply;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public Paint getCenterTextPaint() {
        return centerTextPaint;
    }

    public Paint getInnerPaint() {
        return innerPaint;
    }

    public Paint getLabelPaint() {
        return labelPaint;
    }

    public void ActiveListenItemClick() {
        listenItemClick = true;
    }

    public boolean getListenItemClickStatus() {
        return listenItemClick;
    }

    /**
     * An empty body here, while XCL-Charts uses this to draw a highlight on the clicked slice.
     */
    public void showClikedFocus() {
    }

    /**
     * Ignored here, since this stub draws no slice labels.
     */
    public void saveLabelsPosition(XEnum.LabelSaveType type) {
    }

    private float radius() {
        return Math.min(width, height) / 2f * 0.9f;
    }

    /**
     * Draws only the slices, the inner circle and the centre text: the label style and label paint
     * have no effect, unlike XCL-Charts, which draws slice labels.
     */
    public void render(Canvas canvas) {
        if (applyBackgroundColor) {
            canvas.drawColor(backgroundColor);
        }
        float cx = width / 2f, cy = height / 2f, r = radius();
        int n = dataSource.size();
        starts = new float[n];
        sweeps = new float[n];
        float start = -90;
        for (int i = 0; i < n; i++) {
            PieData data = dataSource.get(i);
            float sweep = (float) (data.getPercentage() / 100.0 * 360.0);
            starts[i] = start;
            sweeps[i] = sweep;
            float grow = data.getSelected() ? r * 0.06f : 0;
            slicePaint.setColor(data.getSliceColor());
            canvas.drawArc(new RectF(cx - r - grow, cy - r - grow, cx + r + grow, cy + r + grow), start, sweep, true, slicePaint);
            start += sweep;
        }
        canvas.drawCircle(cx, cy, r * innerRadius, innerPaint);
        String[] lines = centerText.split("\n");
        float lineHeight = centerTextPaint.getTextSize() * 1.2f;
        float y = cy - lineHeight * (lines.length - 1) / 2f + centerTextPaint.getTextSize() / 3f;
        for (String line : lines) {
            canvas.drawText(line, cx, y, centerTextPaint);
            y += lineHeight;
        }
    }

    /** the slice at (x, y) in the last render, or null */
    public ArcPosition getPositionRecord(float x, float y) {
        float cx = width / 2f, cy = height / 2f, r = radius();
        double dx = x - cx, dy = y - cy;
        double dist = Math.sqrt(dx * dx + dy * dy);
        if (dist > r || dist < r * innerRadius) {
            return null;
        }
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        for (int i = 0; i < starts.length; i++) {
            double a = angle;
            while (a < starts[i]) {
                a += 360;
            }
            if (a - starts[i] <= sweeps[i]) {
                return new ArcPosition(i);
            }
        }
        return null;
    }
}
