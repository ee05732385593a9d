/*
 * Moves the single-choice mark to the tapped row by storing its position in the activity's adapter
 * and asking the list to redraw; the screen stays open.
 */
package com.miberix;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class ParametrItemClickListener implements OnItemClickListener 
{
	final ParametrListActivity activity;
	
	ParametrItemClickListener(ParametrListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
	{
		activity.adapter.setSelected(position);
		activity.adapter.notifyDataSetChanged();
    }
}
