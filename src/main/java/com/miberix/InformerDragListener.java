/*
 * Touch handler for a floating informer window owned by AlertService_bind. Holding a press for
 * 1000 ms without moving runs the supplied long-press action. Dragging more than 10 pixels moves
 * the window through the window manager. Lifting the finger stores the position in the
 * Informer__pos preferences. It reads and writes the service's informerParams3, dragState and
 * windowManager directly, so position, drag flag and layout are shared with the service.
 */
package com.miberix;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

class InformerDragListener implements View.OnTouchListener {
	final AlertService_bind service;
	/**
	 * startX and startY hold the window position at ACTION_DOWN, and touchX and touchY hold the
	 * raw finger position; each move is measured from these.
	 */
	private int startX;
	private int startY;
	private float touchX;
	private float touchY;
	private final Handler handler;
	private final Runnable longPressAction;

	/**
	 * Set from informerState at construction and refreshed on release; only this class compares
	 * it.
	 */
	private int lastInformerMode;

	InformerDragListener(AlertService_bind service, Handler handler, Runnable longPressAction) {
		this.service = service;
		this.handler = handler;
		this.longPressAction = longPressAction;
		lastInformerMode = service.informerState;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The action is removed on release, on cancel, or on a move beyond 10 pixels, so
				// it runs only if the finger stays put for a full second.
				handler.postDelayed(longPressAction, 1000);
				startX = service.informerParams3.x;
				startY = service.informerParams3.y;
				touchX = event.getRawX();
				touchY = event.getRawY();
				service.dragState = 0;
				return true;

			case MotionEvent.ACTION_UP:
				handler.removeCallbacks(longPressAction);
				if (lastInformerMode != service.informerState) {
					lastInformerMode = service.informerState;
				}
				if (service.dragState != 0) {
					service.dragState = 0;
				}
				SharedPreferences prefs = service.getSharedPreferences("Informer__pos", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("params2_x", service.informerParams3.x);
				editor.putInt("params2_y", service.informerParams3.y);
				// commit writes synchronously before the touch event returns.
				editor.commit();
				return true;

			case MotionEvent.ACTION_MOVE:
				// Within 10 pixels on both axes the move is ignored, so small jitter neither
				// cancels the long press nor shifts the window.
				if (Math.abs((int) (event.getRawX() - touchX)) > 10 || Math.abs((int) (event.getRawY() - touchY)) > 10) {
					handler.removeCallbacks(longPressAction);
					// the window position snaps to a 10-pixel grid and stays on screen
					service.informerParams3.x = startX - ((int) (event.getRawX() - touchX)) / 10 * 10;
					// x subtracts the finger offset while y adds it: a finger moved 37 pixels
					// right and 23 down gives x = startX - 30 and y = startY + 20.
					service.informerParams3.y = startY + ((int) (event.getRawY() - touchY)) / 10 * 10;
					Display display = service.windowManager.getDefaultDisplay();
					if (service.informerParams3.x < 0) {
						service.informerParams3.x = 0;
					}
					if (service.informerParams3.y < 0) {
						service.informerParams3.y = 0;
					}
					// Edge clamps are rounded down to a multiple of 10; for example, display width
					// 1080 minus window width 305 gives 770.
					if (service.informerParams3.x > display.getWidth() - service.informerParams3.width) {
						service.informerParams3.x = (display.getWidth() - service.informerParams3.width) / 10 * 10;
					}
					if (service.informerParams3.y > display.getHeight() - service.informerParams3.height) {
						service.informerParams3.y = (display.getHeight() - service.informerParams3.height) / 10 * 10;
					}
					service.windowManager.updateViewLayout(service.informerLayout3, service.informerParams3);
					// dragState 1 records that a drag happened; the next down or up event resets
					// it to 0.
					service.dragState = 1;
					return true;
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				handler.removeCallbacks(longPressAction);
				return false;
		}
		return false;
	}
}
