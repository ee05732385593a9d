/*
 * Activity that shows a caller-supplied list of names under a header, with one entry preselected,
 * and returns the choice. The OK handler sends back the adapter's selected index under
 * deviceAddressKey together with the caller's number_indicator_in and tip_indicator_Id values,
 * while Cancel just finishes. When action_Id is 100 the list starts at entry 0 instead of
 * tip_indicator_in.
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

public class ParametrListActivity extends Activity
{

	

	public static String deviceAddressKey  = "device_address";
	
	ParamNameAdapter    adapter;
	
	int numberIndicator=0;
	int tipIndicatorId=0;
	int tipIndicator=0;
	int actionId=0;
	@Override
	protected void onCreate(Bundle ins)
	{ 
		super.onCreate(ins);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.param_list_dash);
		Button buttonOK= (Button) findViewById(R.id.buttonOK);
		Button buttonCancel= (Button) findViewById(R.id.buttonCancel);
		int ee= (int) ColorPickerActivity.savedColor0;
		int gg= (int) ColorPickerActivity.savedColor2;
		// Both buttons take the first saved color with full opacity; the header uses the third.
		buttonOK.setBackgroundColor(0xFF000000|(int)ee);
		buttonCancel.setBackgroundColor(0xFF000000|(int)ee);
		// Set first, so finishing by Cancel or Back reports a cancel; only the OK handler replaces
		// it.
		setResult(Activity.RESULT_CANCELED);
		Intent intent = getIntent();
        // The intent must carry extras; a missing int reads as 0 and a missing list as null.
        numberIndicator = intent.getExtras().getInt("number_indicator_in");
        tipIndicator = intent.getExtras().getInt("tip_indicator_in");
        String param_header= intent.getExtras().getString("window_header");
        String[] mParametrsList= intent.getExtras().getStringArray("list_to_adapter");
        tipIndicatorId = intent.getExtras().getInt("tip_indicator_Id");
        actionId = intent.getExtras().getInt("action_Id");
		TextView tvHeader         = (TextView)findViewById(R.id.TextDialogHeader_param);
		tvHeader.setText(param_header);
		tvHeader.setTextColor(0xFF000000|(int)gg);
        if(this.actionId== 100) adapter = new ParamNameAdapter(this,0, mParametrsList);
        else adapter = new ParamNameAdapter(this,tipIndicator, mParametrsList);
        
        ListView listView  = (ListView)findViewById(R.id.param_devices);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(mParametrClickListener);
       
		if(this.actionId== 100) listView.setSelection(0);
		else listView.setSelection(tipIndicator);
	}
	
	protected void onDestroy ()
	{ 
		super.onDestroy();
	}
	
	/** Click listener for the parameter list */
	private AdapterView.OnItemClickListener mParametrClickListener = new ParametrItemClickListener(this); 
    
	public void onclickCancel(View v){
		finish();
	}
    public void onclickOK  (View v){
    	int tipIndicator =adapter.getSelected();
       	Intent intent = new Intent();
       	// numberIndicator and tipIndicatorId go back unchanged from the request, next to the
       	// chosen index.
       	intent.putExtra(deviceAddressKey,tipIndicator);
       	intent.putExtra("number_indicator_out",numberIndicator);
       	intent.putExtra("tip_indicator_Id",tipIndicatorId);
        setResult(Activity.RESULT_OK, intent);
        finish();

   }
	
	
}
