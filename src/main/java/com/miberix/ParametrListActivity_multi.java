/*
 * Lets the user tick several entries in a list supplied by the caller and hands the chosen ids
 * back as the activity result. onCreate reads these extras from the launching intent: the header,
 * the entry names, the initial tick states and the id list. It then builds a ParamMultiAdapter
 * over the names and attaches MultiParamItemClickListener to the list. OK returns selectedIds and
 * Cancel returns an empty result.
 */
package com.miberix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class ParametrListActivity_multi extends Activity
{
	/**
	 * Static, so it holds the states from the latest launch until the next launch replaces them,
	 * and it can be reached without an instance.
	 */
	public static boolean[] checkedItems; 

	ParamMultiAdapter adapter;
	public static String deviceAddressKey= "device_address";
	/**
	 * onCreate replaces this with the caller's list, so OK returns that same list object after
	 * adapter.getSelected() has run.
	 */
	public ArrayList selectedIds = new ArrayList();
	int numberIndicator=0;
	int tipIndicator=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.param_list_dash_multi);
		Button buttonOK = (Button)findViewById(R.id.buttonOK);
		Button buttonCancel = (Button)findViewById(R.id.buttonCancel);
		int color=ColorPickerActivity.savedColor0;
		// ORing with 0xFF000000 forces full alpha, so a stored colour with a zero alpha byte still
		// paints opaque buttons.
		buttonOK.setBackgroundColor(0xFF000000|color);
        buttonCancel.setBackgroundColor(0xFF000000|color);
        
		// Set before anything else so that a back press or an early exit reports RESULT_CANCELED.
		setResult(RESULT_CANCELED);
		
		Intent dataIntent = getIntent();
        // getExtras() must be non-null, because every extra read below is expected from the
        // launching intent.
        numberIndicator=dataIntent.getExtras().getInt("number_indicator_in");
        tipIndicator=dataIntent.getExtras().getInt("tip_indicator_in");
		String header=dataIntent.getExtras().getString("window_header");
		String[] list = dataIntent.getExtras().getStringArray("list_to_adapter");
		checkedItems = dataIntent.getExtras().getBooleanArray("checkedItems_to_adapter"); 
		selectedIds=dataIntent.getExtras().getIntegerArrayList("selectedItemsID_to");

		TextView tv = (TextView) findViewById(R.id.TextDialogHeader_param);
		tv.setText(header);
		// Shift binds tighter than OR, so this is savedColor2 | 0xFF000000, the same forced-opaque
		// alpha used for the buttons.
		int w=ColorPickerActivity.savedColor2|0xFF<<24;
		tv.setTextColor(w);
		adapter = new ParamMultiAdapter(this,tipIndicator,list);
		ListView devicesDashList = (ListView) findViewById(R.id.param_devices);
		devicesDashList.setAdapter(adapter);
		
		devicesDashList.setOnItemClickListener(itemClickListener);
		// Scrolls the list so the position given by tip_indicator_in is in view.
		devicesDashList.setSelection(tipIndicator);
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	public void onclickCancel(View v){
		Intent result = new Intent();
		setResult(RESULT_CANCELED, result);
	    finish();
	}
	public void onclickOK(View v){
		adapter.getSelected();
		Intent result = new Intent();
		result.putExtra("selectedItemsID_from", selectedIds);
		setResult(RESULT_OK, result);
	    finish();
	}
	private AdapterView.OnItemClickListener itemClickListener = new MultiParamItemClickListener(this);

	
}
