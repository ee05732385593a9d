/*
 * Supplies the live graph pager with a fixed number of pages and builds each page as a
 * GaugePageFragment that knows its own position.
 */
package com.miberix;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class GaugePagerAdapter extends FragmentStatePagerAdapter {
    private int pageCount = 8;

    public GaugePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // The position is passed unchanged as the page number.
        return GaugePageFragment.newInstance(position);
    }
}
