package com.miberix;

/**
 * Long-press action: flips toggleState and marks the gesture as a drag and a long press.
 */
class ToggleFlagsRunnable implements Runnable {
	final Warning_two owner;
	ToggleFlagsRunnable(Warning_two pOwner) {
		owner = pOwner;
	}
	public void run() {
		if (owner.toggleState==1){
			owner.toggleState=0;
		} else {
			owner.toggleState=1;
		}
		owner.dragging=1;
		owner.longPressed=1;
	}
}
