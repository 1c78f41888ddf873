/*
 * Draws a circular progress indicator with up to four layers: an optional center bitmap stretched
 * into the arc bounds, a thin gray arc over the unfinished part, a thicker arc in the progress
 * color running clockwise from the top, and centered text built from prefix, progress value and
 * suffix. The constructor reads the progress color, max, progress, center image and stroke width
 * from XML attributes. onMeasure fixes the arc rectangle that onDraw then reads. Most setters call
 * invalidate, which this class overrides so that the text paint is rebuilt from textColor and
 * textSize before each redraw. Max, progress, the text and progress colors, text size, prefix and
 * suffix survive instance-state save and restore through a Bundle.
 */
package com.chinamobile.mcloud.transfer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.chinamobile.mcloud.common.util.DensityUtil;
import com.chinamobile.mcloud.transfer.R;

public class CircleProgressBar extends View {
    // colors

    private final int finishedColor = Color.rgb(66, 145, 241),

    unfinishedColor = Color.rgb(204, 204, 204), defaultColor = 0xffffffff;


    /**
     * onDraw casts this to BitmapDrawable, so only bitmap drawables can be shown here.
     */
    private Drawable centerImage;

    /**
     * Replaced with a new TextPaint by initPaint on every invalidate, so text color and size
     * changes take effect on the next draw.
     */
    private Paint textPaint;


    /**
     * One paint is shared by the center bitmap, the background arc and the progress arc; onDraw
     * resets style, width and color before each arc.
     */
    private Paint arcPaint = new Paint();

    /**
     * Set in onMeasure and read in onDraw; it stays empty until the first measure pass.
     */
    private RectF arcBounds = new RectF();


    /**
     * current progress
     */
    private int progress = 0;

    /**
     * max progress
     */
    private int max;

    /**
     * 默认最大进度
     */
    private final int defaultMax = 100;

    /**
     * text color
     */
    private int textColor;

    /**
     * text size
     */
    private float textSize;

    /**
     * progress text prefix
     */
    private String prefixText = "";

    /**
     * progress text suffix
     */
    private String suffixText = "%";

    /**
     * progress stroke color
     */
    private int progressColor;

    /**
     * progress stroke width
     */
    private int strokeWidth = 8;


    /**
     * default text size dimension
     */
    private final float defaultTextSize;

    // saved state keys
    private static final String SAVED_INSTANCE_KEY = "saved_instance";
    private static final String TEXT_COLOR_KEY = "text_color";
    private static final String TEXT_SIZE_KEY = "text_size";
    private static final String FINISHED_STROKE_COLOR_KEY = "finished_stroke_color";
    private static final String UNFINISHED_STROKE_COLOR_KEY = "unfinished_stroke_color";
    private static final String MAX_KEY = "max";
    private static final String PROGRESS_KEY = "progress";
    private static final String SUFFIX_KEY = "suffix";
    private static final String PREFIX_KEY = "prefix";

    /**
     * 100dp in pixels, reported as both suggested minimum width and height.
     */
    private final int defaultSize;


    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // default values
        defaultTextSize = DensityUtil.sp2px(context, 18.0F);
        defaultSize = DensityUtil.dip2px(context, 100.0F);
        // The styled attributes are read and recycled before initPaint runs; the TypedArray must
        // not be used after recycle.
        final TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.mcloud_sdk_transfer_CircleProgressBar, defStyle, 0);

        initAttributes(attributes);


        attributes.recycle();

        initPaint();
    }


    protected void initAttributes(TypedArray attributes) {
        progressColor = attributes.getColor(R.styleable.mcloud_sdk_transfer_CircleProgressBar_mcloud_sdk_transfer_progress_color, unfinishedColor);
        // setMax has to run before setProgress: max starts at 0, and setProgress compares against
        // max and takes a modulus by it.
        setMax(attributes.getInt(R.styleable.mcloud_sdk_transfer_CircleProgressBar_mcloud_sdk_transfer_circle_max, defaultMax));
        setProgress(attributes.getInt(R.styleable.mcloud_sdk_transfer_CircleProgressBar_mcloud_sdk_transfer_circle_progress, 0));
        setCenterImage(attributes.getDrawable(R.styleable.mcloud_sdk_transfer_CircleProgressBar_mcloud_sdk_transfer_center_image));
        // Pixel size of the attribute, or 8 px when it is absent; half of it insets arcBounds and
        // a quarter of it is the background arc width.
        strokeWidth = attributes.getDimensionPixelSize(R.styleable.mcloud_sdk_transfer_CircleProgressBar_mcloud_sdk_transfer_progress_width, 8);
    }

    protected void initPaint() {
        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        arcPaint.setAntiAlias(true);
    }

    /**
     * Every redraw request from the setters passes through here, which is how text color and size
     * reach textPaint.
     */
    @Override
    public void invalidate() {
        initPaint();
        super.invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Values above max wrap around by modulus: with max 100, 130 becomes 30 and 250 becomes 50,
     * while exactly 100 stays 100. Values at or below max, including negative ones, are stored
     * unchanged.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        if (this.progress > getMax()) {
            this.progress %= getMax();
        }
        invalidate();
    }

    public int getMax() {
        return max;
    }

    /**
     * A non-positive max is ignored, and the previous value is kept.
     */
    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public String getPrefixText() {
        return prefixText;
    }

    public void setPrefixText(String prefixText) {
        this.prefixText = prefixText;
        invalidate();
    }

    public String getSuffixText() {
        return suffixText;
    }

    public void setSuffixText(String suffixText) {
        this.suffixText = suffixText;
        invalidate();
    }

    /**
     * Shows the raw progress value, not a value scaled by max: with the default empty prefix and
     * "%" suffix, progress 42 draws "42%".
     */
    public String getDrawText() {
        return getPrefixText() + getProgress() +  getSuffixText();
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return defaultSize;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return defaultSize;
    }

    /**
     * Float division gives a fraction of max, such as 25 / 100 = 0.25; onDraw turns it into the
     * sweep angle.
     */
    public float getProgressPercentage() {
        return getProgress()/(float)getMax();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The arc path is inset by half the stroke width on each side, so the full-width progress
        // stroke, which is centered on the path, stays inside the view. For example, 200x200 with
        // stroke 8 gives a rect from (4,4) to (196,196). Integer division makes stroke 9 inset by
        // 4 as well.
        arcBounds.set(
                0 + strokeWidth / 2, //x1
                0 + strokeWidth / 2, //y1
                MeasureSpec.getSize(widthMeasureSpec) - strokeWidth / 2, //x2
                MeasureSpec.getSize(heightMeasureSpec) - strokeWidth / 2 // y2

        );

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The image is drawn first so that the arcs and text paint over it, and it is stretched to
        // arcBounds whatever its aspect ratio.
        if(getCenterImage()!=null){
            Bitmap bitmap = ((BitmapDrawable) getCenterImage()).getBitmap();
            canvas.drawBitmap(bitmap,new Rect(0,0,bitmap.getWidth(),bitmap.getHeight()),arcBounds, arcPaint);
        }


        /**
         * 求弧度
         */
        // angle is half the sweep, in step with the progress: at 25 of 100 it is 45°, sweep 90°.
        // At 0 the sweep is 0°, and at max it is 360°.
        float angle = getProgressPercentage() * 180;
        // The background arc is a quarter of strokeWidth in integer division, so 8 gives 2, and it
        // is drawn in gray.
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth / 4);
        arcPaint.setColor(unfinishedColor);

        /**
         * 画背景
         */
        canvas.drawArc(arcBounds, -90 + angle * 2, 360 - angle * 2, false, arcPaint);
        canvas.save();



        /**
         * 画进度
         */
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setColor(getProgressColor());

        // Caps the progress sweep at 360°, one full circle.
        if(angle>=180)
            angle = 180;
        // The progress arc starts at the top and sweeps clockwise over angle * 2 degrees at full
        // stroke width, in the progress color.
        canvas.drawArc(arcBounds, -90 , angle * 2, false, arcPaint);


        canvas.restore();


        String text = getDrawText();

        if(!TextUtils.isEmpty(text)) {

            // draw text
            float textHeight = textPaint.descent() + textPaint.ascent();
            // Subtracting the measured text width centers the text horizontally. ascent is
            // negative and usually larger than descent, so subtracting textHeight moves the
            // baseline below the midpoint by half the glyph height, which centers the glyphs
            // vertically. Here the midpoint is taken from getWidth.
            canvas.drawText(text, (getWidth() - textPaint.measureText(text)) / 2.0f, (getWidth() - textHeight) / 2.0f, textPaint);

        }


    }


    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        // The parent View state is nested under its own key so that onRestoreInstanceState can
        // hand it back to super.
        bundle.putParcelable(SAVED_INSTANCE_KEY, super.onSaveInstanceState());

        bundle.putInt(TEXT_COLOR_KEY, getTextColor());
        bundle.putFloat(TEXT_SIZE_KEY, getTextSize());
        // The progress color is stored under the unfinished-stroke key, and restore reads it from
        // that same key.
        bundle.putInt(UNFINISHED_STROKE_COLOR_KEY, getProgressColor());

        bundle.putInt(MAX_KEY, getMax());
        bundle.putInt(PROGRESS_KEY, getProgress());
        bundle.putString(SUFFIX_KEY, getSuffixText());
        bundle.putString(PREFIX_KEY, getPrefixText());
        return bundle;
    }


    @Override
    protected void onRestoreInstanceState(Parcelable state) {

        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;
            // Colors and text size are assigned directly, and then initPaint rebuilds the text
            // paint from them.
            textColor = bundle.getInt(TEXT_COLOR_KEY);
            textSize = bundle.getFloat(TEXT_SIZE_KEY);
            progressColor = bundle.getInt(UNFINISHED_STROKE_COLOR_KEY);

            initPaint();

            // Applied in the same order as in the constructor, max then progress, because
            // setProgress depends on max.
            setMax(bundle.getInt(MAX_KEY));
            setProgress(bundle.getInt(PROGRESS_KEY));
            // Prefix and suffix are set after the last invalidate call here, so they appear on the
            // next redraw.
            prefixText = bundle.getString(PREFIX_KEY);
            suffixText = bundle.getString(SUFFIX_KEY);
            super.onRestoreInstanceState(bundle.getParcelable(SAVED_INSTANCE_KEY));
            return;
        }
        // Any state that is not a Bundle goes to View unchanged.
        super.onRestoreInstanceState(state);
    }

    public int getProgressColor() {
        return progressColor;
    }

    public void setProgressColor(int progressColor) {
        // Does not call invalidate; the new color appears on the next redraw.
        this.progressColor = progressColor;
    }

    public void setCenterImage(Drawable centerImage) {
        // Does not call invalidate; the image appears on the next redraw.
        this.centerImage = centerImage;
    }

    public Drawable getCenterImage() {
        return centerImage;
    }
}
