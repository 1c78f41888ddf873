/*
 * Supplies the fragments and custom tab views for a tabbed pager from two parallel lists. Tab
 * views use tablayout_item1 and mark the selected tab by both title color and indicator.
 */
package qzyd.speed.bmsh.meals.widget;

import android.content.Context;
import android.graphics.Color;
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


public class MyFragmentPagersAdapter1 extends FragmentPagerAdapter {
    List<Fragment> fragmentList = new ArrayList<Fragment>();
    public List<String> tabItemses;
    private Context mCtx;
    private LayoutInflater mInflater;

    public MyFragmentPagersAdapter1(FragmentManager fm, Context ctx, List<Fragment> fragments, List<String> itemses) {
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
        // The count follows the title list, so the fragment list needs at least that many entries.
        // A null title list gives zero pages.
        return tabItemses == null ? 0 : tabItemses.size();
    }


    /**
     * Inflates a new tab view per call. A selected tab gets title color #333333 and the indicator
     * drawable; otherwise the title is #999999 and resource 0 removes the indicator background.
     */
    public View getTabView(int position, boolean isSelect) {
        mInflater = LayoutInflater.from(mCtx);
        View view = mInflater.inflate(R.layout.tablayout_item1, null);
        TextView tab_title = view.findViewById(R.id.tab_title);
        tab_title.setText(tabItemses.get(position));
        ImageView tab_indicator = view.findViewById(R.id.tab_indicator);
        if (isSelect) {
            tab_title.setTextColor(Color.parseColor("#333333"));
            tab_indicator.setBackgroundResource(R.drawable.tablayout_item_pressed_3072f6);
        } else {
            tab_title.setTextColor(Color.parseColor("#999999"));
            tab_indicator.setBackgroundResource(0);
        }
        return view;
    }

}
