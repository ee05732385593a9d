package com.miberix;

import android.content.SharedPreferences;

/**
 * MenuButtonToggler - toggles the visibility of the settings (menu) button
 * in the graph_multi screen overlay and saves the state.
 */
class MenuButtonToggler implements Runnable {
    final Graf_multiscreen screen;

    MenuButtonToggler(Graf_multiscreen targetActivity) {
        this.screen = targetActivity;
    }

    @Override
    public void run() {
        // Toggle the menu button state
        if (screen.menuButtonState == 1) {
            screen.menuIcon.setImageResource(R.drawable.ic_menu_empty);
            screen.menuButtonState = 0;
        } else {
            screen.menuIcon.setImageResource(R.drawable.ic_menu);
            screen.menuButtonState = 1;
        }

        // Save the state
        SharedPreferences toggleState = screen.getSharedPreferences("Menu_button_visible", 0);
        SharedPreferences.Editor stateEditor = toggleState.edit();
        stateEditor.putInt("button0", screen.menuButtonState);
        // commit() writes synchronously so that the state persists before the layout update.
        stateEditor.commit();

        // Update layout
        screen.windowManager.updateViewLayout(screen.menuIcon, screen.layoutParams);
    }
}
