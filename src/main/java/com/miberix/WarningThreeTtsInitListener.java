package com.miberix;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Sets the default language when the engine is ready and schedules the speak task.
 */
class WarningThreeTtsInitListener implements TextToSpeech.OnInitListener { 
	final Warning_three owner;
	WarningThreeTtsInitListener(Warning_three pOwner) {
		owner = pOwner;
	}
	public void onInit(int status) { 
		if (status == TextToSpeech.SUCCESS) {    
			int result=owner.tts.setLanguage(Locale.getDefault());                        
			result=owner.tts.setLanguage(Locale.getDefault());
			// Only the second setLanguage result is checked.
			if ((result != TextToSpeech.LANG_MISSING_DATA) && (result != TextToSpeech.LANG_NOT_SUPPORTED)) {
				owner.delayHandler.postDelayed(owner.speakRunnable, 100);								
			}
		}
	}
}
