/*
 * Serves five pages, creating a new MultiscreenFragment for positions 0 to 4.
 * FragmentStatePagerAdapter may destroy and recreate them, and each page rebuilds its gauges from
 * the shared slot list.
 */
package com.miberix;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

class MultiscreenPagerAdapter extends FragmentStatePagerAdapter{      
   private int pageCount = 5;
   // Живые страницы: support-v4 r7 не даёт FragmentManager.getFragments()
   private final List<Fragment> fragments = new ArrayList<Fragment>();
   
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
   
   

   @Override
   public Object instantiateItem(ViewGroup container, int position) {
       Object item = super.instantiateItem(container, position);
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

   public List<Fragment> getFragments() {
       return new ArrayList<Fragment>(fragments);
   }
}
