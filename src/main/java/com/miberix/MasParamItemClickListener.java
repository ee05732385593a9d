/*
 * Ends ParametrListActivity_mas with an OK result holding the tapped row position and the
 * activity's indicator number, so the caller can apply the choice to the right indicator.
 */
package com.miberix;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class MasParamItemClickListener implements OnItemClickListener 
{
	final ParametrListActivity_mas activity;
	
	MasParamItemClickListener(ParametrListActivity_mas activity)
	{
		this.activity = activity;
	}
	
	@Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
	{
		Intent resultData=new Intent();
		// The value is the zero-based row position under the activity's deviceAddressKey key.
		resultData.putExtra(ParametrListActivity_mas.deviceAddressKey, position);
		resultData.putExtra("number_indicator_out", activity.numberIndicator);
		activity.setResult(Activity.RESULT_OK, resultData);
		activity.finish();
    }
}
