/*
 * Pager adapter pairing a list of fragments with a list of tab descriptors: the fragments supply
 * the pages and the TabItems supply the titles. The page count comes from the tab list alone, so
 * the fragment list needs at least as many entries.
 */
package qzyd.speed.bmsh.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.https.response.TabItems;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    List<Fragment> fragmentList = new ArrayList<Fragment>();
    public List<TabItems> tabItemses;

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<TabItems> tabItems) {
        super(fm);
        this.fragmentList = fragmentList;
        tabItemses=tabItems;

    }

    @Override
    public Fragment getItem(int position) {

        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
         // A null tab list yields zero pages.
         return tabItemses==null?0:tabItemses.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabItemses.get(position).getTabName();
    }
}
