/*
 * Starts speech 100 ms after the engine is ready, but only if the language of the default locale
 * is usable. With muteMode 1 it first asks for transient, duckable focus on the music stream. Only
 * if focus is granted does it speak and schedule abandonTask at 4000 ms. A refused request means
 * nothing is spoken.
 */
package com.miberix;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

class WarningOneTtsInitListener implements TextToSpeech.OnInitListener { 
	final Warning_one owner;
	WarningOneTtsInitListener(Warning_one pOwner) {
		owner = pOwner;
	}
	public void onInit(int pStatus) { 
		if (pStatus == TextToSpeech.SUCCESS) {    
			int result = owner.speech.setLanguage(Locale.getDefault());
			if ((result != TextToSpeech.LANG_MISSING_DATA) && (result != TextToSpeech.LANG_NOT_SUPPORTED)) {				
				if (owner.muteMode==1){
					owner.focusListener=new WarningOneFocusListener(owner,owner.player, "Sound");					
					if (owner.audioManager.requestAudioFocus(owner.focusListener, 3,3)==1){					
						owner.focusHandler.postDelayed(new SpeakWarningOneRunnable(owner), 100);
						owner.focusHandler.postDelayed(owner.abandonTask, 4000);
						
					}						
				} else {
					owner.focusHandler.postDelayed(new SpeakWarningOneRunnable(owner), 100);			
				}				
			}
		}
	}
}
