/*
 * Supplies a pager whose page count comes from the length of pageTitles, five here. Each page is a
 * new RandomDataListFragment built for its position.
 */
package com.miberix;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class PagerAdapter extends FragmentPagerAdapter
{
    protected final String[] pageTitles = {"1","2","3","4","5"};

    private  int pageCount = pageTitles.length;

    public PagerAdapter(FragmentManager header)
    {
        super(header);
    }

    @Override
    public int getCount()
    {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position)
    {
        // The position, 0 to 4, becomes the fragment's "num" argument.
        return RandomDataListFragment.newInstance(position);
    }
}
