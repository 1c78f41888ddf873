/*
 * Pager adapter that serves a list of fragments as pages and supplies their tab titles.
 */
package com.chinamobile.mcloud.sdk.album.upload.media_file;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MediaFileFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private String[] titles;

    public MediaFileFragmentAdapter(FragmentManager fm,
                                    List<Fragment> fragments,
                                    String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Throws for positions outside the list. The pager stays within getCount, which is 0 when
        // the list is null.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns an empty title when titles is null or has no entry for position, for example
        // position 3 with three titles.
        return titles != null && titles.length > position ? titles[position] : "";
    }
}
