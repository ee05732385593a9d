/*
 * Pager adapter that builds five ParamsFragment pages, one for each index from 0 to 4. It keeps
 * its own list of the fragments that are currently instantiated, so callers can reach the live
 * pages.
 */
package com.miberix;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

class FragmentPages extends FragmentStatePagerAdapter {
    private int pageCount = 5;
    // Живые страницы: support-v4 r7 не даёт FragmentManager.getFragments()
    private final List<Fragment> fragments = new ArrayList<Fragment>();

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

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        // instantiateItem can return a fragment that already exists for a position, so this check
        // keeps each fragment in the list only once.
        if (!fragments.contains(item)) {
            fragments.add((Fragment) item);
        }
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(object);
        super.destroyItem(container, position, object);
    }

    /**
     * Returns a copy, so callers can iterate over it while pages are being created or destroyed.
     */
    public List<Fragment> getFragments() {
        return new ArrayList<Fragment>(fragments);
    }
}
