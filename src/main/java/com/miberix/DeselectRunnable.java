/*
 * Clears the highlighted row by setting the adapter's selected index to -1 and redrawing the list.
 */
package com.miberix;

class DeselectRunnable implements Runnable {

	final ItemClickListener owner;

	DeselectRunnable(ItemClickListener itemclicklistener) {
		owner = itemclicklistener;
	}

	public void run() {
		owner.activity.adapter.setSelectedIndex(-1);
		owner.activity.adapter.notifyDataSetChanged();
	}

}
