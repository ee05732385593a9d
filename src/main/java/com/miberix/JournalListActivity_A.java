/*
 * Lists five actions that request device journals, check log status or toggle parameter logging.
 * It also saves and reloads three journal buffers through SharedPreferences. A journal request
 * shows dialog 1, broadcasts a PacketBuilder command and schedules one of four freshly created
 * handlers that reads the reply. The journals live in static int arrays: trips with their 4 status
 * values, DTC entries with 12 status values, and 22 warning entries. Each array has a load and
 * save pair that use matching key names in its own preferences file.
 */
package com.miberix;

import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

public class JournalListActivity_A extends ListActivity {
	public static final String[] titles = {
			"Журнал поездок",
			"Журнал заправок",
			"Журнал предупреждений",
			"Журнал ошибок",
			"Лог параметров вкл/откл"
	};
	static public int counter = 0;
	static public JournalListActivity_A instance = null;
	ColorItemAdapter adapter;

	/** Обработать выбор пункта меню */
	void handleItemClick(int action) {
		// Positions 0 to 2 request journals 1 to 3. Position 3 requests log status and position 4
		// toggles logging. Any other value is ignored.
		switch (action) {
			case 0:
				requestJournal(1);
				break;
			case 1:
				requestJournal(2);
				break;
			case 2:
				requestJournal(3);
				break;
			case 3:
				requestLogStatus();
				break;
			case 4:
				toggleDataLogging();
				break;
			default:
				return;
		}
	}
	boolean busy = false;

	protected void sendBroadcastData(byte[] data) {

		Intent intent = new Intent("com.miberix");
		intent.putExtra("broadcast_task", 100);
		intent.putExtra("broadcast_result", data);
		sendBroadcast(intent);
	}

	static public int[] tripJournal = new int[840];

	boolean loadTripJournal() {
		// Returns true only when every one of the 840 entries and 4 status keys is present. A
		// missing key leaves -1 in its slot.
		boolean bError = true;
		SharedPreferences defaultsPrefs = getSharedPreferences("save_journal",
				Context.MODE_PRIVATE);
		for (int i = 0; i < 840; i++) {
			tripJournal[i] = defaultsPrefs.getInt("l_journal" + i, -1);
			// A stored value of -1 is indistinguishable from a missing key and also makes the
			// result false.
			if (tripJournal[i] == -1)
				bError = false;
		}
		for (int i = 0; i < 4; i++) {
			statusFlags[i] = defaultsPrefs.getInt("l_journal_st" + i, -1);
			if (statusFlags[i] == -1)
				bError = false;
		}
		return bError;
	}
	static public int[] statusFlags = new int[4];
	static public int[] warningJournal = new int[22];
	static public int[] statusJournal = new int[12];

	/**
	 * which is 1 for trips, 2 for fuel, 3 for warnings, and any other value for DTC.
	 */
	void requestJournal(int which) {
		instance.showDialog(1);
		// Resets the shared counter and busy flag before the new reply is processed.
		counter = 0;
		busy = false;
		MainActivity.transferActive = false;
		// Trips and fuel share command 0x1F, 4 sends 0x47, and every other value sends 0x1D.
		if ((which == 1) || (which == 2))
			sendBroadcastData(PacketBuilder.build(0x1F));
		else if (which == 4) {
			sendBroadcastData(PacketBuilder.build(0x47));
		} else {
			sendBroadcastData(PacketBuilder.build(0x1D));
		}
		// All four handlers are recreated on each call, but only the one that matches which
		// receives the delayed message.
		tripHandler = new JournalPageHandlerB1(this);
		fuelHandler = new JournalPageHandlerB2(this);
		warningHandler = new JournalDataHandler(this);
		dtcHandler = new JournalProtocolHandler(this);
		if (which == 1)
			tripHandler.sendEmptyMessageDelayed(0x0, 400);
		else if (which == 2) {
			fuelHandler.sendEmptyMessageDelayed(0x0, 400);
		} else if (which == 3) {
			warningHandler.sendEmptyMessageDelayed(0x0, 400);
		} else
			dtcHandler.sendEmptyMessageDelayed(0x0, 400);
	}

	boolean loadDtcJournal() {
		boolean bError = true;
		SharedPreferences defaultsPrefs = getSharedPreferences(
				"save_journal_DTC", Context.MODE_PRIVATE);
		// The "l_journal" key names repeat across journals, but each journal lives in its own
		// preferences file, so the keys do not clash.
		for (int i = 0; i < 644; i++) {
			dtcJournal[i] = defaultsPrefs.getInt("l_journal" + i, -1);
			if (dtcJournal[i] == -1)
				bError = false;
		}
		for (int i = 0; i < 12; i++) {
			statusJournal[i] = defaultsPrefs.getInt("l_journal_st" + i, -1);
			if (statusJournal[i] == -1)
				bError = false;
		}
		return bError;
	}

	boolean loadWarningJournal() {
		boolean bError = true;
		SharedPreferences defaultsPrefs = getSharedPreferences(
				"save_journal_warn", Context.MODE_PRIVATE);

		for (int i = 0; i < 22; i++) {
			warningJournal[i] = defaultsPrefs.getInt("l_journal" + i, -1);
			if (warningJournal[i] == -1)
				bError = false;
		}
		return bError;
	}
	static public int[] dtcJournal = new int[644];
	static public int mode = 0xff;

	/**
	 * Writes the same 644 plus 12 keys that loadDtcJournal reads, and commit applies them
	 * synchronously.
	 */
	void saveDtcJournal() {
		SharedPreferences defaultsPrefs = getSharedPreferences(
				"save_journal_DTC", Context.MODE_PRIVATE);
		Editor defaultsPrefsEditor = defaultsPrefs.edit();
		for (int i = 0; i < 644; i++) {
			defaultsPrefsEditor.putInt("l_journal" + i, dtcJournal[i]);
		}
		for (int i = 0; i < 12; i++) {
			defaultsPrefsEditor.putInt("l_journal_st" + i, statusJournal[i]);
		}
		defaultsPrefsEditor.commit();
	}

	void saveTripJournal() {
		SharedPreferences defaultsPrefs = getSharedPreferences("save_journal",
				Context.MODE_PRIVATE);
		Editor defaultsPrefsEditor = defaultsPrefs.edit();
		// Те же ключи, что читает loadTripJournal
		for (int i = 0; i < 840; i++) {
			defaultsPrefsEditor.putInt("l_journal" + i, tripJournal[i]);
		}
		for (int i = 0; i < 4; i++) {
			defaultsPrefsEditor.putInt("l_journal_st" + i, statusFlags[i]);
		}
		defaultsPrefsEditor.commit();
	}

	void saveWarningJournal() {

		SharedPreferences defaultsPrefs = getSharedPreferences(
				"save_journal_warn", Context.MODE_PRIVATE);
		Editor defaultsPrefsEditor = defaultsPrefs.edit();
		for (int i = 0; i < 22; i++) {
			defaultsPrefsEditor.putInt("l_journal" + i, warningJournal[i]);
		}
		defaultsPrefsEditor.commit();
	}

	/** Включить/выключить логгирование параметров в файл */
	void toggleDataLogging() {
		SharedPreferences defaultsPrefs = getSharedPreferences(
				"Log_data_params", Context.MODE_PRIVATE);
		// -1 means logging was never set, and it is handled like "off", so the first tap turns
		// logging on.
		int enableItem = defaultsPrefs.getInt("enable_Data_to_file", -1);
		if (enableItem == 1)
		{
			Intent i = new Intent("com.miberix");
			// Task code 14 carries an int on/off value instead of packet bytes. The stored flag is
			// then changed to match.
			i.putExtra("broadcast_task",14);
			i.putExtra("broadcast_result", 0);
			sendBroadcast(i);


			Toast toast;
			toast = Toast.makeText(getApplicationContext(),
					"Логирование выключено Путь: /sdcard/Android/media/com.multitronics/files",
					Toast.LENGTH_LONG);
			toast.show();
			SharedPreferences defaultsPrefs2 = getSharedPreferences(
					"Log_data_params", Context.MODE_PRIVATE);
			Editor defaultsPrefsEditor = defaultsPrefs2.edit();
			defaultsPrefsEditor.putInt("enable_Data_to_file", 0);
			defaultsPrefsEditor.commit();
		} else {

			Intent i = new Intent("com.miberix");
			i.putExtra("broadcast_task",14);
			i.putExtra("broadcast_result", 1);
			sendBroadcast(i);

			Toast toast;
			toast = Toast.makeText(getApplicationContext(),
					"Логирование включено Путь: /sdcard/Android/media/com.multitronics/files",
					Toast.LENGTH_LONG);
			toast.show();
			SharedPreferences defaultsPrefs2 = getSharedPreferences(
					"Log_data_params", Context.MODE_PRIVATE);
			Editor defaultsPrefsEditor = defaultsPrefs2.edit();
			defaultsPrefsEditor.putInt("enable_Data_to_file", 1);
			defaultsPrefsEditor.commit();
		}

	}

	void requestLogStatus() {
		instance.showDialog(1);
		MainActivity.transferActive = false;
		// Sends the same command 0x2D as requestStatus on the parameter screen, with the same 500
		// ms wait.
		sendBroadcastData(PacketBuilder.build(0x2D));
		busy = false;
		logStatusHandler = new DialogMessageHandler(this);
		logStatusHandler.sendEmptyMessageDelayed(0x0, 500);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getListView().setOnItemClickListener(new JournalItemClickListener(this));
		adapter = new ColorItemAdapter(this, titles);
		setListAdapter(adapter);
		instance = this;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return DialogFactory.createDialogById(id, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);

		switch (id) {
			case 1: {
				((ProgressDialog) dialog).setMessage("Считываю журналы");
				ProgressBar progBar = (ProgressBar) dialog.findViewById(android.R.id.progress);
				progBar.setVisibility(View.GONE);
				progBar.setVisibility(View.VISIBLE);
			}
		}
	}
	Handler tripHandler;
	Handler fuelHandler;
	Handler warningHandler;
	Handler dtcHandler;
	Handler logStatusHandler;
}
