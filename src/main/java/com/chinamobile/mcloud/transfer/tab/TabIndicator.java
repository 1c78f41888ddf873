/*
 * Builds one equally wide TextView per tab and draws an underline whose position is the pager's
 * scroll in pixels scaled down to tab widths. init() must run first: it replaces the tab list,
 * rebuilds the titles and sets pagerWidth. setCurrentTab() updates selection colours and the
 * underline, while updateScrollOffset() moves the underline during a scroll. Title views are found
 * by tab id, not by position.
 */
package com.chinamobile.mcloud.transfer.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The tab row above a ViewPager: one title per TabInfo (with its count when shown), a tap selects
 * the page, and an underline follows the pager's scroll.
 */
public class TabIndicator extends LinearLayout {

    /**
     * Tab id to its title view; filled only by init().
     */
    private final HashMap<Integer, TextView> titleMap = new HashMap<>();
    private final Paint linePaint = new Paint();
    private ArrayList<TabInfo> tabs = new ArrayList<>();
    private int scrollOffset;
    /**
     * Pixels scrolled per page; it never drops below 1, so the division in onDraw never divides by
     * zero.
     */
    private int pagerWidth = 1;

    public TabIndicator(Context context) {
        this(context, null);
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default; without this the underline is never drawn.
        setWillNotDraw(false);
        linePaint.setColor(Color.parseColor("#1E88E5"));
    }

    public void init(int currentTab, ArrayList<TabInfo> tabInfos, final ViewPager viewPager) {
        removeAllViews();
        titleMap.clear();
        tabs = tabInfos;
        for (int i = 0; i < tabInfos.size(); i++) {
            final int index = i;
            TabInfo info = tabInfos.get(i);
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, 24, 0, 24);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) viewPager.setCurrentItem(index);
                    setCurrentTab(index);
                }
            });
            // Zero width with weight 1 splits the row equally, matching tabWidth in onDraw.
            addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            titleMap.put(info.getId(), tv);
        }
        if (viewPager != null) {
            // The pager is 0 wide before its layout; max keeps the value at least 1, and
            // onSizeChanged replaces a value of exactly 1.
            pagerWidth = Math.max(1, viewPager.getWidth() + viewPager.getPageMargin());
        }
        setCurrentTab(currentTab);
    }

    public HashMap<Integer, TextView> getmTitleMap() {
        return titleMap;
    }

    public void setCurrentTab(int index) {
        for (int i = 0; i < tabs.size(); i++) {
            TabInfo info = tabs.get(i);
            info.setSelected(i == index);
            refresh(info);
        }
        if (getWidth() > 0 && !tabs.isEmpty()) {
            // Example: index 2 with pagerWidth 1080 gives 2160, which onDraw maps to two tab
            // widths; skipped while this view has no width.
            scrollOffset = index * pagerWidth;
        }
        invalidate();
    }

    public void setCountVisible(int tabId, boolean visible) {
        for (TabInfo info : tabs) {
            if (info.getId() == tabId) {
                TextView tv = titleMap.get(tabId);
                if (tv != null) {
                    // The text is rebuilt from the TabInfo, so setCount must come first for a new
                    // count to show.
                    tv.setText(visible ? info.getTitle() + "(" + info.getCount() + ")" : info.getTitle());
                }
            }
        }
    }

    private void refresh(TabInfo info) {
        TextView tv = titleMap.get(info.getId());
        if (tv != null) {
            // Filled only while empty, so a count written by setCountVisible survives selection
            // changes.
            if (tv.getText() == null || tv.getText().length() == 0) tv.setText(info.getTitle());
            tv.setTextColor(info.isSelected() ? Color.parseColor("#1E88E5") : Color.parseColor("#666666"));
        }
    }

    /**
     * The pager's scroll position in pixels (page width + margin per page).
     */
    public void updateScrollOffset(int offset) {
        scrollOffset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabs.isEmpty() || getWidth() == 0) return;
        float tabWidth = getWidth() / (float) tabs.size();
        // Example: width 900 with 3 tabs gives tabWidth 300; scrollOffset 1620 with pagerWidth
        // 1080 gives left = 450, halfway between the second and third tab.
        float left = scrollOffset * tabWidth / pagerWidth;
        canvas.drawRect(left, getHeight() - 6, left + tabWidth, getHeight(), linePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only replaces the fallback of 1, and only once tabs exist.
        if (tabs.size() > 0 && pagerWidth <= 1) pagerWidth = Math.max(1, w);
    }
}
