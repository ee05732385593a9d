/*
 * Feeds the offline graph pager a fixed number of pages, each one an OfflineGaugePageFragment
 * built for its position.
 */
package com.miberix;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class OfflineGaugePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Eight pages at two slots each use slots 0 through 15 of the per-slot arrays.
     */
    private int pageCount = 8;

    public OfflineGaugePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        return OfflineGaugePageFragment.newInstance(position);
    }
}
