/*
 * Removes the highlight in the trip activity's title list: the selected index becomes -1 and the
 * list redraws, so the row lit by a tap goes dark again.
 */
package com.miberix;

class ClearTripSelectionTask implements Runnable {

	final TripItemClickListener itemClickListener;

	ClearTripSelectionTask(TripItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void run() {

		itemClickListener.activity.titleAdapter.setSelectedIndex(-1);
		itemClickListener.activity.titleAdapter.notifyDataSetChanged();
	}

}
