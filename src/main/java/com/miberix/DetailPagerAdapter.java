/*
 * Pager adapter with two pages, one per entry of titles; position 0 gets the three-gauge
 * GaugePageFragment2 layout and position 1 the six-gauge one, each made by newInstance when the
 * pager asks for it.
 */
package com.miberix;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class DetailPagerAdapter extends FragmentPagerAdapter {
    private int count;
    protected final String[] titles;

    public DetailPagerAdapter(FragmentManager fm) {
        super(fm);
        this.titles = new String[]{"Крупно", "Подробно"};
        this.count = this.titles.length;
    }

    public int getCount() {
        return this.count;
    }

    public Fragment getItem(int position) {
        return GaugePageFragment2.newInstance(position);
    }
}
