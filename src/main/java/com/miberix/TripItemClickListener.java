/*
 * Handles a tap in the trip title list: it highlights the row and passes the position to
 * dispatchLoad. After 250 ms, ClearTripSelectionTask removes the highlight.
 */
package com.miberix;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

class TripItemClickListener implements AdapterView.OnItemClickListener {

	final Hot_trip_Activity_A activity;

	TripItemClickListener(Hot_trip_Activity_A activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {

		activity.titleAdapter.setSelectedIndex(position);
		activity.titleAdapter.notifyDataSetChanged();
		// dispatchLoad runs before the delayed clear is posted, so the highlight lasts at least
		// through this call.
		activity.dispatchLoad(position);

		Handler handler = new Handler();
		handler.postDelayed(new ClearTripSelectionTask(this), 250);
	}

}
