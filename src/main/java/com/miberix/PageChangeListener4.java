package com.miberix;

import android.support.v4.view.ViewPager;

/**
 * Слушатель смены страниц экрана Taxi_multiscreen: выбранная страница записывается в Taxi_multiscreen.currentPage,
 * по ней экран выбирает, какие индикаторы обновлять и какую страницу сохранить.
 */
class PageChangeListener4 implements ViewPager.OnPageChangeListener {
	final Taxi_multiscreen owner;

	PageChangeListener4(Taxi_multiscreen owner) {
		this.owner = owner;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		Taxi_multiscreen.currentPage = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
