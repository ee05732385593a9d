/*
 * Runs a two-item list screen that starts long reads on a background thread behind a horizontal
 * progress dialog. A tap goes to dispatchLoad, which picks a reader task, and each task receives
 * this activity. The static arrays and instance are where that data and this activity can be
 * reached from static code. instance is set in onCreate and cleared in onDestroy.
 */
package com.miberix;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class Hot_trip_Activity_A extends ListActivity {
	public static final String[] titles = {
			"Журнал поездок",
			"Журнал заправок",
	};
	static public int counter = 0;
	static public int[] tripValues = new int[840];
	static public int[] fuelValues = new int[4];
	static public Hot_trip_Activity_A instance = null;

	/**
	 * These Runnables are built at construction with this activity and are not started by any code
	 * here.
	 */
	Runnable tripTask = new LaunchJournalListB1Task(this);
	ColorItemAdapter titleAdapter;
	Runnable fuelTask = new LaunchJournalListB2Task(this);
	ProgressDialog progressDialog;
	Runnable settingsTask = new LaunchSettingListB6Task(this);

	void startTripRead() {
		progressDialog = new ProgressDialog(Hot_trip_Activity_A.this);
		progressDialog.setMessage("Считываю журналы");

		// Journal reads use a progress scale of 4, while the settings read below uses 8.
		progressDialog.setMax(4);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgressDrawable(getResources().getDrawable(
				R.drawable.custom_progress_bar_horizontal));
		progressDialog.show();
		// Each call starts a new thread. progressDialog is overwritten, so only the latest dialog
		// stays referenced here.
		Thread t = new Thread(new ReadJournalDataTask(this));
		t.start();
	}

	/** Обработать выбор пункта меню */
	void dispatchLoad(int which) {
		// Positions 0 and 1 follow the titles array. Case 2 starts the settings read. Any other
		// value is ignored.
		switch (which) {
			case 0:
				startTripRead();
				break;
			case 1:
				startFuelRead();
				break;
			case 2:
				startSettingsRead();
				break;
			default:
				return;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	protected void sendBroadcastData(byte[] data) {

		Intent intent = new Intent("com.miberix");
		// Same broadcast format as the other screens: the "com.miberix" action, task code 100 and
		// the packet bytes.
		intent.putExtra("broadcast_task", 100);
		intent.putExtra("broadcast_result", data);
		sendBroadcast(intent);
	}

	void startFuelRead() {
		progressDialog = new ProgressDialog(Hot_trip_Activity_A.this);
		progressDialog.setMessage("Считываю журналы");

		progressDialog.setMax(4);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgressDrawable(getResources().getDrawable(
				R.drawable.custom_progress_bar_horizontal));
		progressDialog.show();
		Thread t = new Thread(new ReadJournalDataAltTask(this));
		t.start();
	}

	protected void startSettingsRead() {
		progressDialog = new ProgressDialog(Hot_trip_Activity_A.this);
		progressDialog.setMessage("Считываю настройки");

		progressDialog.setMax(8);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgressDrawable(getResources().getDrawable(
				R.drawable.custom_progress_bar_horizontal));
		progressDialog.show();
		Thread t = new Thread(new HotTripLoader(this));
		t.start();
	}
	Handler initHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initHandler = new Handler();
		getListView().setOnItemClickListener(new TripItemClickListener(this));

		titleAdapter = new ColorItemAdapter(this, titles);
		setListAdapter(titleAdapter);
		instance = this;

	}
}
