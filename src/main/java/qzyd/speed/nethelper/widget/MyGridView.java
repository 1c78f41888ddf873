/*
 * A GridView that measures to its full content height and shows a pressed icon while a touch stays
 * on an item's icon. Item views must carry a ViewHolder tag with ivNorImg and ivPressImg.
 * ACTION_DOWN swaps the two images when the touch lands inside the normal icon, and MOVE drops the
 * press if the finger leaves it. UP sets the public isClike flag only if the touch was still
 * inside, and this class only ever sets that flag to true.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import qzyd.speed.nethelper.adapter.ViewHolder;

public class MyGridView extends GridView {

    private int[] locationGrid = new int[2];
    private int[] location = new int[2];
    ViewHolder holder;
    private View view;
    private Rect rect;
    private boolean isStrikeClike = false;
    public  boolean isClike = false;
    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a
        // MeasureSpec. With AT_MOST, the grid reports the height of all its rows, so it does not
        // scroll by itself inside a scrolling parent.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                // pointToPosition gives an adapter position, and subtracting the first visible
                // position turns it into a child index. A touch on no item keeps the holder from
                // the previous touch.
                int itemnum = pointToPosition(x, y);
                int index = getFirstVisiblePosition();
                if(itemnum == -1) {
                    break;
                }
                view = getChildAt(itemnum - index);
                holder = (ViewHolder) view.getTag();
                if(holder == null) {
                    // Consumes the event without passing it to GridView, so no item click follows.
                    return true;
                }
                getLocationOnScreen(locationGrid);
                rect = new Rect();
                holder.ivNorImg.getDrawingRect(rect);
                holder.ivNorImg.getLocationOnScreen(location);
                // Touch coordinates are relative to the grid, so the icon's screen offset from the
                // grid is subtracted. Example: with the grid at screen y 100, the icon at 250 and
                // a touch at grid y 180, the icon-local y is 30, inside an unscrolled icon taller
                // than 30 px.
                if (rect.contains(x - (location[0] - locationGrid[0]), y - (location[1] - locationGrid[1]))) {
                    isStrikeClike = true;
                    holder.ivNorImg.setVisibility(View.INVISIBLE);
                    holder.ivPressImg.setVisibility(View.VISIBLE);
                }
                break;

            case MotionEvent.ACTION_MOVE:

                if (isStrikeClike) {
                    // Leaving the icon only clears the flag; the pressed image stays until UP or
                    // CANCEL.
                    if (!rect.contains((int) ev.getX() - (location[0] - locationGrid[0]), (int) ev.getY() - (location[1] - locationGrid[1]))) {
                        isStrikeClike = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if(holder ==null)
                    return false;
                if (isStrikeClike){
                    isClike = true;
                }
                // UP and CANCEL both restore the normal image on the holder found at the last
                // DOWN.
                isStrikeClike = false;
                holder.ivNorImg.setVisibility(View.VISIBLE);
                holder.ivPressImg.setVisibility(View.INVISIBLE);
                break;
            case MotionEvent.ACTION_CANCEL:
                if (holder == null) {
                    return false;
                }
                    isStrikeClike = false;
                    holder.ivNorImg.setVisibility(View.VISIBLE);
                    holder.ivPressImg.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
