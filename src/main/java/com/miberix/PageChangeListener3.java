package com.miberix;

import android.support.v4.view.ViewPager;

/**
 * Слушатель смены страниц экрана Params_multiscreen: выбранная страница записывается в Params_multiscreen.fragmentIndex,
 * по ней экран выбирает, какие индикаторы обновлять и какую страницу сохранить.
 */
class PageChangeListener3 implements ViewPager.OnPageChangeListener {
	final Params_multiscreen owner;

	PageChangeListener3(Params_multiscreen owner) {
		this.owner = owner;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		Params_multiscreen.fragmentIndex = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
