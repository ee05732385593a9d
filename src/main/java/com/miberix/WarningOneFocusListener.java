/*
 * Gives up the owner's audio focus once focus is lost for good; transient losses and all gains are
 * ignored.
 */
package com.miberix;

import android.media.AudioManager;
import android.media.MediaPlayer;

class WarningOneFocusListener implements AudioManager.OnAudioFocusChangeListener {		
	MediaPlayer player;
	String tag="";
	final Warning_one owner;		
	public WarningOneFocusListener(Warning_one owner,MediaPlayer pPlayer, String pTag) {
		this.owner = owner;
		tag=pTag;
		player=pPlayer;
	}
	public void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
			case AudioManager.AUDIOFOCUS_LOSS: {
				owner.audioManager.abandonAudioFocus(owner.focusListener);
				break;
			} 	
			default: break;
		}
	}			
}
