/*
 * Menu screen offering three tank setting modes; tapping a row opens the matching settings
 * activity. TankItemClickListener2 handles row taps, and ColorItemAdapter draws the labels from
 * menuItems.
 */
package com.miberix;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class SettingListActivity_Tank_A extends ListActivity {
	public static final String[] menuItems = {
			"\u041b\u0438\u043d\u0435\u0439\u043d\u044b\u0439 \u043F\u043E 2 \u0442\u043E\u0447\u043A\u0430\u043C",
			"\u041B\u0438\u043D\u0435\u0439\u043D\u044B\u0439 \u043F\u043E 7 \u0442\u043E\u0447\u043A\u0430\u043C",
			"\u0422\u0430\u0440\u0438\u0440\u043E\u0432\u0430\u043D\u043D\u044B\u0439"
	};

	ColorItemAdapter adapter;

	public static String deviceAddressKey = "device_address";

	int selectedRow = 0;
	int lastRow = 0;

	public static ArrayList entries = new ArrayList<>();

	/**
	 * Indexes 0, 1 and 2 open the three tank activities in that order, and any other index falls
	 * back to the screen for index 0. Each case returns right after startActivity, so one tap
	 * launches exactly one screen.
	 */
	void openTankSettings(int itemIndex) {
		Intent intent = new Intent();
		switch (itemIndex) {
		case 0:
			intent.setClass(getApplicationContext(), SettingListActivity_B4_tank.class);
			startActivity(intent);
			return;

		case 1:
			intent.setClass(getApplicationContext(), SettingListActivity_B4_tank7.class);
			startActivity(intent);
			return;

		case 2:
			intent.setClass(getApplicationContext(), SettingListActivity_B4_tank68.class);
			startActivity(intent);
			return;

		default:
			intent.setClass(getApplicationContext(), SettingListActivity_B4_tank.class);
			startActivity(intent);
			return;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getListView().setOnItemClickListener(new TankItemClickListener2(this));

		adapter = new ColorItemAdapter(this, menuItems);

		setListAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the rows when the screen is shown again.
		adapter.notifyDataSetChanged();
	}
}
