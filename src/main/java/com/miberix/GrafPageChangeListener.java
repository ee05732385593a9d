package com.miberix;

import android.support.v4.view.ViewPager;

/**
 * Слушатель смены страниц экрана Graf_multiscreen: выбранная страница записывается в Graf_multiscreen.fragmentIndex,
 * по ней экран выбирает, какие индикаторы обновлять и какую страницу сохранить.
 */
class GrafPageChangeListener implements ViewPager.OnPageChangeListener {
	final Graf_multiscreen owner;

	GrafPageChangeListener(Graf_multiscreen owner) {
		this.owner = owner;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		Graf_multiscreen.fragmentIndex = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
