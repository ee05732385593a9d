/*
 * Page-change listener that can be attached to a ViewPager, set its current page, and chain
 * another listener.
 */
package com.miberix;

import android.support.v4.view.ViewPager;

public interface PagerListener extends ViewPager.OnPageChangeListener
{
	void setViewPager(ViewPager view);

	void setCurrentItem(int item);

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
