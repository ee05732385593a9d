/*
 * Draws each widget instance as a label showing a parameter's short name and unit, colored by a
 * saved color scheme, and makes a tap open W_ParametrListActivity for that widget. onUpdate
 * redraws each requested id through updateWidgetViews, which the configuration activity also calls
 * after a new choice. onDeleted removes each deleted widget's "widget_count_" key. The index
 * stored under that key selects entries in Parameter.shortNames and Parameter.units.
 */
package com.miberix;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

public class W_SimpleWidgetAppWidgetProvider extends AppWidgetProvider 
{
	
	@Override
	public void onUpdate (Context context, AppWidgetManager appWidgetManager, int [] appWidgetIds)
	{	
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		int N = appWidgetIds.length;
		ComponentName thisWidget = new ComponentName(context, W_SimpleWidgetAppWidgetProvider.class);
		int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
		// Only the ids passed in by the host are redrawn.
		for (int idWidget : appWidgetIds)
		{
			updateWidgetViews (context, appWidgetManager, idWidget);			
		}
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds)
	{
		super.onDeleted(context, appWidgetIds);
		
		SharedPreferences sp = context.getSharedPreferences("widget_pref",Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		for (int widgetID : appWidgetIds)
		{
			// All removals are batched in one editor and written with a single commit after the
			// loop.
			ed.remove("widget_count_"+widgetID);
			}
			ed.commit();
	}

	static void updateWidgetViews (Context context, AppWidgetManager appWidgetManager, int widgetId)
	{
		SharedPreferences sp = context.getSharedPreferences("widget_pref",Context.MODE_PRIVATE);

		int current_parm = 0;
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout); 
		SharedPreferences sPref=context.getSharedPreferences("widget_pref",Context.MODE_PRIVATE); 
		// The -1 default follows the same convention as the activity: a missing key is reset to
		// index 0 and stored.
		current_parm=sPref.getInt("widget_count_"+widgetId,-1);
		if(current_parm == -1)
		{
			sp.edit().putInt("widget_count_"+widgetId,0).commit(); 
			current_parm=0;
		}
		// The stored index must fall within both Parameter arrays. For example, a stored value of
		// 2 shows shortNames[2], a space, then units[2].
		views.setTextViewText (R.id.textEd, Parameter.shortNames[current_parm] + " " + Parameter.units[current_parm]);

		SharedPreferences sPrefColor = context.getSharedPreferences("Setting_color",Context.MODE_PRIVATE); 
		int schema=sPrefColor.getInt("current_schema", 0);

		// Scheme 0 reads the color_w1_* keys and scheme 1 reads the color_w2_* keys. Any other
		// value leaves the colors from the layout unchanged.
		if(schema==0)
		{

			// The AND mask caps the alpha at 0xC0, so the background stays translucent. For
			// example, the default 0xFF202020 becomes 0xC0202020. Text colors are capped at 0xF0
			// the same way.
			views.setInt (R.id.LyEnableDisable, "setBackgroundColor", 0xC0FFFFFF & sPrefColor.getInt("color_w1_2",0xFF202020));
			views.setTextColor(R.id.textEd, 0xF0FFFFFF & sPrefColor.getInt("color_w1_1",0xFFFFFFFF));
			views.setTextColor(R.id.BtEnableDisable, 0xF0FFFFFF & sPrefColor.getInt("color_w1_0",0xFFFFFFFF));	

		}
		if(schema==1)
		{				
			views.setInt (R.id.LyEnableDisable, "setBackgroundColor", 0xC0FFFFFF & sPrefColor.getInt("color_w2_2",0xFF202020));
			views.setTextColor(R.id.textEd, 0xF0FFFFFF & sPrefColor.getInt("color_w2_1",0xFFFFFFFF));
			views.setTextColor(R.id.BtEnableDisable, 0xF0FFFFFF & sPrefColor.getInt("color_w2_0",0xFFFFFFFF));		
		}

		ComponentName thisWidget = new ComponentName(context, W_SimpleWidgetAppWidgetProvider.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		
		// Tapping the widget opens the parameter selection screen
		Intent configIntent = new Intent(context, W_ParametrListActivity.class);
		// The configure action and the widget id extra let the activity's extras check find a
		// nonzero id.
		configIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
		configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		// Using widgetId as the request code keeps a separate PendingIntent for each widget.
		// Intents that differ only in extras would otherwise match and share one pending intent.
		PendingIntent configPendingIntent = PendingIntent.getActivity(context, widgetId, configIntent,0);
		views.setOnClickPendingIntent(R.id.LyEnableDisable, configPendingIntent);

		// Instruct the widget manager to update the widget
		appWidgetManager.updateAppWidget (widgetId, views);
	}
}
