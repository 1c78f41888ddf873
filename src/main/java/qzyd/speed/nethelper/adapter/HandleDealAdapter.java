/*
 * Pages a list of HandleDealPage objects, each page inflating a grid whose DealItemAdapter shows
 * that page's itemList. The constructor also fills a RadioGroup with indicator buttons when both
 * the group and the context are given. Each page view is itself the page key, so isViewFromObject
 * compares by identity and destroyItem removes that same view.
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
import qzyd.speed.nethelper.beans.HandleDealPage;
import qzyd.speed.nethelper.widget.NoScrollGridView;

/**
 * 每页显示一组办理项目网格的分页适配器
 */
public class HandleDealAdapter extends PagerAdapter {

    private static final String TAG = "HandleDealAdapter";
    private List<HandleDealPage> list;
    private Context context;
    private int location;

    public HandleDealAdapter(Context context, RadioGroup view, List<HandleDealPage> list) {
        this.list = list;
        this.context = context;
        if (view != null && context != null) {
            viewAdd(view);
        }
    }

    @Override
    public int getCount() {

        // A null list counts as zero pages.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.grid_handle_deal, null);

        NoScrollGridView gv_handle_deal = (NoScrollGridView) view.findViewById(R.id.gv_handle_deal);

        //添加ITEM适配器
        DealItemAdapter dealItemAdapter = new DealItemAdapter(context, list.get(position).itemList);
        gv_handle_deal.setAdapter(dealItemAdapter);

        ((ViewPager) container).addView(view, 0);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 绘制指示点
     *
     * @param viewLayout
     */
    public void viewAdd(RadioGroup viewLayout) {

        LayoutInflater layoutinflator = LayoutInflater.from(context);
        try {
            // Clears buttons from an earlier call so indicators are not duplicated.
            viewLayout.removeAllViews();
        } catch (Exception ex) {

        }

        // Two fewer buttons than pages: 5 pages give buttons with ids 0, 1 and 2.
        for (int i = 0; i < getCount() - 2; i++) {
            RadioButton imageview = (RadioButton) layoutinflator
                    .inflate(R.layout.line_banner_deal, null);
            imageview.setId(i);
            viewLayout.addView(imageview);
        }

        // A single button hides the group; with two or more, the second button (index 1) starts
        // checked; with none, the group stays visible but empty.
        if (getCount() - 2 == 1) { //等于1 的时候隐藏此控件
            viewLayout.setVisibility(View.GONE);
        } else {
            viewLayout.setVisibility(View.VISIBLE);

            if (getCount() - 2 > 0) {
                RadioButton checkButton = (RadioButton) viewLayout.getChildAt(1);
                checkButton.toggle();
            }
        }
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }
}
