/*
 * A circular status widget that stacks three image views (content, shadow and icon) over a
 * progress ring it draws itself. setMode chooses which layers are visible, the icon drawable and
 * the icon padding, then returns a ProgressController through which callers load the circular
 * content image and set the ring's progress. The paddings depend on the measured size, so
 * onMeasure recomputes them, and on the first measure with a positive size it re-applies the
 * current mode. A click on the icon reaches the stop listener only in progress mode.
 */
package com.chinamobile.mcloud.sdk.album.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.common.util.imageloader.transformation.GlideCircleTransformation;
import com.chinamobile.mcloud.sdk.album.R;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 自定义进度/状态控件，静态时显示图标，工作时显示进度和停止按钮
 */

public class AlbumProgressBar extends FrameLayout implements View.OnClickListener {
    /**
     * 显示扫描图片
     */
    public static final int MODE_SCANNING = 0;
    /**
     * 显示图片和进度环，无停止按钮
     */
    public static final int MODE_LOADING = 1;
    /**
     * 显示进度和停止按钮，需要外部调用setProgress更新进度
     */
    public static final int MODE_PROGRESS = 2;
    /**
     * 显示完成(成功)图标
     */
    public static final int MODE_SUCCESS = 3;
    /**
     * 显示完成(失败)图标
     */
    public static final int MODE_FAILED = 4;

    /**
     * SOURCE retention means the annotation only drives compile-time and lint checks of mode
     * arguments; it is not kept at runtime.
     */
    @IntDef(value = {MODE_SCANNING, MODE_LOADING, MODE_PROGRESS, MODE_SUCCESS, MODE_FAILED})
    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.SOURCE)
    public @interface ModeDef {

    }
    private Context context;
    private ImageView contentImage;
    private ImageView shadowImage;
    private ImageView iconImage;
    private GlideCircleTransformation circleTransform;
    private OnStopClickListener stopListener;
    private ProgressController controller;
    /**
     * Starts in scanning mode. Until the first measure, the paddings setMode computes are based on
     * zero sizes.
     */
    private int mode = MODE_SCANNING;
    /**
     * Stays true until onMeasure first sees a positive diameter; at that point the current mode is
     * re-applied once with real sizes.
     */
    private boolean pendingMode = true;

    private Paint paint;
    private Rect rect;
    private RectF rectF;
    private int viewWidth;
    private int viewHeight;
    private int diameter;
    private int trackColor;
    private int strokeWidth;
    private int progressColor;
    /**
     * Horizontal and vertical icon insets for progress mode. The dp values set in readAttributes
     * are replaced in onMeasure by values scaled to the diameter.
     */
    private int[] iconPadding;
    /**
     * Length of the progress arc in degrees: 360 times the progress fraction.
     */
    private float sweepAngle;

    public AlbumProgressBar(@NonNull Context context) {
        this(context, null);
    }

    public AlbumProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circleTransform = new GlideCircleTransformation();
        readAttributes(context, attrs);
        initViews(context);
    }

    /**
     * 设置控件默认的颜色和尺寸
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        trackColor = ContextCompat.getColor(context, R.color.mcloud_sdk_album_primary20_color);
        progressColor = ContextCompat.getColor(context, R.color.mcloud_sdk_album_primary_color);
        strokeWidth = Util.dip2px(context, 2.5f);
        iconPadding = new int[]{Util.dip2px(context, 21.5f), Util.dip2px(context, 20f)};
    }

    private void initViews(Context context) {
        this.context = context;
        // FrameLayout skips onDraw by default; clearing this flag lets the ring be drawn.
        this.setWillNotDraw(false);
        this.contentImage = new ImageView(context);
        contentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // Children are added in the order content, shadow, icon, so the icon draws above the
        // shadow, which draws above the content. All three draw after onDraw, so they sit over the
        // ring.
        addView(contentImage, layoutParams);

        this.shadowImage = new ImageView(context);
        shadowImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        shadowImage.setImageResource(R.drawable.mcloud_sdk_album_circle_shadow);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(shadowImage, layoutParams);

        this.iconImage = new ImageView(context);
        this.iconImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        this.addView(iconImage, layoutParams);
        iconImage.setOnClickListener(this);

        this.controller = new ProgressController();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(trackColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        rect = new Rect();
        rectF = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mode == MODE_LOADING || mode == MODE_PROGRESS) {
            // The ring's bounding box is the centred square inset by half the stroke width, which
            // keeps the whole stroke inside the view. For example, at 80x60 with a 6 px stroke:
            // left 13, top 3, right 67, bottom 57.
            rect.set((int) (((viewWidth - diameter) / 2f) + strokeWidth / 2f), (int) (((viewHeight - diameter) / 2f) + strokeWidth / 2f),
                    viewWidth - (int) (((viewWidth - diameter) / 2f) + strokeWidth / 2f), viewHeight - (int) (((viewHeight - diameter) / 2f) + strokeWidth / 2f));
            rectF.set(rect);
            paint.setColor(trackColor);
            paint.setStrokeCap(Paint.Cap.BUTT);
            // Draws the full track first with flat ends, then the progress arc from 12 o'clock
            // clockwise with round caps, so the arc's ends are rounded over the track.
            canvas.drawArc(rectF, -90, 360, false, paint);
            paint.setColor(progressColor);
            paint.setStrokeCap(Paint.Cap.ROUND);
            canvas.drawArc(rectF, -90, sweepAngle, false, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The ring and the images are fitted into the largest centred square.
        diameter = Math.min(viewWidth, viewHeight);
        // Scales the icon insets from a 60-unit design size. A 60 px diameter gives 21 and 20 px;
        // a 120 px diameter gives 43 and 40 px.
        iconPadding[0] = (int) (diameter * 21.5f / 60f);
        iconPadding[1] = (int) (diameter * 20f / 60f);
        // Content and shadow are inset to the centred square plus one full stroke width, which
        // places their edges at the ring's inner edge.
        contentImage.setPadding((int) (((viewWidth - diameter) / 2f) + strokeWidth), (int) (((viewHeight - diameter) / 2f) + strokeWidth),
                (int) (((viewWidth - diameter) / 2f) + strokeWidth), (int) (((viewHeight - diameter) / 2f) + strokeWidth));
        shadowImage.setPadding((int) (((viewWidth - diameter) / 2f) + strokeWidth), (int) (((viewHeight - diameter) / 2f) + strokeWidth),
                (int) (((viewWidth - diameter) / 2f) + strokeWidth), (int) (((viewHeight - diameter) / 2f) + strokeWidth));
        // Takes the spec sizes as they are in every mode, so a wrap_content spec yields the
        // parent's limit rather than a content-based size.
        this.setMeasuredDimension(viewWidth, viewHeight);
        if (pendingMode && diameter > 0) {
            pendingMode = false;
            setMode(mode);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == iconImage) {
            // Only progress mode reacts; clicks in any other mode are ignored.
            switch (mode) {
                case MODE_PROGRESS:
                    if (stopListener != null) {
                        stopListener.onStopClick();
                    }
                    break;
            }
        }
    }

    /**
     * Applies visibility and icon padding for the mode using the last measured sizes. If the view
     * is resized later, the icon padding keeps the old values until setMode runs again. An unknown
     * value only updates the field and leaves the views unchanged.
     */
    public ProgressController setMode(@ModeDef int mode) {
        this.mode = mode;
        switch (mode) {
            case MODE_SCANNING:
                contentImage.setVisibility(GONE);
                shadowImage.setVisibility(GONE);
                iconImage.setVisibility(VISIBLE);
                iconImage.setPadding((int) ((viewWidth - diameter) / 2f), (int) ((viewHeight - diameter) / 2f),
                        (int) ((viewWidth - diameter) / 2f), (int) ((viewHeight - diameter) / 2f));
                iconImage.setImageResource(R.drawable.mcloud_sdk_album_ic_backup_scan);
                break;
            case MODE_LOADING:
                // Loading shows only the content image with the ring around it; the icon is
                // hidden, so it cannot be clicked.
                contentImage.setVisibility(VISIBLE);
                shadowImage.setVisibility(GONE);
                iconImage.setVisibility(GONE);
                break;
            case MODE_PROGRESS:
                contentImage.setVisibility(VISIBLE);
                shadowImage.setVisibility(VISIBLE);
                iconImage.setVisibility(VISIBLE);
                // Adds the scaled insets, so the stop icon sits small in the middle, over the
                // shadow.
                iconImage.setPadding((int) ((viewWidth - diameter) / 2f + iconPadding[0]), (int) ((viewHeight - diameter) / 2f + iconPadding[1]),
                        (int) ((viewWidth - diameter) / 2f + iconPadding[0]), (int) ((viewHeight - diameter) / 2f + iconPadding[1]));
                iconImage.setImageResource(R.drawable.mcloud_sdk_album_ic_backup_stop);
                break;
            case MODE_SUCCESS:
                contentImage.setVisibility(GONE);
                shadowImage.setVisibility(GONE);
                iconImage.setVisibility(VISIBLE);
                iconImage.setPadding((int) ((viewWidth - diameter) / 2f), (int) ((viewHeight - diameter) / 2f),
                        (int) ((viewWidth - diameter) / 2f), (int) ((viewHeight - diameter) / 2f));
                iconImage.setImageResource(R.drawable.mcloud_sdk_album_ic_backup_success);
                break;
            case MODE_FAILED:
                contentImage.setVisibility(GONE);
                shadowImage.setVisibility(GONE);
                iconImage.setVisibility(VISIBLE);
                iconImage.setPadding((int) ((viewWidth - diameter) / 2f), (int) ((viewHeight - diameter) / 2f),
                        (int) ((viewWidth - diameter) / 2f), (int) ((viewHeight - diameter) / 2f));
                iconImage.setImageResource(R.drawable.mcloud_sdk_album_ic_backup_fail);
                break;
        }
        return controller;
    }

    /**
     * 加载本地图片到ImageView
     *
     * @param imageView 展示图片的ImageView
     * @param resId     图片资源ID
     */
    public void loadImageRes(ImageView imageView, @DrawableRes int resId) {
        // Uses the same circle transformation as the content image; dontAnimate skips Glide's
        // crossfade.
        Glide.with(context).load(resId).apply(new RequestOptions().transform(circleTransform).dontAnimate()).into(imageView);
    }

    /**
     * This overloads rather than overrides View.setOnClickListener, because the parameter type
     * differs. It only stores the listener that onClick calls.
     */
    public void setOnClickListener(OnStopClickListener listener) {
        this.stopListener = listener;
    }

    public interface OnStopClickListener {
        void onStopClick();
    }

    /**
     * A non-static inner class, so it can write the outer view's fields. One instance is created
     * per view and every setMode call returns it.
     */
    public class ProgressController {

        public ProgressController loadImage(String url) {
            Glide.with(context).load(url).apply(new RequestOptions().transform(circleTransform).dontAnimate()).into(contentImage);
            return this;
        }

        public ProgressController setProgress(@FloatRange(from = 0, to = 1) float progress) {
            // For example, 0.25 gives a 90 degree arc. The invalidate makes onDraw repaint, but
            // the arc is drawn only in loading or progress mode.
            sweepAngle = 360 * progress;
            AlbumProgressBar.this.invalidate();
            return this;
        }
    }
}
