/*
 * Speaks the owner's status text with queue mode 0, which flushes any queued speech.
 */
package com.miberix;

class SpeakWarningOneRunnable implements Runnable {
	final Warning_one owner;
	SpeakWarningOneRunnable(Warning_one pOwner) {
		owner = pOwner;
	}
	public void run() {
		owner.speech.speak(owner.statusText, 0,null);
	} 
}
