package com.miberix;

/**
 * Long-press action: flips overlayStage and marks the gesture as a drag and a long press.
 */
class ToggleFlagsRunnable implements Runnable {
	final Warning_two owner;
	ToggleFlagsRunnable(Warning_two pOwner) {
		owner = pOwner;
	}
	public void run() {
		if (owner.overlayStage==1){
			owner.overlayStage=0;
		} else {
			owner.overlayStage=1;
		}
		owner.overlayDragX=1;
		owner.overlayDragY=1;
	}
}
