/*
 * Flips the menu button between shown (1) and blank (0) by swapping its icon. It saves the new
 * value under Menu_button_visible and lays the button out again. Any value other than 1 counts as
 * blank and becomes 1.
 */
package com.miberix;

import android.content.SharedPreferences;

class MenuButtonToggleRunnable3 implements Runnable {
	final Warning_two owner;
	MenuButtonToggleRunnable3(Warning_two pOwner) {
		owner = pOwner;			
	}
	public void run() {		
		if (owner.menuButtonVisible==1){ 
			owner.menuButtonView.setImageResource(R.drawable.ic_menu_empty);
			owner.menuButtonVisible=0;
		} else {
			owner.menuButtonView.setImageResource(R.drawable.ic_menu);
			owner.menuButtonVisible=1;
		}					
		SharedPreferences pref = owner.getSharedPreferences("Menu_button_visible", 0);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("button0", owner.menuButtonVisible);
		editor.commit();
		owner.overlayManager.updateViewLayout ( owner.menuButtonView, owner.collapsedParams );						
	}
}
