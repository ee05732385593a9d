/*
 * Serves five pages, creating a new MultiscreenFragment for positions 0 to 4.
 * FragmentStatePagerAdapter may destroy and recreate them, and each page rebuilds its gauges from
 * the shared slot list.
 */
package com.miberix;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class MultiscreenPagerAdapter extends FragmentStatePagerAdapter{      
   private int pageCount = 5;
   
   public MultiscreenPagerAdapter(FragmentManager fragmentManager) {
       super(fragmentManager);
   }

   @Override
   public int getCount() {
       return pageCount;
   }

   @Override
   public Fragment getItem(int position) {
       return MultiscreenFragment.newInstance(position);
   }	
   
   
}
