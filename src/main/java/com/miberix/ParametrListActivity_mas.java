/*
 * Activity that lists SensorParameter2.graphModes with the entry at tip_indicator_in preselected
 * and scrolled into view; item taps go to MasParamItemClickListener, which receives this activity.
 * The result is set to cancelled up front, so any exit that sets no other result reports a cancel.
 */
package com.miberix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

public class ParametrListActivity_mas extends Activity
{

	

	public static String deviceAddressKey  = "device_address";
	private AdapterView.OnItemClickListener itemClickListener = new MasParamItemClickListener(this);
	private ParamNameAdapter    adapter;
	
	int numberIndicator=0;
	int tipIndicatorId=0;
	@Override
	protected void onCreate(Bundle ins)
	{ 
		super.onCreate(ins);
		setContentView(R.layout.param_list_dash);
		setResult(Activity.RESULT_CANCELED);
		Intent intent = getIntent();
        // The intent must carry extras; a missing int reads as 0.
        numberIndicator = intent.getExtras().getInt("number_indicator_in");
        tipIndicatorId = intent.getExtras().getInt("tip_indicator_in");
        adapter = new ParamNameAdapter(this,tipIndicatorId,SensorParameter2.graphModes);
        ListView listView  = (ListView)findViewById(R.id.param_devices);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setSelection(tipIndicatorId);
	}
	
	protected void onDestroy ()
	{ 
		super.onDestroy();
	}
	
	
}
