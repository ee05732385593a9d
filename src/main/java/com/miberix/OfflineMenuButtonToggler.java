package com.miberix;

import android.content.SharedPreferences;

/**
 * OfflineMenuButtonToggler - toggles the visibility of the settings (menu) button
 * in the offline graph_multi screen overlay and saves the state.
 */
class OfflineMenuButtonToggler implements Runnable {
    final Graf_multiscreen_offline screen;

    OfflineMenuButtonToggler(Graf_multiscreen_offline targetActivity) {
        this.screen = targetActivity;
    }

    @Override
    public void run() {
        // Toggle the menu button state
        if (screen.menuVisible == 1) {
            screen.menuButton.setImageResource(R.drawable.ic_menu_empty);
            screen.menuVisible = 0;
        } else {
            screen.menuButton.setImageResource(R.drawable.ic_menu);
            screen.menuVisible = 1;
        }

        // Save the state
        SharedPreferences toggleState = screen.getSharedPreferences("Menu_button_visible", 0);
        SharedPreferences.Editor stateEditor = toggleState.edit();
        stateEditor.putInt("button0", screen.menuVisible);
        // Synchronous commit, so the state is saved before the layout update.
        stateEditor.commit();

        // Update layout
        screen.windowManager.updateViewLayout(screen.menuButton, screen.menuLayoutParams);
    }
}
