/*
 * Serves the pages and titles for a ViewPager from two parallel lists, matching each fragment to
 * its title by position.
 */
package qzyd.speed.bmsh.meals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyNewFragmentPagerAdapter extends FragmentPagerAdapter {
    List<Fragment> fragmentList = new ArrayList<>();
    public List<String> tabItemses;


    public MyNewFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> itemses) {
        super(fm);
        // The lists are stored as given, so any change the caller makes later shows through. They
        // must be the same length and in the same order.
        this.fragmentList = fragmentList;
        tabItemses = itemses;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from the titles, so a null title list gives zero pages.
        return tabItemses == null ? 0 : tabItemses.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabItemses.get(position);
    }

}
