/*
 * Handles broadcasts with broadcast_task 150, which change Tone_serv's tone mode and restart the
 * playback timer if sound is playing.
 */
package com.miberix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioTrack;
import android.util.Log;

class ToneReceiver extends BroadcastReceiver {

	final Tone_serv service;

	ToneReceiver(Tone_serv ts) {
		service = ts;
	}

	@Override
	public void onReceive(Context context,Intent intent) {
		final int i;
		int state = 0;
		switch (intent.getIntExtra("broadcast_task",0)) {

		case 150: {
			i = intent.getIntExtra("broadcast_result",10);

			// Out-of-range values and a missing extra (default 10) both end as mode 10; values 0
			// to 6 are stored as given.
			if ((i<0) || (i>6)) {service.toneIndex = 10;}
			else {if (service.toneIndex != i){service.toneIndex = i;}}

			service.handler.removeCallbacks(service.ticker);    //гасить предыдущий таймер
			if (service.track != null) {
				state = service.track.getPlayState();
				Log.e("myLogs", "менять звук: " + service.toneIndex + " St: " + state);
				// Pause and flush drop the audio already queued for the old mode; then play
				// resumes and the timer runs again at once.
				if ((state == AudioTrack.PLAYSTATE_PLAYING)) {
					service.track.pause(); //продолжить можно с момента остановки
					service.track.flush();
					service.track.play();
					service.handler.post(service.ticker);  //запустить таймер на воспроизведение
				}
			}
			break;
		}
		}
	}
}
