/*
 * Shows live trip statistics for eight trip counters, one per ViewPager page, using data that
 * arrives as broadcasts from another part of the app. A receiver and periodic runners, created in
 * onCreate, lead to parsePacket, which decodes the shared MainActivity.receivedData buffer into
 * per-counter arrays and then redraws the six gauges of the visible page. Polling and reset
 * commands go out through sendPayload as byte packets built by PacketBuilder. Counter values,
 * prices and the current page are saved to SharedPreferences when the activity is destroyed and
 * restored when it is next created. A floating menu button is attached to the window manager and
 * must be removed again in onDestroy.
 */
package com.miberix;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.LightingColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Random;

public class Trip_multiscreen extends FragmentActivity {
	static final String[] tripTypeNames = { "Поездка", "Сброс1",
			"Сброс2(заправка)", "Пробки", "Вне пробок", "Накопительный",
			"Сброс3 Бензин", "Сброс4 Газ" };
	/**
	 * One PageState per slot, filled in onCreate with its own index.
	 */
	static PageState[] fragments = new PageState[8 - 2];

	BroadcastReceiver dataReceiver;

	/**
	 * Index 0..7 of the visible trip counter; it is static, so it survives activity recreation and
	 * selects which slot parsePacket formats and which reset command the menu sends.
	 */
	static int currentPage = 0;
	ViewPager pager;
	TripPagerAdapter2 pagerAdapter;
	PagerListener pageIndicator;

	// Gauges by row (value kind) and page.
	static Gauge_trip[][] gauges = new Gauge_trip[6][8];

	Handler refreshHandler;
	Runnable refreshTask = null;

	Handler resumeHandler;
	Runnable resumeTask = null;

	// Last received data set:
	long[] mileages = new long[8];
	long[] durations = new long[8];
	long[] fuelUsed = new long[8];
	long[] gasUsed = new long[8];

	/**
	 * Whole-unit offset that is added only to the page 5 mileage display; set by a short type 3
	 * packet.
	 */
	int startMileage = 0;

	/**
	 * Drives the three-way rotation in sendPollRequest.
	 */
	static int sendCounter = 0;

	// Counts updates without new data.

	static int idleCounter = 0;

	// Ticks without data; after 540 the screen is allowed to turn off.

	static int waitTicks = 0;

	// Cost parameters.

	static float priceLiter = 0.0f;
	static float priceCheck = 0.0f;
	static float priceKm = 0.0f;
	static float priceGas = 0.0f;

	/**
	 * Wraps a prepared byte packet in a "com.miberix" broadcast with task code 100, which is the
	 * only way commands leave this activity.
	 */
	final void sendPayload(byte[] payload) {
		final Intent msg = new Intent("com.miberix");
		msg.putExtra("broadcast_task", 100);
		msg.putExtra("broadcast_result", payload);
		sendBroadcast(msg);
	}

	// Restores saved trip data from preferences, if any was stored.
	void loadSettings() {
		// Key names must match saveSettings exactly, because each value is written under the same
		// key there.
		SharedPreferences settings = getSharedPreferences("save_trip_params",
				Context.MODE_PRIVATE);

		// The -1 default acts as a "never saved" marker: saveSettings always writes l_data_time0,
		// so after the first save the loads below always run, and before it the arrays and prices
		// keep their zero values.
		if (settings.getLong("l_data_time0", (long) -1) == (long) -1) {
			return;
		}

		int i;

		for (i = 0; i < 8; i++) {
			durations[i] = settings.getLong("l_data_time" + i, (long) 0);
		}
		for (i = 0; i < 8; i++) {
			mileages[i] = settings.getLong("l_data_probeg" + i, (long) 0);
		}
		for (i = 0; i < 8; i++) {
			fuelUsed[i] = settings.getLong("l_data_toplivo" + i, (long) 0);
		}
		for (i = 0; i < 8; i++) {
			gasUsed[i] = settings.getLong("l_data_toplivo_g" + i, (long) 0);
		}
		priceLiter = settings.getFloat("data_stoimosty_l", (float) 0);
		priceCheck = settings.getFloat("data_stoimosty_ch", (float) 0);
		priceKm = settings.getFloat("data_stoimosty_km", (float) 0);
		priceGas = settings.getFloat("data_stoimosty_g", (float) 0);

		startMileage = settings.getInt("l_data_probeg_start", 0);
	}

	// Stores the current trip data in preferences.
	void saveSettings() {
		// Writes every value loadSettings reads, including the l_data_time0 marker key it tests.
		SharedPreferences settings = getSharedPreferences("save_trip_params",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = settings.edit();

		int i;

		for (i = 0; i < 8; i++) {
			ed.putLong("l_data_time" + i, durations[i]);
		}
		for (i = 0; i < 8; i++) {
			ed.putLong("l_data_probeg" + i, mileages[i]);
		}
		for (i = 0; i < 8; i++) {
			ed.putLong("l_data_toplivo" + i, fuelUsed[i]);
		}
		for (i = 0; i < 8; i++) {
			ed.putLong("l_data_toplivo_g" + i, gasUsed[i]);
		}
		ed.putFloat("data_stoimosty_l", priceLiter);
		ed.putFloat("data_stoimosty_ch", priceCheck);
		ed.putFloat("data_stoimosty_km", priceKm);
		ed.putFloat("data_stoimosty_g", priceGas);
		ed.putInt("l_data_probeg_start", startMileage);

		// commit writes synchronously, so the data is on disk before onDestroy carries on to
		// unregister receivers.
		ed.commit();
	}

	public void keepScreenOn() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public void allowScreenOff() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * The counter is incremented before the test, so calls cycle build(2), build(60), build(1):
	 * the first call gives counter 1, so remainder 1 and build(2), then 2 leads to build(60) and 3
	 * to build(1).
	 */
	public void sendPollRequest() {
		sendCounter++;

		if ((sendCounter % 3) == 0) {
			sendPayload(PacketBuilder.build(1));
		} else if ((sendCounter % 3) == 1) {
			sendPayload(PacketBuilder.build(2));
		} else {
			sendPayload(PacketBuilder.build(60));
		}
	}

	/**
	 * Runs once per refresh tick: it consumes a pending packet if one has arrived, otherwise it
	 * advances the idle timer, and in both cases it redraws the current page's gauges.
	 */
	public void parsePacket() {
		long tripSeconds;
		String timeText;
		long value;
		int avgSpeed;

		float fuelPerKmFloat;

		float totalExpense, totalExpenseGas;

		// transferActive marks a fresh packet in the shared buffer; it is cleared at the end of
		// this branch so the same packet is decoded only once.
		if (MainActivity.transferActive) {
			idleCounter = 0;

			// The first packet after an idle spell restores the keep-screen-on flag that may have
			// been dropped after 540 idle ticks.
			if (waitTicks > 0) {
				waitTicks = 0;
				keepScreenOn();
			}

			/* Parse data array. */

			if (MainActivity.receivedData[2] == 1) {
				// Every counter is a 4-byte little-endian number; e.g. bytes 16, 14, 0, 0 give 16
				// + 256*14 = 3600. Packet blocks are 12 bytes each (time, mileage, fuel) starting
				// at offsets 3, 15, 27, 39, 51, 63, 75, 87, and they map to pages 5, 0, 1, 3, 4,
				// 2, 6, 7.
				tripSeconds = (long) ((MainActivity.receivedData[3]
						+ 256 * MainActivity.receivedData[4]
						+ 65536 * MainActivity.receivedData[5] + 16777216
						* MainActivity.receivedData[6]));

				durations[5] = tripSeconds;

				tripSeconds = (long) ((MainActivity.receivedData[15]
						+ 256 * MainActivity.receivedData[16]
						+ 65536 * MainActivity.receivedData[17] + 16777216
						* MainActivity.receivedData[18]));

				durations[0] = tripSeconds;

				tripSeconds = (long) ((MainActivity.receivedData[27]
						+ 256 * MainActivity.receivedData[28]
						+ 65536 * MainActivity.receivedData[29] + 16777216
						* MainActivity.receivedData[30]));

				durations[1] = tripSeconds;

				tripSeconds = (long) ((MainActivity.receivedData[39]
						+ 256 * MainActivity.receivedData[40]
						+ 65536 * MainActivity.receivedData[41] + 16777216 * MainActivity.receivedData[42]));

				durations[3] = tripSeconds;

				tripSeconds = (long) ((MainActivity.receivedData[51]
						+ 256 * MainActivity.receivedData[52]
						+ 65536 * MainActivity.receivedData[53] + 16777216 * MainActivity.receivedData[54]));

				durations[4] = tripSeconds;

				tripSeconds = (long) ((MainActivity.receivedData[63]
						+ 256 * MainActivity.receivedData[64]
						+ 65536 * MainActivity.receivedData[65] + 16777216 * MainActivity.receivedData[66]));

				durations[2] = tripSeconds;

				tripSeconds = (long) ((MainActivity.receivedData[75]
						+ 256 * MainActivity.receivedData[76]
						+ 65536 * MainActivity.receivedData[77] + 16777216 * MainActivity.receivedData[78]));

				durations[6] = tripSeconds;

				tripSeconds = (long) ((MainActivity.receivedData[87]
						+ 256 * MainActivity.receivedData[88]
						+ 65536 * MainActivity.receivedData[89] + 16777216 * MainActivity.receivedData[90]));

				durations[7] = tripSeconds;

				value = (long) ((MainActivity.receivedData[7]
						+ 256 * MainActivity.receivedData[8]
						+ 65536 * MainActivity.receivedData[9] + 16777216 * MainActivity.receivedData[10]));

				mileages[5] = value;

				value = (long) ((MainActivity.receivedData[19]
						+ 256 * MainActivity.receivedData[20]
						+ 65536 * MainActivity.receivedData[21] + 16777216 * MainActivity.receivedData[22]));

				mileages[0] = value;

				value = (long) ((MainActivity.receivedData[31]
						+ 256 * MainActivity.receivedData[32]
						+ 65536 * MainActivity.receivedData[33] + 16777216 * MainActivity.receivedData[34]));

				mileages[1] = value;

				value = (long) ((MainActivity.receivedData[43]
						+ 256 * MainActivity.receivedData[44]
						+ 65536 * MainActivity.receivedData[45] + 16777216 * MainActivity.receivedData[46]));

				mileages[3] = value;

				value = (long) ((MainActivity.receivedData[55]
						+ 256 * MainActivity.receivedData[56]
						+ 65536 * MainActivity.receivedData[57] + 16777216 * MainActivity.receivedData[58]));

				mileages[4] = value;

				value = (long) ((MainActivity.receivedData[67]
						+ 256 * MainActivity.receivedData[68]
						+ 65536 * MainActivity.receivedData[69] + 16777216 * MainActivity.receivedData[70]));

				mileages[2] = value;

				value = (long) ((MainActivity.receivedData[79]
						+ 256 * MainActivity.receivedData[80]
						+ 65536 * MainActivity.receivedData[81] + 16777216 * MainActivity.receivedData[82]));

				mileages[6] = value;

				value = (long) ((MainActivity.receivedData[91]
						+ 256 * MainActivity.receivedData[92]
						+ 65536 * MainActivity.receivedData[93] + 16777216 * MainActivity.receivedData[94]));
				// The last block carries no fuel field of its own, so page 7 fuel is forced to 0
				// below, and bytes 95..98 are used later as page 7 gas.
				mileages[7] = value;

				value = (long) ((MainActivity.receivedData[11]
						+ 256 * MainActivity.receivedData[12]
						+ 65536 * MainActivity.receivedData[13] + 16777216 * MainActivity.receivedData[14]));

				fuelUsed[5] = value;

				value = (long) ((MainActivity.receivedData[23]
						+ 256 * MainActivity.receivedData[24]
						+ 65536 * MainActivity.receivedData[25] + 16777216 * MainActivity.receivedData[26]));

				fuelUsed[0] = value;

				value = (long) ((MainActivity.receivedData[35]
						+ 256 * MainActivity.receivedData[36]
						+ 65536 * MainActivity.receivedData[37] + 16777216 * MainActivity.receivedData[38]));

				fuelUsed[1] = value;

				value = (long) ((MainActivity.receivedData[47]
						+ 256 * MainActivity.receivedData[48]
						+ 65536 * MainActivity.receivedData[49] + 16777216 * MainActivity.receivedData[50]));

				fuelUsed[3] = value;

				value = (long) ((MainActivity.receivedData[59]
						+ 256 * MainActivity.receivedData[60]
						+ 65536 * MainActivity.receivedData[61] + 16777216 * MainActivity.receivedData[62]));

				fuelUsed[4] = value;

				value = (long) ((MainActivity.receivedData[71]
						+ 256 * MainActivity.receivedData[72]
						+ 65536 * MainActivity.receivedData[73] + 16777216 * MainActivity.receivedData[74]));

				fuelUsed[2] = value;

				value = (long) ((MainActivity.receivedData[83]
						+ 256 * MainActivity.receivedData[84]
						+ 65536 * MainActivity.receivedData[85] + 16777216 * MainActivity.receivedData[86]));

				fuelUsed[6] = value;

				fuelUsed[7] = (long) 0;

				// Gas consumption.
				value = (long) ((MainActivity.receivedData[115]
						+ 256 * MainActivity.receivedData[116]
						+ 65536 * MainActivity.receivedData[117] + 16777216 * MainActivity.receivedData[118]));
				gasUsed[5] = value;

				value = (long) ((MainActivity.receivedData[119]
						+ 256 * MainActivity.receivedData[120]
						+ 65536 * MainActivity.receivedData[121] + 16777216 * MainActivity.receivedData[122]));
				gasUsed[0] = value;

				value = (long) ((MainActivity.receivedData[123]
						+ 256 * MainActivity.receivedData[124]
						+ 65536 * MainActivity.receivedData[125] + 16777216 * MainActivity.receivedData[126]));
				gasUsed[1] = value;

				value = (long) ((MainActivity.receivedData[127]
						+ 256 * MainActivity.receivedData[128]
						+ 65536 * MainActivity.receivedData[129] + 16777216 * MainActivity.receivedData[130]));
				gasUsed[3] = value;

				value = (long) ((MainActivity.receivedData[131]
						+ 256 * MainActivity.receivedData[132]
						+ 65536 * MainActivity.receivedData[133] + 16777216 * MainActivity.receivedData[134]));
				gasUsed[4] = value;

				value = (long) ((MainActivity.receivedData[135]
						+ 256 * MainActivity.receivedData[136]
						+ 65536 * MainActivity.receivedData[137] + 16777216 * MainActivity.receivedData[138]));
				gasUsed[2] = value;

				gasUsed[6] = (long) 0;

				value = (long) ((MainActivity.receivedData[95]
						+ 256 * MainActivity.receivedData[96]
						+ 65536 * MainActivity.receivedData[97] + 16777216 * MainActivity.receivedData[98]));
				gasUsed[7] = value;
			} else if (MainActivity.receivedData[2] == 3) {
				// A long packet carries the price table, a short one the start mileage.

				if (MainActivity.receivedData[0] > 8) {
					priceLiter = (MainActivity.receivedData[3] + 256 * MainActivity.receivedData[4]);
					priceLiter = priceLiter / 10.0f;

					priceCheck = (MainActivity.receivedData[5] + 256 * MainActivity.receivedData[6]);

					priceKm = (MainActivity.receivedData[7] + 256 * MainActivity.receivedData[8]);
					priceKm = priceKm / 10.0f;

					priceGas = (MainActivity.receivedData[9] + 256 * MainActivity.receivedData[10]);
					priceGas = priceGas / 10.0f;

				}

				else {
					// Start mileage is a 4-byte little-endian whole number that is used as is.
					startMileage = (int) ((MainActivity.receivedData[3]
							+ 256 * MainActivity.receivedData[4]
							+ 65536 * MainActivity.receivedData[5] + 16777216 * MainActivity.receivedData[6]));
				}
			}
			MainActivity.transferActive = false;
		} else {
			// Update idle-time counter and wait time (used for screen shutdown
			// purposes).

			idleCounter++;

			// waitTicks counts up to 540, then steps once to 541 and calls allowScreenOff exactly
			// at that step; from then on it stays at 541, so the flag is cleared only once per
			// idle spell.
			if (waitTicks < 540) {
				waitTicks++;
			} else if (waitTicks == 540) {
				waitTicks = 541;
				allowScreenOff();
			} else if (waitTicks > 540) {
				waitTicks = 541;
			}
		}

		// The division and multiplication are done on long values before conversion, which cuts
		// the raw value to one decimal after the final /100: 12345 becomes 123, then 1230, then
		// 12.3.
		float fuelUsedCompensated = fuelUsed[currentPage] / 100 * 10;
		fuelUsedCompensated /= 100;

		float gasUsedCompensated = gasUsed[currentPage] / 100 * 10;
		gasUsedCompensated /= 100;

		// Hours and minutes from seconds; e.g. 3725 gives 1 hour and 125 % 60 = 2 minutes, shown
		// as "01:02". Past 99 hours the hour part simply grows wider.
		timeText = String.format("%02d", (durations[currentPage] / 3600))
				+ ":"
				+ String.format("%02d", ((durations[currentPage] % 3600) / 60));

		if (durations[currentPage] != 0) {
			// Integer math on raw counters: mileage 50000 over 3600 seconds gives 50000*36/10 =
			// 180000, and 180000/3600 = 50. A zero duration is caught first to avoid division by
			// zero.
			avgSpeed = (int) (((mileages[currentPage] * 36) / 10) / durations[currentPage]);
		} else {
			avgSpeed = 0;
		}

		if (mileages[currentPage] != 0) {
			// Fuel and gas are added together, scaled by 1000 and divided by mileage using long
			// division, so the fraction is lost before /10; e.g. fuel 5000, gas 0, mileage 50000
			// give 5000000/50000 = 100, shown as 10.0.
			long fuelPerKmRaw = fuelUsed[currentPage] * (long) 1000
					+ gasUsed[currentPage] * (long) 1000;

			fuelPerKmFloat = fuelPerKmRaw / mileages[currentPage];

			fuelPerKmFloat = fuelPerKmFloat / 10.0f;

			// Caps the value at 240.0, which catches huge readings when the mileage is still
			// small.
			if (fuelPerKmFloat > 240) {
				fuelPerKmFloat = 240.0f;
			}
		} else {
			fuelPerKmFloat = 0;
		}

		// Update current expense // добавим стоимость газа в общую стоимость
		totalExpense = (priceLiter * fuelUsed[currentPage]) / (long) 1000;
		totalExpense += (priceCheck * durations[currentPage]) / (long) 3600;
		totalExpense += (priceKm * mileages[currentPage]) / (long) 1000;
		totalExpenseGas = (priceGas * gasUsed[currentPage]) / (long) 1000;

		// Row 0 of the current page is the only null check, so the other five gauges of that page
		// are taken to be non-null whenever it is set.
		if (gauges[0][currentPage] != null) {

			if (currentPage == 5) {
				// Page 5 adds startMileage; the limit counts it as startMileage*1000 so the test
				// is made in raw mileage units.
				if ((mileages[currentPage] + (startMileage * 1000)) < 10000000) {
					// Same truncation as for fuel: raw 123456 becomes 1234, then 12340, then
					// 123.4, and startMileage is then added on top.
					float gg = mileages[currentPage] / (long) 100;
					gg = gg * (long) 10;
					gg = gg / 100.0f;
					gg += startMileage;
					gauges[0][currentPage].setMyValue(String.valueOf(gg));
				} else {
					// At or above 10,000,000 raw units, whole numbers are shown (raw/1000,
					// truncated) in place of one decimal place.
					float gg = mileages[currentPage] / (long) 1000;
					gg += startMileage;
					int k = (int) gg;
					gauges[0][currentPage].setMyValue(String.valueOf(k));
				}
			} else {

				// Update view.
				if (mileages[currentPage] < 10000000) {
					float gg = mileages[currentPage] / (long) 100;
					gg = gg * (long) 10;
					gg = gg / 100.0f;
					gauges[0][currentPage].setMyValue(String.valueOf(gg));
				} else {
					float gg = mileages[currentPage] / (long) 1000;
					int k = (int) gg;
					gauges[0][currentPage].setMyValue(String.valueOf(k));
				}
			}

			// просто объединим.
			float aa = (int) ((fuelUsedCompensated + gasUsedCompensated) * 10);
			aa = aa / 10f;
			if (aa > 9999.9) {
				gauges[4][currentPage].setMyValue(String.valueOf((int) aa));
			} else {
				gauges[4][currentPage].setMyValue(String.valueOf(aa));
			}

			gauges[1][currentPage].setMyValue(String.valueOf(avgSpeed));
			gauges[2][currentPage].setMyValue(timeText);
			gauges[3][currentPage].setMyValue(String.valueOf(fuelPerKmFloat));

			// Total cost is cut to one decimal in the same way, dropping its decimals above
			// 9999.9.
			float bb = (int) ((totalExpense + totalExpenseGas) * 10);
			bb = bb / 10f;
			if (bb > 9999.9) {
				gauges[5][currentPage].setMyValue(String.valueOf((int) bb));
			} else {
				gauges[5][currentPage].setMyValue(String.valueOf(bb));
			}
		}
	}

	/**
	 * Shows an 8-step horizontal progress dialog and hands the actual reading to DataLoader on a
	 * new thread, so the UI thread is not blocked.
	 */
	protected void readSettingsInBackground() {
		progressDialog.setMessage("Считываю настройки");
		progressDialog.setMax(8);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		Drawable draw = this.getResources().getDrawable(
				R.drawable.custom_progress_bar_horizontal);
		progressDialog.setProgressDrawable(draw);
		if (progressDialog != null) {
			progressDialog.show();
		}
		new Thread(new DataLoader(this)).start();
	}

	Handler uiHandler;
	WindowManager.LayoutParams lp;
	WindowManager wm;
	int menuButtonState;

	ImageView menuButton;

	ProgressDialog progressDialog;

	private BroadcastReceiver shutdownReceiver = new ShutdownReceiver7(this);

	Runnable hideTask = new OpenSettingsTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Читаем сохранённые настройки о показе или скрытии
		// строки состояния
		SharedPreferences settingsMvb = getSharedPreferences(
				"Menu_button_visible", Context.MODE_PRIVATE);
		// The window feature and fullscreen flag must be requested before setContentView, which is
		// why these preferences are read first; an absent key means "show".
		boolean VisibleStrMenubarMvbgRE1 = (settingsMvb.getInt("button11", 1) == 0);// нет
		if (VisibleStrMenubarMvbgRE1) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		boolean VisibleStrMenubarMvbgRE2 = (settingsMvb.getInt("button12", 1) == 0);// нет
		if (VisibleStrMenubarMvbgRE2) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		setContentView(R.layout.trip);

		// add UI handler
		uiHandler = new Handler();

		// Create pager adapter.

		pagerAdapter = new TripPagerAdapter2(getSupportFragmentManager());

		// Reset counters.

		waitTicks = 0;
		idleCounter = 0;
		progressDialog = new ProgressDialog(this);

		// Set up ViewPager.

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);

		// Prepare paging indicator.

		final CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		pageIndicator = indicator;

		indicator.setViewPager(pager);
		indicator.setSnap(true);

		LinearLayout layout = (LinearLayout) findViewById(R.id.LLCirclePageIndicator);
		layout.setBackgroundResource((R.drawable.backrepeat_d));
		Drawable background = layout.getBackground();
		if (background != null && background instanceof BitmapDrawable) {
			((BitmapDrawable) background).mutate(); // make mutable
			((BitmapDrawable) background).setTileModeXY(Shader.TileMode.REPEAT,
					Shader.TileMode.REPEAT);
		}

		// Restore the page
		SharedPreferences settings = getSharedPreferences("multiscreens",
				Context.MODE_PRIVATE);

		// Only indexes 0..7 are accepted; anything else leaves the pager on page 0 and currentPage
		// unchanged.
		int savedPage = settings.getInt("fragment_number3", 0);
		if (savedPage >= 0 && savedPage <= 7) {
			pageIndicator.setCurrentItem(savedPage);
			currentPage = savedPage;
		}
		pageIndicator.setOnPageChangeListener(new PageChangeListener(this));

		int i;

		// The page states are created before loadSettings and before the receiver is registered,
		// so they exist before the first data can arrive.
		for (i = 0; i < fragments.length; i++) {
			fragments[i] = new PageState(i);
		}

		loadSettings();

		// держим экран включённым во избежание блокировки во время работы
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Create broadcast receiver, register it for device data broadcasts.

		dataReceiver = new TripReceiver2(this);

		// The receiver listens on the same action that sendPayload uses for outgoing commands.
		IntentFilter intentFilter = new IntentFilter("com.miberix");
		this.registerReceiver(dataReceiver, intentFilter);

		// init refresh queue handler
		refreshHandler = new Handler();
		// The refresh runner is only created here; removeCallbacks ensures that no copy is queued
		// yet.
		refreshTask = new RefreshRunner(this);
		refreshHandler.removeCallbacks(refreshTask);

		// create but don't run resume task (it starts on resume event)
		resumeHandler = new Handler();
		// The resume updater gets its own handler, and onResume posts it while onPause and
		// onDestroy remove it.
		resumeTask = new PeriodicUpdater2(this, resumeHandler);
		resumeHandler.removeCallbacks(resumeTask);

		// Floating menu button.
		// Read from preferences.
		menuButtonState = 1;
		SharedPreferences settingsMvb3 = getSharedPreferences(
				"Menu_button_visible", Context.MODE_PRIVATE);
		// The stored value 1 shows the normal icon; any other value gives the empty icon, so the
		// button stays touchable while it looks hidden.
		menuButtonState = settingsMvb3.getInt("button0", 0);

		Handler handler2 = new Handler();
		Runnable longPressed = new MenuButtonToggler4(this);

		wm = (WindowManager) getSystemService(WINDOW_SERVICE);

		menuButton = new ImageView(this);

		if (menuButtonState == 1)
			menuButton.setImageResource(R.drawable.ic_menu);
		else
			menuButton.setImageResource(R.drawable.ic_menu_empty);

		SharedPreferences settings2 = getSharedPreferences("Setting_color",
				Context.MODE_PRIVATE);
		// LightingColorFilter multiplies the icon colours by the saved colour, tinting it, with
		// green as the default.
		int BackgroundColorMvb2 = settings2.getInt("color0", 0xFF30F000);
		LightingColorFilter filterMvb = new LightingColorFilter(
				BackgroundColorMvb2, 0);
		menuButton.setColorFilter(filterMvb);

		// A separate non-focusable window floating above the activity, so it takes touches without
		// taking key focus from the activity.
		lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);

		// The default value 1 puts the button at the bottom-right; otherwise it goes to the
		// top-right. In both cases it is 7 px in from the right edge.
		boolean positionMvbgRE0 = (settingsMvb3.getInt("button1", 1) == 1);
		if (positionMvbgRE0) {
			lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		} else {
			lp.gravity = Gravity.TOP | Gravity.RIGHT;
		}
		lp.x = 7;
		lp.y = 0;

		// This view lives in the window manager outside the layout, so onDestroy has to remove it
		// explicitly.
		wm.addView(menuButton, lp);

		menuButton
				.setOnTouchListener(new MenuTouchListener8(this, handler2, longPressed));

		// Register shutdown notification.

		IntentFilter filter = new IntentFilter(Intent.ACTION_SHUTDOWN);
		registerReceiver(shutdownReceiver, filter);
	}

	public void onLongClick(View v) {
	}

	static final Random random = new Random();

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		menu.add(0, 1, 0, "Настройки");
		menu.add(0, 2, 0, "Сброс");
		menu.add(0, 3, 0, "Журналы");
		menu.add(0, 4, 0, "------").setEnabled(false);
		menu.add(0, 5, 0, "Назад");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			readSettingsInBackground();
			break;
		// Each page sends its own reset command code: pages 0..7 map to 6, 4, 5, 7, 8, 3, 87, 9.
		case 2:
			if (currentPage == 0)
				sendPayload(PacketBuilder.build(6));

			if (currentPage == 1)
				sendPayload(PacketBuilder.build(4));

			if (currentPage == 2)
				sendPayload(PacketBuilder.build(5));

			if (currentPage == 3)
				sendPayload(PacketBuilder.build(7));

			if (currentPage == 4)
				sendPayload(PacketBuilder.build(8));

			if (currentPage == 5)
				sendPayload(PacketBuilder.build(3));

			if (currentPage == 6)
				sendPayload(PacketBuilder.build(87));

			if (currentPage == 7)
				sendPayload(PacketBuilder.build(9));

			break;

		case 3:

			Intent intent = new Intent();

			intent.setClass(getApplicationContext(), Hot_trip_Activity_A.class);
			startActivity(intent);

			break;

		case 5:

			finish();

			break;

		// Item 4 is the disabled separator, so it does nothing.
		case 4:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy() {
		// The floating button is removed before super.onDestroy while the window manager is still
		// valid.
		if (menuButton != null)
			wm.removeView(menuButton);
		super.onDestroy();

		// cancel queue
		refreshHandler.removeCallbacks(refreshTask);
		resumeHandler.removeCallbacks(resumeTask);

		// gauges is static and would otherwise keep this activity's views reachable after it is
		// gone, so every slot is cleared.
		for (int i = 0; i < (gauges.length); i++) {
			gauges[i][0] = null;
			gauges[i][1] = null;
			gauges[i][2] = null;
			gauges[i][3] = null;
			gauges[i][4] = null;
			gauges[i][5] = null;
			gauges[i][6] = null;
			gauges[i][7] = null;
		}

		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		// The page index is saved before the trip data; onStop saves it too.
		SharedPreferences settings = getSharedPreferences("multiscreens",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = settings.edit();
		ed.putInt("fragment_number3", currentPage);
		ed.commit();

		saveSettings();

		// Unregister broadcast receivers.

		unregisterReceiver(dataReceiver);
		unregisterReceiver(shutdownReceiver);
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		super.onOptionsMenuClosed(menu);

		// android 13
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// From API 33 the menu is invalidated on close so that onCreateOptionsMenu rebuilds it
			// the next time it opens.
			this.invalidateOptionsMenu();
		}
	}


	@Override
	public void onPause() {
		super.onPause();

		// cancel queue
		refreshHandler.removeCallbacks(refreshTask);
		resumeHandler.removeCallbacks(resumeTask);
	}

	boolean pendingSync = false;

	@Override
	public void onResume() {
		super.onResume();

		// A pending sync is sent only once, as a task 678 broadcast, and the flag is cleared
		// first.
		if(pendingSync) {
			pendingSync = false;

			final Intent msg = new Intent("com.miberix");
			msg.putExtra("broadcast_task", 678);
			msg.putExtra("broadcast_result", 0);
			sendBroadcast(msg);
		}

		// start resume task
		resumeHandler.post(resumeTask);

		// save last active view type
		SharedPreferences settings = getSharedPreferences(
				"last_open_screen", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = settings.edit();
		ed.putInt("screen_type", 2);
		ed.commit();
	}

	@Override
	public void onStop() {
		super.onStop();
		// onDestroy is not guaranteed to run after onStop, so the current page is also saved here.
		SharedPreferences settings = getSharedPreferences("multiscreens",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("fragment_number3", currentPage);
		editor.commit();
	}
}
