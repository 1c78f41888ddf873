/*
 * Paints a filled background shape under a TextView's text. The shape is a slanted or partly
 * rounded trapezoid chosen by mType, and the text is drawn over it.
 */
package qzyd.speed.nethelper.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import qzyd.speed.nethelper.utils.Utils;

@SuppressLint("AppCompatCustomView")
public class LadderText extends TextView{

    private Context mContext;
    /**
     * 类型：1.左上角圆弧、右侧倾斜 2.左右都倾斜 其他.左侧倾斜、右上角圆弧
     */
    private int mType = 1;
    /**
     * Used as the side of the arc's bounding square, so the drawn corner curve has a radius of
     * half this value.
     */
    private int mRadius;
    private int mBackground = Color.argb(255, 237, 243, 255);
    /**
     * Horizontal inset of each slanted side at the top edge; the bottom edge always spans the full
     * width.
     */
    private int mTilt;

    public LadderText(Context context) {
        this(context, null);
    }

    public LadderText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LadderText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mRadius = Utils.dip2px(mContext, 10);
        mTilt = Utils.dip2px(mContext, 10);
    }

    /**
     * 设置斜切类型
     * @param type
     */
    public void setType(int type) {
        this.mType = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is filled before super.onDraw so that the text is painted on top of it.
        drawLadder(canvas);
        super.onDraw(canvas);
    }


    /**
     * Builds the path from the measured size each draw, always closing along the bottom edge. With
     * type 2, width 200 and mTilt 30, the top edge runs from x=30 to x=170.
     */
    private void drawLadder(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        Paint paint = new Paint();
        paint.setColor(mBackground);
        paint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        if(mType == 1){
            path.moveTo(0, height);
            path.lineTo(0, height-mRadius);
            // arcTo without forceMoveTo joins the arc to the current point with a straight line,
            // so the left edge rises to y=mRadius/2 before curving.
            path.arcTo(new RectF(0, 0, mRadius, mRadius), 180, 90);
            path.lineTo(width-mTilt, 0);
            path.lineTo(width, height);
            path.lineTo(0, height);
        }else if(mType == 2){
            path.moveTo(0, height);
            path.lineTo(mTilt, 0);
            path.lineTo(width-mTilt, 0);
            path.lineTo(width, height);
            path.lineTo(0, height);
        }else {
            path.moveTo(0, height);
            path.lineTo(mTilt, 0);
            path.lineTo(width-mRadius, 0);
            path.arcTo(new RectF(width-mRadius, 0, width, mRadius), -90, 90);
            path.lineTo(width, height);
            path.lineTo(0, height);
        }
        canvas.drawPath(path, paint);
    }

}
