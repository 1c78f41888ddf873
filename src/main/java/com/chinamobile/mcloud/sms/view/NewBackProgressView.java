/*
 * Draws a circular progress ring: a full blue circle as the track, with a white arc on top whose
 * angles come from setArcAngles. Both arcs share one 5dp round-capped paint, with its colour
 * switched between the two draws.
 */
package com.chinamobile.mcloud.sms.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.chinamobile.mcloud.common.util.DensityUtil;

/**
 * 显示备份恢复界面 自绘圆弧
 */
public class NewBackProgressView extends View {

    private Context context;
    /**
     * Built on the first draw from the size at that moment; later size changes do not update it.
     */
    private RectF rect;
    private Paint paint;
    private float startAngle;
    private float sweepAngle;

    public NewBackProgressView(Context context) {
        this(context, null);
    }

    public NewBackProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewBackProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context);
    }

    private void initPaint(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtil.dip2px(context, 5));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.parseColor("#ffffff"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (rect == null) {
            // Inset by half the stroke width so the stroke stays inside the view; for example, if
            // 5dp converts to 10px, each edge moves in by 5px.
            rect = new RectF(DensityUtil.dip2px(context, 5) / 2, DensityUtil.dip2px(context, 5)
                    / 2, getWidth() - DensityUtil.dip2px(context, 5) / 2, getHeight()
                    - DensityUtil.dip2px(context, 5) / 2);
        }
        paint.setARGB(255, 107, 146, 255);
        // A start of -90 puts the beginning at the top, and a sweep of 360 draws the whole circle
        // as the track.
        canvas.drawArc(rect, -90, 360, false, paint);

        paint.setARGB(255, 255, 255, 255);
        // Angles are in degrees, measured clockwise from the three o'clock position as
        // Canvas.drawArc defines them.
        canvas.drawArc(rect, startAngle, sweepAngle, false, paint);
    }

    /**
     * Stores the angles only and does not call invalidate, so the caller must trigger a redraw to
     * see them.
     */
    public void setArcAngles(float mStartAngle, float mSweepAngle) {
        this.startAngle = mStartAngle;
        this.sweepAngle = mSweepAngle;
    }
}
