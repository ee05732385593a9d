/*
 * Writer loop for ToneGenerator: at lowest priority, it keeps pushing the whole one-second buffer
 * into the track until stopped is set.
 */
package com.miberix;

class ToneWriter implements Runnable {
	final ToneGenerator generator;

	ToneWriter(ToneGenerator that) {
		generator = that;
	}

	@Override
	public void run() {
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		while (!generator.stopped) {
			generator.audioTrack.write(generator.buffer, 0, generator.buffer.length);
		}
	}
}
