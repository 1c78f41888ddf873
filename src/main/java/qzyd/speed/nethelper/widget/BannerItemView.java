/*
 * Shows a looping strip of business ads. setAdversingData filters the given items and pads the
 * list so the last and the first items can be reached by swiping past either end. It then sets a
 * BusinessAdAdapter and starts timed rolling. pageChange keeps the selection on the real pages and
 * moves the RadioGroup indicator, while setBannerHeight resizes the container and the pager
 * together. The close button stays hidden until setBannerCanClose gives it a listener.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.BusinessAdAdapter;
import qzyd.speed.nethelper.https.response.BusinessItem;
import qzyd.speed.nethelper.sharepreferences.SPUserApp;
import qzyd.speed.nethelper.utils.Utils;

public class BannerItemView extends LinearLayout {
    private MDViewPager mDViewPager;
    private RadioGroup imagelinear;
    private Context context;
    private RelativeLayout rl_contral;
    private View btn_close;
    /**
     * Height in dp for both the container and the pager; it stays 75 unless setBannerHeight
     * changes it.
     */
    private int bannerHeight = 75;
    /**
     * Passed to every BusinessAdAdapter built in setAdversingData, so set it before the data.
     */
    private int localTion;

    public int getLocalTion() {
        return localTion;
    }

    public void setLocalTion(int localTion) {
        this.localTion = localTion;
    }

    public BannerItemView(Context context) {
        super(context);
        initView(context);
    }

    public BannerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BannerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setBannerHeight(int bannerHeight) {
        this.bannerHeight = bannerHeight;
        refreshHeight();
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.business_banner_item, this);
        rl_contral = (RelativeLayout) findViewById(R.id.rl_contral);
        mDViewPager = (MDViewPager) findViewById(R.id.md_gallery);
        imagelinear = (RadioGroup) findViewById(R.id.imagelinear);
        mDViewPager.setOnPageChangeListener(pageChange);
        btn_close = findViewById(R.id.btn_close);
        // Runs after the three views are found, since refreshHeight changes their layout params.
        refreshHeight();
    }

    private void refreshHeight() {
        LinearLayout.LayoutParams rl = (LayoutParams) rl_contral.getLayoutParams();
        rl.height = Utils.dip2px(context, bannerHeight);
        rl_contral.setLayoutParams(rl);
        RelativeLayout.LayoutParams vp = (RelativeLayout.LayoutParams) mDViewPager.getLayoutParams();
        vp.height = Utils.dip2px(context, bannerHeight);
        mDViewPager.setLayoutParams(vp);
        // Only heights above 100 dp give the indicator a 2 dp bottom margin, and a later smaller
        // height leaves that margin in place.
        if (bannerHeight > 100) {
            RelativeLayout.LayoutParams rg = (RelativeLayout.LayoutParams) imagelinear.getLayoutParams();
            rg.bottomMargin = Utils.dip2px(context, 2.0F);
            imagelinear.setLayoutParams(rg);
        }
    }

    public void setBannerCanClose(OnClickListener onClickListener) {
        // Shows the close button and hands it the caller's listener.
        btn_close.setVisibility(VISIBLE);
        btn_close.setOnClickListener(onClickListener);
    }

    private ViewPager.OnPageChangeListener pageChange = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Pages 0 and n + 1 are the padding copies. Selecting 0 moves to n and n + 1 moves to
            // 1, both without animation. imagelinear must hold exactly n children.
            if (position < 1) {
                position = imagelinear.getChildCount();
                mDViewPager.setCurrentItem(position, false);
            } else if (position > imagelinear.getChildCount()) {
                position = 1;
                mDViewPager.setCurrentItem(position, false);
            } else {
                mDViewPager.setCurrentItem(position);
            }
            // Real page p lights indicator button p - 1, and the null check skips the toggle when
            // there are fewer buttons than pages.
            if ((RadioButton) imagelinear.getChildAt(position - 1) != null) {
                ((RadioButton) imagelinear.getChildAt(position - 1)).toggle();
            }
            // For the first of three items this passes 2 and 3 to setIndex.
            mDViewPager.setIndex(position + 1, imagelinear.getChildCount());
        }

        @Override
        public void onPageScrolled(int arg0, float arg1,
                                   int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * Counts what setAdversingData would keep, and returns false for an empty list or when every
     * item is filtered out.
     */
    public boolean isShowBanner(List<BusinessItem> listdata) {
        ArrayList<BusinessItem> listItems = new ArrayList<>();
        for (BusinessItem item : listdata) {
            // Dropped are items with showType 1 whose bannerId SPUserApp.checkNewBannerIsClick
            // reports as clicked; all other items pass.
            if (item.showType == 1 && SPUserApp.checkNewBannerIsClick(item.bannerId)) {

            } else {
                listItems.add(item);
            }
        }
        return listItems.size() > 0;
    }

    public void setAdversingData(List<BusinessItem> listdata, long bannerRollTime) {
        // 循环滚动的列表
        ArrayList<BusinessItem> listItems = new ArrayList<>();
        ArrayList<BusinessItem> listdataCanClose = new ArrayList<>();
        for (BusinessItem item : listdata) {
            if (item.showType == 1 && SPUserApp.checkNewBannerIsClick(item.bannerId)) {

            } else {
                listdataCanClose.add(item);
            }
        }
        // The last remaining item is added at the start and the first at the end, so n items
        // become n + 2 pages, with the real ones at 1..n.
        if (listdataCanClose.size() > 0) {
            listItems.add(listdataCanClose.get(listdataCanClose.size() - 1));
            listItems.addAll(listdataCanClose);
            listItems.add(listdataCanClose.get(0));
        }
        // If the list is empty after filtering, the pager keeps whatever adapter and timer it had
        // before.
        if (listItems.size() > 0) {
            BusinessAdAdapter bannerAdAdapter = new BusinessAdAdapter(context, imagelinear,
                    listItems);
            bannerAdAdapter.setLocalTion(localTion);
            // The adapter must be in place before setCurrentItem(1), and setRollTime is called
            // before refTime.
            mDViewPager.setAdapter(bannerAdAdapter);
            mDViewPager.setIndex(1, listItems.size());
            mDViewPager.setRollTime(bannerRollTime);
            mDViewPager.setCurrentItem(1);
            mDViewPager.refTime();
        }
    }

}
