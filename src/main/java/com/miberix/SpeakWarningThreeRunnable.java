/*
 * Speaks speechText on the owner's engine, with mode 0 flushing any queued speech.
 */
package com.miberix;

class SpeakWarningThreeRunnable implements Runnable {
	final Warning_three owner;
	SpeakWarningThreeRunnable(Warning_three pOwner) {
		owner = pOwner;
	}
	public void run() {			
		owner.tts.speak(owner.speechText, 0,null);		
	}
}
