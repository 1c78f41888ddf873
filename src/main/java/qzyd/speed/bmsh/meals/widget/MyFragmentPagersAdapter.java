/*
 * Supplies the fragments and custom tab views for a tabbed pager. Its pages and tab titles come
 * from two parallel lists given at construction.
 */
package qzyd.speed.bmsh.meals.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.R;


public class MyFragmentPagersAdapter extends FragmentPagerAdapter {
    List<Fragment> fragmentList = new ArrayList<Fragment>();
    public List<String> tabItemses;
    private Context mCtx;
    private LayoutInflater mInflater;

    public MyFragmentPagersAdapter(FragmentManager fm, Context ctx, List<Fragment> fragments, List<String> itemses) {
        super(fm);
        fragmentList = fragments;
        tabItemses = itemses;
        mCtx = ctx;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the title list, not the fragment list, so the fragment list
        // needs at least as many items. A null title list means no pages.
        return tabItemses == null ? 0 : tabItemses.size();
    }


    /**
     * Builds a new tab view on each call, using the title at the same position. The indicator gets
     * the selected drawable only when isSelect is true; resource 0 clears it.
     */
    public View getTabView(int position, boolean isSelect) {
        mInflater = LayoutInflater.from(mCtx);
        View view = mInflater.inflate(R.layout.tablayout_item, null);
        TextView tab_title = view.findViewById(R.id.tab_title);
        tab_title.setText(tabItemses.get(position));
        ImageView tab_indicator = view.findViewById(R.id.tab_indicator);
        if (isSelect) {
            tab_indicator.setBackgroundResource(R.drawable.tablayout_item_pressed);
        } else {
            tab_indicator.setBackgroundResource(0);
        }
        return view;
    }

}
