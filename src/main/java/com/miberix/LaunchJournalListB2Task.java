/*
 * Opens JournalListActivity_B2 and hands it the static tripValues and fuelValues arrays, which
 * ReadJournalDataTask and ReadJournalDataAltTask fill, under the extras journal7 and journal8.
 */
package com.miberix;

import android.content.Intent;

class LaunchJournalListB2Task implements Runnable {

	final Hot_trip_Activity_A activity;

	LaunchJournalListB2Task(Hot_trip_Activity_A activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent();
		intent.setClass(activity.getApplicationContext(),
				JournalListActivity_B2.class);
		intent.putExtra("journal7", Hot_trip_Activity_A.tripValues);
		intent.putExtra("journal8", Hot_trip_Activity_A.fuelValues);
		activity.startActivity(intent);
	}
}
