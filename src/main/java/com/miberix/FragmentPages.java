package com.miberix;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class FragmentPages extends FragmentStatePagerAdapter {
    private int pageCount = 5;

    public FragmentPages(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return this.pageCount;
    }

    @Override
    public Fragment getItem(int n) {
        return ParamsFragment.newInstance(n);
    }
}
