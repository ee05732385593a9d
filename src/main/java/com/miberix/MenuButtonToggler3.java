/*
 * Flips the menu icon between its empty and normal images. It then saves the new menuButtonState
 * (0 or 1) as "button0" in Menu_button_visible and pushes the changed view to the window manager.
 */
package com.miberix;

import android.content.Context;
import android.content.SharedPreferences;

// 5. Рабочий таск для блокировки и разблокировки кнопки
class MenuButtonToggler3 implements Runnable {
    final Params_multiscreen owner;
    MenuButtonToggler3(Params_multiscreen p) { owner = p; }

    @Override
    public void run() {
        // Any state other than 1, including 0, switches to 1 and the normal icon.
        if (owner.menuButtonState == 1) {
            owner.menuIcon.setImageResource(R.drawable.ic_menu_empty);
            owner.menuButtonState = 0;
        } else {
            owner.menuIcon.setImageResource(R.drawable.ic_menu);
            owner.menuButtonState = 1;
        }
        SharedPreferences sPref_menu_button = null;
        // ======Присоединение к настройкам меню======
        sPref_menu_button = owner.getSharedPreferences("Menu_button_visible", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed;
        ed = sPref_menu_button.edit();
        ed.putInt("button0", owner.menuButtonState);
        // =======Отсоединение от настроек Меню=======
        ed.commit();
        // updateViewLayout re-applies menuLayoutParams to the icon view already added through
        // windowManager, so the new image is laid out again.
        owner.windowManager.updateViewLayout(owner.menuIcon, owner.menuLayoutParams);

    } ;
}
