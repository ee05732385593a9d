/*
 * Toggles the overlay menu button between its empty and normal icons. It saves the new overlayMode
 * (0 or 1) as "button0" in Menu_button_visible, the same key MenuButtonToggler3 writes, and then
 * updates the overlay view through the window manager.
 */
package com.miberix;

import android.content.Context;
import android.content.SharedPreferences;

// 4. Рабочий таск для блокировки и разблокировки кнопки
class SoftMenuButtonToggler implements Runnable {
    final Params_soft_multiscreen owner;
    SoftMenuButtonToggler(Params_soft_multiscreen p) { owner = p; }

    @Override
    public void run() {
        // Any overlayMode other than 1, including 0, becomes 1 with the normal icon.
        if (owner.overlayMode == 1) {
            owner.overlayButton.setImageResource(R.drawable.ic_menu_empty);
            owner.overlayMode = 0;
        } else {
            owner.overlayButton.setImageResource(R.drawable.ic_menu);
            owner.overlayMode = 1;
        }
        SharedPreferences sPref_menu_button = null;
        // ======Присоединение к настройкам меню======
        sPref_menu_button = owner.getSharedPreferences("Menu_button_visible", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed;
        ed = sPref_menu_button.edit();
        ed.putInt("button0", owner.overlayMode);
        // =======Отсоединение от настроек Меню=======
        ed.commit();
        owner.windowManager.updateViewLayout(owner.overlayButton, owner.overlayParams);

    } ;
}
