/*
 * Lays out the views supplied by an AlbumDisplayViewBaseAdapter as a grid of equal squares inside
 * a FrameLayout, placing each one with margins rather than with a grid layout. The square side is
 * the screen width less horizontal padding, divided by the column count, so setColumn should be
 * called before setAdapter or any data change, or the children get zero size. The adapter calls
 * back onSubmit when its data changes. The view then clears itself, re-adds every view the adapter
 * returns and attaches click listeners that report each view's index.
 */
package com.chinamobile.mcloud.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chinamobile.mcloud.common.util.Util;
import com.huawei.tep.utils.Logger;

import java.util.List;

/**
 *
 * 相册分组列表子view控制类
 */

public class AlbumDisplayView extends FrameLayout implements AlbumDisplayViewBaseAdapter.DisplayViewObserver{

    private static final String TAG = "AlbumDisplayView";
    private Context context;
    private int[] screenSize;
    private int widthSpace = 5;//每个子view之间横向的间距，单位为px
    private int heightSpace = 5;//每个子view之间纵向的间距，单位为px
    private int column = 1;//每行显示的列数
    private int maxWidth;//可展示子view的最大宽度，以纵向为准，单位为px
    private int childWidth;//子view的边长

    private OnItemClickListener onItemClickListener;
    private AlbumDisplayViewBaseAdapter mAdapter;

    public AlbumDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public AlbumDisplayView(Context context) {
        this(context,null);
    }

    public AlbumDisplayView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }

    private void init(){
        // The context must be an Activity or the cast throws ClassCastException. The width comes
        // from the first element of the screen size, and padding is read during construction, so
        // padding changed later does not change maxWidth.
        screenSize = Util.getScreenSize((Activity) context);
        maxWidth = screenSize[0] - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * 设置各个子view之间的间距，单位为px
     * @param widthSpace 宽度间距
     * @param heightSpace 高度间距
     */
    public void setSpace(int widthSpace, int heightSpace){
        this.widthSpace = widthSpace;
        this.heightSpace = heightSpace;
    }

    /**
     * 每行展示的列数,必须调用该方法
     * @param column
     */
    public void setColumn(int column){
        // A zero count is logged and ignored, keeping the previous column and childWidth.
        // childWidth starts at 0, so children have zero size until a nonzero count is set. Integer
        // division drops the remainder: maxWidth 1080 with 3 columns gives a side of 360.
        if(column != 0){
            this.column = column;
            childWidth = maxWidth / column;//根据列数得到子view的高度
        }else {
            Logger.i(TAG,"method setColumn() with wrong parameter");
        }
    }

    /**
     * Registers this view as the adapter's single observer and lays out at once, which is why
     * setColumn must come first. Later data changes reach onSubmit through the adapter.
     */
    public void setAdapter(final AlbumDisplayViewBaseAdapter adapter){
        this.mAdapter = adapter;
        this.mAdapter.registerDisplayViewObserver(this);
        onSubmit();
    }

    public AlbumDisplayViewBaseAdapter getAdapter(){
        return mAdapter;
    }

    /**
     * 将view添加到该view中
     * @param list
     * @param <T>
     */
    public <T extends View> void addViews(List<T> list){
        // Clearing first lets the adapter's same view objects be re-added on every refresh without
        // each already having a parent.
        removeAllViews();
        int size = list.size();
        for(int i = 0; i < size; i++){
            View view = list.get(i);
            // Despite the names, currentRow holds the column index and currentLine holds the row
            // index.
            int currentRow = i % column;//当前view所处的列
            int currentLine = i / column;//当前view所处的行
            LayoutParams layoutParams = new LayoutParams(childWidth, childWidth);

            // Left margin is column × (childWidth + widthSpace) and top margin is row ×
            // (childWidth + heightSpace). With 3 columns, side 360 and spacing 5, item 4 is column
            // 1, row 1, giving left 365 and top 365. First-column views get left 0 and a bottom
            // margin instead.
            if(i % column == 0){//每行开头的那列
                layoutParams.setMargins(0, currentLine*childWidth+(currentLine*heightSpace), 0, heightSpace);
            }else {
                layoutParams.setMargins((currentRow*widthSpace)+(currentRow*childWidth), currentLine*childWidth+(currentLine*heightSpace), 0, 0);
            }
            view.setLayoutParams(layoutParams);
            addView(view);
            // The index is captured per view, and the listener field is read only at click time,
            // so a listener added after layout still receives clicks.
            final int finalI = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener != null){
                        onItemClickListener.onItemClick(v, finalI);
                    }
                }
            });
        }
        invalidate();
    }

    public void addOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }


    public interface OnItemClickListener{
        void onItemClick(View childView, final int position);
    }

    @Override
    public void onSubmit() {
        Logger.d(TAG, "onSubmit");
        // Runs once from setAdapter and again on each adapter notification. The adapter inflates
        // any missing views and binds data before returning them, and the extra views it hides
        // still occupy grid slots.
        if(mAdapter != null && mAdapter.getContentViewList() != null){
            addViews(mAdapter.getContentViewList());
        }
    }
}
