/*
 * Clears the highlight in SettingListActivity_B0_tank's list by setting the selected index to -1
 * and redrawing it.
 */
package com.miberix;

class TankDeselectRunnable implements Runnable{

	final TankItemClickListener owner;

	TankDeselectRunnable(TankItemClickListener tankitemclicklistener) {
		owner = tankitemclicklistener;
	}

	public void run() {
		owner.activity.adapter.setSelectedIndex(-1);
		owner.activity.adapter.notifyDataSetChanged();
	}

}
