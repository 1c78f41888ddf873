/*
 * Draws a filled badge behind a TextView's text: a circle when circle mode is on and the view is
 * about square, otherwise a rounded rectangle. Colour, circle mode, corner radius and an optional
 * maximum count come from XML attributes. The radius defaults to half the height taken at the
 * first measure, and setTextAdj caps numeric text at the maximum.
 */
package com.chinamobile.mcloud.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.chinamobile.mcloud.common.R;

/**
 * 消息推送未读消息全局使用控件
 */

@SuppressLint("AppCompatCustomView")
public class BadgeView extends TextView {

    private int color;
    private boolean circle;
    private int max;
    private float corner;

    private Paint paint;
    private Rect rect;
    private RectF rectF;
    private int width;
    private int height;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        init(context);
    }

    private void initAttrs(Context context, @Nullable AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.mcloud_sdk_common_BadgeView);
        // Defaults are the red colour resource, circle mode on, and -1 for both corner and max,
        // which marks them as unset.
        color = ta.getColor(R.styleable.mcloud_sdk_common_BadgeView_mcloud_sdk_common_badgev_color, getResources().getColor(R.color.mcloud_sdk_common_color_red));
        circle = ta.getBoolean(R.styleable.mcloud_sdk_common_BadgeView_mcloud_sdk_common_badgev_circle, true);
        corner = ta.getDimension(R.styleable.mcloud_sdk_common_BadgeView_mcloud_sdk_common_badgev_radius, -1);
        max = ta.getInteger(R.styleable.mcloud_sdk_common_BadgeView_mcloud_sdk_common_badgev_max, -1);
        ta.recycle();
    }

    private void init(Context context) {
        // Makes sure onDraw is called for this view so the badge shape gets painted.
        setWillNotDraw(false);
        rect = new Rect();
        rectF = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The colour reaches the paint only here, since color is assigned nowhere but initAttrs.
        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle is used only while width is at most height + 1, so 40×40 or 41×40 gives a
        // circle and 60×40 gives the rounded rectangle. The shape is drawn before super.onDraw so
        // the text lands on top.
        if (circle && getMeasuredWidth() <= getMeasuredHeight() + 1) {
            canvas.drawCircle(width / 2.0f, height / 2.0f, height / 2.0f, paint);
        } else {
            rect.set(0, 0, width, height);
            rectF.set(rect);
            canvas.drawRoundRect(rectF, corner, corner, paint);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // corner is -1 only until the first measure, so the default comes from that first height
        // and is not recomputed. For example, a height of 40 gives 20.25.
        if (corner == -1) {// 圆角大小默认为高度的一半
            corner = (height + 0.5f) / 2;
        }
    }

    /**
     * Empty or null text is ignored and the old text stays. With max 99, "120" becomes "99+". Text
     * that does not parse as an integer throws, is caught and is shown unchanged.
     */
    public final void setTextAdj(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            // 最大数字设置
            if (max > 0) {
                try {
                    if (Integer.valueOf(text.toString()) > max) {
                        text = max + "+";
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            setText(text);
        }
    }

}
