package com.miberix;

import android.app.Activity;
import android.support.v4.view.ViewPager;

/**
 * Слушатель смены страниц для трёх экранов (Gauge_multiscreen, Params_soft_multiscreen2,
 * Trip_multiscreen): выбранная страница записывается в поле текущей страницы своего экрана.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	final Activity owner;

	PageChangeListener(Gauge_multiscreen owner) {
		this.owner = owner;
	}

	PageChangeListener(Params_soft_multiscreen2 owner) {
		this.owner = owner;
	}

	PageChangeListener(Trip_multiscreen owner) {
		this.owner = owner;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (owner instanceof Gauge_multiscreen) {
			Gauge_multiscreen.lastScreen = Gauge_multiscreen.currentScreen;
			Gauge_multiscreen.currentScreen = position;
		} else if (owner instanceof Params_soft_multiscreen2) {
			Params_soft_multiscreen2.currentPage = position;
		} else if (owner instanceof Trip_multiscreen) {
			Trip_multiscreen.currentPage = position;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
