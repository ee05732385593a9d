/*
 * Runs the configuration screen for a home-screen widget. It reads the widget id from the
 * launching intent and lists the parameter names, with the widget's stored choice preselected. On
 * OK it saves the chosen index under the per-widget key "widget_count_" plus the id, redraws the
 * widget through the provider's static update method and returns RESULT_OK. Any other exit keeps
 * the preset RESULT_CANCELED. W_SimpleWidgetAppWidgetProvider reads and deletes the same
 * preference key.
 */
package com.miberix;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

public class W_ParametrListActivity extends Activity
{
	int countPr=0;
	SharedPreferences sPref;
	public static int buttonColor=-1;
	public static int grayColor=-8355712;
	public static int headerTextColor=-1;
	ParamNameAdapter deviceAdapter;
	public static String deviceAddressExtra="device_address";
	
	int  tipIndicatorId=0;
	int widgetPr=0;
	int countDevices=0;
	int appWidgetId=0;
	Intent resultIntent;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) 
		{
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
			tipIndicatorId=appWidgetId;
		}
		if (appWidgetId == 0)finish();

		resultIntent = new Intent ();
		resultIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,appWidgetId);
		// The cancelled result is set before any user action, so leaving through Cancel or the
		// back button reports cancellation with the widget id attached.
		setResult (RESULT_CANCELED,resultIntent);

		setContentView (R.layout.param_list_dash); 

		Button bt1 = (Button) findViewById (R.id.buttonOK);
		Button bt2 = (Button) findViewById (R.id.buttonCancel);
		// OR-ing with 0xff000000 sets the alpha byte to full, so the button color is always drawn
		// opaque whatever value the static field holds.
		bt1.setBackgroundColor(0xff000000 | buttonColor);
		bt2.setBackgroundColor(0xff000000 | buttonColor);

		bt1.setTextColor(0xff000000);
		bt2.setTextColor(0xff000000);

		countPr=100;
		String [] name_param=Parameter.names;

		TextView text = (TextView) findViewById (R.id.TextDialogHeader_param);
		text.setText("Выбор параметра");
		text.setTextColor(0xff000000 | headerTextColor);

		sPref = getSharedPreferences("widget_pref",MODE_PRIVATE);
		// A value of -1 means this widget has no stored choice yet. It is replaced by index 0 and
		// written back, so the list and the provider start from the same index.
		widgetPr=sPref.getInt("widget_count_"+appWidgetId,-1);
		if(widgetPr==-1)
		{
			sPref.edit().putInt("widget_count_"+appWidgetId,0).commit(); 
			widgetPr=0;
		}
		deviceAdapter = new ParamNameAdapter(this,widgetPr,name_param);
		
		ListView deviceListView=(ListView)this.findViewById(R.id.param_devices);
		deviceListView.setAdapter(deviceAdapter);
		deviceListView.setOnItemClickListener(itemClickListener);
		deviceListView.setSelection(widgetPr);
		
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}


	public void onclickCancel (View v)
	{
		finish();
	}

	public void onclickOK (View v)
	{
		// The adapter's selected position becomes both the result extra and the stored index that
		// the provider later uses to pick the label text.
		int check = deviceAdapter.getSelected();

		resultIntent.putExtra("tip_indicator_Id", tipIndicatorId);
		resultIntent.putExtra(deviceAddressExtra,check);

		sPref=getSharedPreferences("widget_pref",MODE_PRIVATE);
		// commit writes synchronously, so the updateWidgetViews call below already reads the new
		// index.
		sPref.edit().putInt("widget_count_"+appWidgetId,check).commit(); 
		
		W_SimpleWidgetAppWidgetProvider.updateWidgetViews (this, AppWidgetManager.getInstance(this), appWidgetId);			

        this.setResult(RESULT_OK,resultIntent);
		this.finish();
	}

	/**
	 * The listener is created when the activity object is constructed, so it already exists when
	 * onCreate attaches it to the list.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new ParameterItemClickListener (this);
}
