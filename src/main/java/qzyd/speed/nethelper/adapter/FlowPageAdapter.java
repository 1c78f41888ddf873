/*
 * Pages a fixed list of prebuilt views in a ViewPager and, at construction, fills a RadioGroup
 * with one indicator button per page. The same view objects are shown again each time a page comes
 * back, so instantiateItem detaches a view from any earlier parent before adding it.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

import qzyd.speed.nethelper.R;

/**
 * 首页流量区的翻页：每页一个现成的 View（GPRS/WLAN/Mifi 页），RadioGroup 里每页一个指示点。
 */
public class FlowPageAdapter extends PagerAdapter {

    /**
     * Views supplied by the caller; each is shown as the page at its index.
     */
    private List<View> list;
    private Context context;

    public FlowPageAdapter(Context context, RadioGroup viewLayout, List<View> list) {
        this.list = list;
        this.context = context;
        if (viewLayout != null && context != null) {
            viewAdd(viewLayout);
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        View view = list.get(position);
        // The view may still be attached from an earlier pass or elsewhere, and adding a child
        // that already has a parent throws IllegalStateException.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ((ViewPager) collection).addView(view);
        // The view itself is the page key, which isViewFromObject compares by identity.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void viewAdd(RadioGroup viewLayout) {
        LayoutInflater layoutinflator = LayoutInflater.from(context);
        // Old indicators are cleared first, so calling viewAdd again does not duplicate them.
        viewLayout.removeAllViews();
        for (int i = 0; i < getCount(); i++) {
            RadioButton imageview = (RadioButton) layoutinflator.inflate(R.layout.line_banner_deal, null);
            // Button ids equal page indexes, so a checked id maps to a page position.
            imageview.setId(i);
            viewLayout.addView(imageview);
        }
        // 只有一页时不显示指示点
        if (getCount() <= 1) {
            viewLayout.setVisibility(View.GONE);
        } else {
            viewLayout.setVisibility(View.VISIBLE);
            ((RadioButton) viewLayout.getChildAt(0)).toggle();
        }
    }
}
