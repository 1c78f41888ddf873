/*
 * Pager adapter that serves fragments from a given list and titles from a matching tab list. The
 * page count comes from the tab list alone.
 */
package qzyd.speed.bmsh.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.network.response.AmusementResponse;

public class AmusementFragmentAdapter extends FragmentPagerAdapter {
    List<Fragment> fragmentList = new ArrayList<Fragment>();
    public List<AmusementResponse.TabListBean> tabItemses;

    public AmusementFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList, List<AmusementResponse.TabListBean> itemses) {
        super(fm);
        this.fragmentList = fragmentList;
        this.tabItemses = itemses;
    }
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // With null tabs the pager shows 0 pages. Otherwise fragmentList must hold at least as
        // many entries as tabItemses, since getItem indexes it by the same position.
        return tabItemses == null ? 0 : tabItemses.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabItemses.get(position).getName();
    }
}
