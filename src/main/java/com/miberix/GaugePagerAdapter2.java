/*
 * Supplies eight gauge pages, building a new GaugePageFragment3 for each position.
 * FragmentStatePagerAdapter may destroy off-screen pages and rebuild them through getItem.
 */
package com.miberix;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class GaugePagerAdapter2 extends FragmentStatePagerAdapter {
    private int pageCount = 8; // number of pages

    public GaugePagerAdapter2(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return GaugePageFragment3.newInstance(position);
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
