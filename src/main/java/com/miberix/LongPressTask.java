/*
 * Switches the floating menu icon between ic_menu and ic_menu_empty, saves the new mode and lays
 * out the overlay again.
 */
package com.miberix;

import android.content.SharedPreferences;

class LongPressTask implements Runnable {
    final Params_soft_multiscreen2 params;

    LongPressTask(Params_soft_multiscreen2 params) {
        this.params = params;
    }

    @Override
    public void run() {
        if (this.params.menuButtonMode == 1) {
            this.params.menuIcon.setImageResource(R.drawable.ic_menu_empty);
            this.params.menuButtonMode = 0;
        } else {
            this.params.menuIcon.setImageResource(R.drawable.ic_menu);
            this.params.menuButtonMode = 1;
        }
        SharedPreferences sharedPreferences = this.params.getSharedPreferences("Menu_button_visible", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("button0", this.params.menuButtonMode);
        // commit writes synchronously, so the saved mode is stored before the overlay is updated;
        // button0 in Menu_button_visible holds 1 when ic_menu is shown and 0 when ic_menu_empty is
        // shown.
        editor.commit();
        this.params.windowManager.updateViewLayout(this.params.menuIcon, this.params.overlayParams);
    }
}
