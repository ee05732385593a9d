/*
 * Releases the owner's audio focus, keyed by the listener object stored on the owner.
 */
package com.miberix;

class AbandonFocusWarningOneRunnable implements Runnable {
	final Warning_one owner;
	AbandonFocusWarningOneRunnable(Warning_one pOwner) {
		owner = pOwner;
	}
	public void run() {
		owner.audioManager.abandonAudioFocus(owner.focusListener);
	} 	
}
