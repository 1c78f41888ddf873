/*
 * Pages a ViewPager through BusinessItem banners. It creates a new BusinessAdItemLayout for each
 * page and removes it when the pager destroys that page. When both the RadioGroup and the context
 * are non-null, the constructor also fills the group with page indicators. The number of
 * indicators is the list size minus two. Each new page is given the current location value before
 * its data is set.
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
import qzyd.speed.nethelper.https.response.BusinessItem;
import qzyd.speed.nethelper.layout.BusinessAdItemLayout;

public class HomeFlipAdapter extends PagerAdapter {


    private static final String TAG = "HomeFlipAdapter";
    private List<BusinessItem> list;

    private Context context;
    /**
     * Read only when a page is created in instantiateItem, so calling setLocation later affects
     * only pages built afterwards.
     */
    private int location;

    public HomeFlipAdapter(Context context, RadioGroup viewLayout, List<BusinessItem> list) {
        this.list = list;
        this.context = context;

        if (viewLayout != null && context != null) {
            viewAdd(viewLayout);
        }

    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, and instantiateItem then adds an empty page view
        // without data.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {

        // The page view itself is returned as the key object, which is why isViewFromObject
        // compares by identity.
        BusinessAdItemLayout view = new BusinessAdItemLayout(context);


        if (null != list) {
            view.setLocalTion(location);
            view.setlayoutData(list.get(position));
        }
        ((ViewPager) collection).addView(view, 0);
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

    public void viewAdd(final RadioGroup viewLayout) {
        LayoutInflater layoutinflator = LayoutInflater.from(context);
        try {
            // Any exception thrown while clearing old indicators is ignored, and building
            // continues.
            viewLayout.removeAllViews();
        } catch (Exception e) {

        }

        // Example: 5 items give 3 indicators with ids 0, 1 and 2, and the one at index 1 is
        // checked. With exactly one indicator the group is hidden. With zero or fewer, no buttons
        // are added and the group stays visible but empty.
        for (int i = 0; i < this.getCount() - 2; i++) {
            RadioButton imageview = (RadioButton) layoutinflator.inflate(
                    R.layout.line_banner_deal, null);
            imageview.setId(i);
            viewLayout.addView(imageview);
        }
        if (getCount() - 2 == 1) {
            viewLayout.setVisibility(View.GONE);
        } else {
            viewLayout.setVisibility(View.VISIBLE);
            if (getCount() - 2 > 0)
                ((RadioButton) viewLayout.getChildAt(1)).toggle();
        }
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

}
