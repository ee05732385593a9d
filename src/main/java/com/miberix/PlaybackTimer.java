/*
 * Self-rescheduling task: it plays a sound, then reposts itself on the given handler after
 * service.baseFrequency milliseconds.
 */
package com.miberix;

import android.os.Handler;

class PlaybackTimer implements Runnable {

	final Tone_serv service;
	private final Handler handler;

	PlaybackTimer(Tone_serv ts, Handler handler) {
		service = ts;
		this.handler = handler;
	}

	@Override
	public void run() {
		service.playSound();
		handler.postDelayed(this, service.baseFrequency);
	}
}
