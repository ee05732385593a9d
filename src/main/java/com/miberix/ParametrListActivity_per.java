/*
 * Shows the sorted gauge names from SensorParameter2 as a single-choice list and scrolls the
 * caller's current choice (tip_indicator_in) into view. PerParamItemClickListener handles the
 * pick.
 */
package com.miberix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

public class ParametrListActivity_per extends Activity{
	
	private ParamNameAdapter adapter;

	public static String deviceAddressKey= "device_address";
int numberIndicator=0;
int tipIndicator=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.param_list_dash);
		
		
		// Default result, so leaving without a pick reports RESULT_CANCELED.
		setResult(RESULT_CANCELED);
		
		Intent dataIntent = getIntent();
        numberIndicator=dataIntent.getExtras().getInt("number_indicator_in");
        tipIndicator=dataIntent.getExtras().getInt("tip_indicator_in");
      
		
		// Unlike the multi-select list, the names come from a static sorted array rather than from
		// the intent.
		String[] list = SensorParameter2.intervalOptions;
		adapter = new ParamNameAdapter(this,tipIndicator,list);
		ListView devicesDashList = (ListView) findViewById(R.id.param_devices);
		devicesDashList.setAdapter(adapter);
		
		devicesDashList.setOnItemClickListener(itemClickListener);
		devicesDashList.setSelection(tipIndicator);
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new PerParamItemClickListener(this);

	
}
