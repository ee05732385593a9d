/*
 * Pager adapter with one page per title, eight in all, each a TripPageFragment2 created for its
 * position.
 */
package com.miberix;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class TripPagerAdapter2 extends FragmentPagerAdapter {

	private int tabscount = 0;
	
    protected final String[] title = new String[] {
            "Поездка", "Сброс1", "Сброс2(заправка)", "Пробки", "Вне пробок", "Накопительный", "Сброс3 Бензин", "Сброс4 Газ"
    };
    
	public TripPagerAdapter2(FragmentManager fm) {
		super(fm);
		tabscount = title.length;
	}

	@Override
    public int getCount() {
        return tabscount;
    }
	
	@Override
	public Fragment getItem(int position) {
	    // FragmentPagerAdapter asks for this only when it holds no fragment for the position yet,
	    // so each call builds a fresh instance.
	    return TripPageFragment2.newInstance(position);

	}
}
