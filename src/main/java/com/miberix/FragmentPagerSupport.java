/*
 * Hosts a paged screen. A PagerAdapter built on the support fragment manager feeds the ViewPager,
 * and a CirclePageIndicator is bound to that pager with snapping enabled.
 */
package com.miberix;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

public class FragmentPagerSupport extends FragmentActivity {
    PagerAdapter pagerAdapter;
    ViewPager pager;
    PagerListener indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip);

        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        CirclePageIndicator circleIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // This field holds the same object as circleIndicator, stored under the PagerListener
        // type.
        indicator = circleIndicator;
        circleIndicator.setViewPager(pager);
        circleIndicator.setSnap(true);
        
    }
}
