package com.miberix;

import android.view.View;

//Listener for clicking a gauge button.
//Flashes the button and starts the polling stage.
class GaugeClickListener implements View.OnClickListener {
	private MainActivity activity;

	GaugeClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The cast assumes this listener is attached only to Gauge_button views. Any other view
		// type throws ClassCastException.
		Gauge_button gb = (Gauge_button) v;			
		gb.flash();
		this.activity.startPollingStage();
	}
}
