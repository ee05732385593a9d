/*
 * Shows dialog 4, clears MainActivity.transferActive so that only a fresh reply counts, and sends
 * the command id for lastIndex. TankParamReplyHandler reads the result 550 ms later.
 */
package com.miberix;

class TankSendParamRunnable implements Runnable{

	final SettingListActivity_B0_tank activity;
	TankSendParamRunnable(SettingListActivity_B0_tank settinglistactivity_b0_tank) {
		activity = settinglistactivity_b0_tank; 
	}


	public void run() {
		activity.showDialog(4);

		MainActivity.transferActive = false;
		byte[] ba1 = PacketBuilder
				.build(MainActivity.commandIds[activity.lastIndex]);
		activity.broadcastResult(ba1);

		// the reply is checked once after a fixed delay
		TankParamReplyHandler r = new TankParamReplyHandler(this);

		r.sendEmptyMessageDelayed(0, 550L);

	}


}
