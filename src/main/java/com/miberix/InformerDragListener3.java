/*
 * Lets the user drag the floating informer window of AlertService_bind and remembers where it was
 * dropped. A press schedules hideCallback for one second later and records the window's start
 * position and the raw touch point. A move past 10 pixels cancels that callback and shifts the
 * window in 10-pixel steps, clamped to the display, through the service's WindowManager. On
 * release the final x and y are saved to the "Informer__pos" preferences. dragState is 1 while a
 * drag is moving the window and 0 otherwise.
 */
package com.miberix;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

class InformerDragListener3 implements View.OnTouchListener {

	/**
	 * Copy of the service's informerState, taken at construction and refreshed on release.
	 */
	private int savedPosition;
	final AlertService_bind service;
	private final Handler handler;
	private final Runnable hideCallback;

	private int startX;
	private int startY;
	private float touchRawX;
	private float touchRawY;

	InformerDragListener3(AlertService_bind service_bind, Handler handler,
			Runnable runnable) {
		service = service_bind;
		this.handler = handler;
		hideCallback = runnable;
		savedPosition = service_bind.informerState;
	}

	public boolean onTouch(View v, MotionEvent ev) {
		boolean handled = true;
		switch (ev.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// hideCallback runs only if no move past the threshold, release or cancel removes it
			// within the second.
			handler.postDelayed(hideCallback, 1000L);

			startX = service.informerParams1.x;
			startY = service.informerParams1.y;
			touchRawX = ev.getRawX();
			touchRawY = ev.getRawY();
			service.dragState = 0;

			break;

		case MotionEvent.ACTION_MOVE:

			int diffX = (int) (ev.getRawX() - touchRawX);
			int diffY = (int) (ev.getRawY() - touchRawY);

			// ignore small jitter before treating the touch as a drag
			if (Math.abs(diffX) <= 10 && Math.abs(diffY) <= 10) {

				break;
			}
			handler.removeCallbacks(hideCallback);

			// x moves opposite to the finger and y moves with it, each rounded toward zero to a
			// multiple of 10; for example, diffX = 37 and diffY = -23 give startX - 30 and startY
			// - 20.
			service.informerParams1.x = startX - (diffX / 10) * 10;
			service.informerParams1.y = startY + (diffY / 10) * 10;

			Display display;
			display = service.windowManager.getDefaultDisplay();

			if (service.informerParams1.x < 0)
				service.informerParams1.x = 0;

			if (service.informerParams1.y < 0)
				service.informerParams1.y = 0;

			// The far-edge limit is also rounded down to a multiple of 10; for example, a
			// 1080-wide display with a 305-wide view caps x at 770.
			if (service.informerParams1.x > display.getWidth() - service.informerParams1.width)
				service.informerParams1.x = ((display.getWidth() - service.informerParams1.width) / 10) * 10;

			if (service.informerParams1.y > display.getHeight() - service.informerParams1.height)
				service.informerParams1.y = ((display.getHeight() - service.informerParams1.height) / 10) * 10;

			service.windowManager.updateViewLayout(service.informerLayout1, service.informerParams1);
			service.dragState = 1;
			break;

		case MotionEvent.ACTION_UP:

			handler.removeCallbacks(hideCallback);

			if (savedPosition != service.informerState) {
				savedPosition = service.informerState;
			}

			if (service.dragState != 0) {
				service.dragState = 0;
			}

			SharedPreferences prefs;
			SharedPreferences.Editor prefsEditor;

			prefs = service.getSharedPreferences("Informer__pos",
					Context.MODE_PRIVATE);
			prefsEditor = prefs.edit();

			prefsEditor.putInt("params_x", service.informerParams1.x);
			prefsEditor.putInt("params_y", service.informerParams1.y);

			// commit writes the pair at once, so the next read of "Informer__pos" sees this drop
			// point.
			prefsEditor.commit();

			break;

		case MotionEvent.ACTION_CANCEL:
			handler.removeCallbacks(hideCallback);
			// Cancel, like any other action, reports the event as not consumed.
			handled = false;
			break;

		default:
			handled = false;
			break;
		}
		return handled;
	}

}
