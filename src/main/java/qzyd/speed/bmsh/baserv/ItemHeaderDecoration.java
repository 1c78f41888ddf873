package qzyd.speed.bmsh.baserv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;

import java.util.List;

import qzyd.speed.nethelper.https.response.ElementConf;

/**
 * Keeps the title of the group at the top of the service grid pinned while it scrolls, and tells
 * the CheckListener (check(group, false)) when another group reaches the top, so the left list
 * follows. The group of an item is its tag.
 */
public class ItemHeaderDecoration extends RecyclerView.ItemDecoration {

    private static String currentTag = "0";

    private List<ElementConf> mDatas;
    private CheckListener mCheckListener;
    private final Paint mBgPaint;
    private final Paint mTextPaint;
    private final int mTitleHeight;
    private final int mPadding;

    public ItemHeaderDecoration(Context context, List<ElementConf> datas) {
        mDatas = datas;
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, context.getResources().getDisplayMetrics());
        mPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        mBgPaint = new Paint();
        mBgPaint.setColor(Color.rgb(0xF2, 0xF2, 0xF2));
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
    }

    public static void setCurrentTag(String tag) {
        currentTag = tag;
    }

    public void setCheckListener(CheckListener checkListener) {
        mCheckListener = checkListener;
    }

    public void setData(List<ElementConf> datas) {
        mDatas = datas;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (mDatas == null || mDatas.isEmpty() || !(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        int pos = ((GridLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (pos < 0 || pos >= mDatas.size()) {
            return;
        }
        String tag = mDatas.get(pos).getTag();
        String title = mDatas.get(pos).iconName2;
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(),
                parent.getPaddingTop() + mTitleHeight, mBgPaint);
        if (title != null) {
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            float baseline = parent.getPaddingTop() + (mTitleHeight - fm.bottom - fm.top) / 2;
            c.drawText(title, parent.getPaddingLeft() + mPadding, baseline, mTextPaint);
        }
        if (tag != null && !tag.equals(currentTag)) {
            currentTag = tag;
            if (mCheckListener != null) {
                mCheckListener.check(Integer.parseInt(tag), false);
            }
        }
    }
}
