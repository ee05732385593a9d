/*
 * Toggles the on-screen menu icon between a visible and an empty image and flips buttonMode
 * between 1 and 0. It then saves the mode as button0 in Menu_button_visible and pushes the layout
 * to windowManager so the overlay redraws.
 */
package com.miberix;

import android.content.Context;
import android.content.SharedPreferences;

class MenuButtonToggleRunnable4 implements Runnable {
    final Gauge_multiscreen gauge;

    MenuButtonToggleRunnable4(Gauge_multiscreen gauge) {
        this.gauge = gauge;
    }

    // вызывается при долгом касании кнопки MENU на экране
    // переключаем видимость кнопки
    @Override
    public void run() {
        // Any buttonMode other than 1 counts as hidden, so the toggle then sets it to 1.
        if (gauge.choiceMode == 1) {
            gauge.iv.setImageResource(R.drawable.ic_menu_empty);
            gauge.choiceMode = 0;
        } else {
            gauge.iv.setImageResource(R.drawable.ic_menu);
            gauge.choiceMode = 1;
        }

        SharedPreferences prefs = gauge.getSharedPreferences("Menu_button_visible", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt("button0", gauge.choiceMode);
        ed.commit();
        gauge.wm.updateViewLayout(gauge.iv, gauge.params);
    }
}
