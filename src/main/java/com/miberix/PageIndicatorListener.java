/*
 * Keeps the page indicator in step with the pager. When a page is selected, it stores the index in
 * the static currentPage and recolours the indicator strip and the dot fill from that page's
 * colour fields.
 */
package com.miberix;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

class PageIndicatorListener implements ViewPager.OnPageChangeListener {
    final Params_soft_multiscreen owner;
    PageIndicatorListener(Params_soft_multiscreen p) { owner = p;}

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        Params_soft_multiscreen.currentPage = i;
        LinearLayout indicatorlay = (LinearLayout) owner.findViewById((R.id.LLCirclePageIndicator));
        CirclePageIndicator pageIndicator = (CirclePageIndicator) owner.findViewById((R.id.indicator));
        // Only pages 0 to 4 are handled; any other index leaves the colours unchanged.
        if (Params_soft_multiscreen.currentPage == 0) {
            // Masking with 0xC0FFFFFF keeps the RGB bits and caps the alpha byte at 0xC0. For
            // example, an opaque 0xFF336699 becomes 0xC0336699, about 75% opacity.
            indicatorlay.setBackgroundColor(Params_soft_multiscreen.pageColor0 & 0xC0FFFFFF);
            pageIndicator.setFillColor(Params_soft_multiscreen.colorCl0);

        }
        else if (Params_soft_multiscreen.currentPage == 1) {
            indicatorlay.setBackgroundColor(Params_soft_multiscreen.pageColor1 & 0xC0FFFFFF);
            pageIndicator.setFillColor(Params_soft_multiscreen.colorCl1);

        }
        else if (Params_soft_multiscreen.currentPage == 2) {
            indicatorlay.setBackgroundColor(Params_soft_multiscreen.pageColor2 & 0xC0FFFFFF);
            pageIndicator.setFillColor(Params_soft_multiscreen.colorCl2);

        }
        else if (Params_soft_multiscreen.currentPage == 3) {
            indicatorlay.setBackgroundColor(Params_soft_multiscreen.pageColor3 & 0xC0FFFFFF);
            pageIndicator.setFillColor(Params_soft_multiscreen.colorCl3);

        }
        else if (Params_soft_multiscreen.currentPage == 4) {
            indicatorlay.setBackgroundColor(Params_soft_multiscreen.pageColor4 & 0xC0FFFFFF);
            pageIndicator.setFillColor(Params_soft_multiscreen.colorCl4);

        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
};
