/*
 * Handles touches on the menu button: holding for 1000 ms lets longPressTask run, and a release
 * opens the options menu only when button_visible still equals savedMode; otherwise it just
 * records the new value.
 */
package com.miberix;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class MenuTouchListenerB2 implements View.OnTouchListener {
	final JournalListActivity_B2 activity;
	private final Handler handler;
	private final Runnable longPressTask;
	/**
	 * Last seen button_visible, set at construction and updated when a release finds it changed.
	 */
	private int savedMode;

	MenuTouchListenerB2(JournalListActivity_B2 activity, Handler handler, Runnable longPressTask) {
		this.activity = activity;
		this.handler = handler;
		this.longPressTask = longPressTask;
		this.savedMode = this.activity.button_visible;
	}

	public boolean onTouch(View view, MotionEvent event) {
		boolean handled = true;
		int action = event.getAction();
		switch(action) {
		case MotionEvent.ACTION_DOWN:
			this.handler.postDelayed(this.longPressTask, 1000L);
			break;
		// A drag does not cancel the long press; only release or cancel removes it.
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			this.handler.removeCallbacks(this.longPressTask);
			// a long press toggled the button, so this release does not open the menu
			if(this.savedMode == this.activity.button_visible) {
				this.activity.openOptionsMenu();
			} else {
				this.savedMode = this.activity.button_visible;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			this.handler.removeCallbacks(this.longPressTask);
			handled = false;
			break;
		default:
			handled = false;
		}

		return handled;
	}
}
