package com.miberix;

import android.support.v4.view.ViewPager;

/**
 * Слушатель смены страниц экрана Trip_multiscreen_nogaz: выбранная страница записывается в Trip_multiscreen_nogaz.currentPage,
 * по ней экран выбирает, какие индикаторы обновлять и какую страницу сохранить.
 */
class PageChangeListener2 implements ViewPager.OnPageChangeListener {
	final Trip_multiscreen_nogaz owner;

	PageChangeListener2(Trip_multiscreen_nogaz owner) {
		this.owner = owner;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		Trip_multiscreen_nogaz.currentPage = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
