/*
 * Reacts to a tap in the parameter list: it highlights the row and passes the position to
 * handleItemClick. After 250 ms, ClearParamSelectionTask removes the highlight, so the row flashes
 * briefly.
 */
package com.miberix;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

class ParamItemClickListener implements AdapterView.OnItemClickListener {

	final Hot_param_Activity_A_old activity;

	ParamItemClickListener(Hot_param_Activity_A_old activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {

		activity.adapter.setSelectedIndex(position);
		activity.adapter.notifyDataSetChanged();
		activity.handleItemClick(position);

		// A Handler made here posts to the looper of the calling thread, which for click callbacks
		// is the UI thread.
		Handler handler = new Handler();
		handler.postDelayed(new ClearParamSelectionTask(this), 250);

	}

}
