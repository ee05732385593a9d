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
			if ((i<0) || (i>6)) {service.toneMode = 10;}
			else {if (service.toneMode != i){service.toneMode = i;}}

			service.toneHandler.removeCallbacks(service.toneRunnable);    //гасить предыдущий таймер
			if (service.audioTrack != null) {
				state = service.audioTrack.getPlayState();
				Log.e("myLogs", "менять звук: " + service.toneMode + " St: " + state);
				// Pause and flush drop the audio already queued for the old mode; then play
				// resumes and the timer runs again at once.
				if ((state == AudioTrack.PLAYSTATE_PLAYING)) {
					service.audioTrack.pause(); //продолжить можно с момента остановки
					service.audioTrack.flush();
					service.audioTrack.play();
					service.toneHandler.post(service.toneRunnable);  //запустить таймер на воспроизведение
				}
			}
			break;
		}
		}
	}
}
