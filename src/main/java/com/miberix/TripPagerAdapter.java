/*
 * Supplies the pager with one TripPageFragment per entry in its six-title array, passing the
 * position as the page index. FragmentPagerAdapter keeps the fragments it has created and calls
 * getItem only for a position that has none yet.
 */
package com.miberix;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class TripPagerAdapter extends FragmentPagerAdapter {
    private int count;
    protected final String[] titles;

    public TripPagerAdapter(FragmentManager fm) {
        super(fm);
        this.titles = new String[]{"Поездка", "Сброс1", "Сброс2(заправка)", "Пробки", "Вне пробок", "Накопительный"};
        this.count = this.titles.length;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public Fragment getItem(int position) {
        return TripPageFragment.newInstance(position);
    }
}
