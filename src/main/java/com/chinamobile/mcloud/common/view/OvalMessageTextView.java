package com.chinamobile.mcloud.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.chinamobile.mcloud.common.util.DensityUtil;

/**
 * 红色圆点消息提醒
 */

public class OvalMessageTextView extends TextView {
    private Context context;
    private int textSize;
    private int numberpadding;
    private int bgwidth ;
    private int bgheight;
    private  int radius;
    Paint numberPaint, bgpaint;
    Rect numberRect;
    RectF numberRectF;
    private String numberString = "0";
    public OvalMessageTextView(Context context) {
        this(context,null);
    }


    public OvalMessageTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public OvalMessageTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        init();
    }

    private void init(){
        textSize= DensityUtil.dip2px(context, 12);
        numberpadding=DensityUtil.dip2px(context, 4);
        radius=DensityUtil.dip2px(context, 8);
        numberRect=new Rect();
        numberRectF=new RectF();
        bgpaint=new Paint();
        bgpaint.setAntiAlias(true);
        bgpaint.setColor(Color.parseColor("#FF2D3F"));
        numberPaint=new Paint();
        numberPaint.setAntiAlias(true);
        numberPaint.setTextSize(textSize);
        numberPaint.setColor(Color.WHITE);
        numberPaint.setTextAlign(Paint.Align.CENTER);
    }
    /**
     * 外部调用设置显示的提醒数,当超过99的时候显示99+
     * @param number
     */
    public void setMessageNumber(int number){
        numberString=number>99?"99+":number+"";
        invalidate();
    }

    public int getMessageNumber(){
       return Integer.valueOf(numberString);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //获取红色圆环的矩阵区域
        numberPaint.getTextBounds(numberString, 0, numberString.length(), numberRect);//这里宽高默认值是文字的宽高
        bgheight=numberRect.height()+numberpadding*2;
        if (numberString.length() == 1 || numberString.length() == 0) {
            bgwidth=bgheight;
        }else{
            bgwidth=numberRect.width()+numberpadding*2;
        }
        numberRectF.bottom=bgheight;
        numberRectF.right=bgwidth;
        numberRectF.left=0;
        //画出背景椭圆
        if (bgheight==bgwidth){
            canvas.drawOval(numberRectF, bgpaint);
        }else{
            canvas.drawRoundRect(numberRectF, radius,radius, bgpaint);
        }
        float x = numberRectF.left + bgwidth / 2;
        float y = numberRectF.bottom- numberpadding;
        canvas.drawText(numberString, x, y, numberPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthmode = MeasureSpec.getMode(widthMeasureSpec);
        int widthsize = MeasureSpec.getSize(widthMeasureSpec);
        int heightmode = MeasureSpec.getMode(heightMeasureSpec);
        int heightsize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthmode != MeasureSpec.EXACTLY){
            numberPaint.getTextBounds(numberString, 0, numberString.length(), numberRect);//这里宽高默认值是文字的宽高
            if (numberString.length() == 1|| numberString.length() == 0) {
                bgwidth = numberRect.height() + numberpadding * 2;
            }else{
                bgwidth=numberRect.width()+numberpadding*2;
            }
            widthsize=bgwidth;
        }
        if(heightmode!=MeasureSpec.EXACTLY){
            numberPaint.getTextBounds(numberString, 0, numberString.length(), numberRect);//这里宽高默认值是文字的宽高
            heightsize=numberRect.height()+numberpadding*2;
        }
        setMeasuredDimension(widthsize, heightsize);
    }
}
