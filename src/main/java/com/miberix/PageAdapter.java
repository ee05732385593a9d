/*
 * Supplies the gauge pager with five pages and builds a new GaugePageFragment4 for each position.
 * The state adapter may destroy off-screen fragments and later recreate them through getItem.
 */
package com.miberix;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class PageAdapter extends FragmentStatePagerAdapter {
    private int pageCount;
    public PageAdapter(FragmentManager fm) {
        super(fm);
        pageCount = 5;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        return GaugePageFragment4.newInstance(position);
    }
}
