/*
 * Toggles rows in the multi-select parameter list, keeping the static checkedItems array, the row
 * check marks and the activity's selectedIds list in step. Row 0 acts as select-all and clear-all;
 * any other row maps to id position-1.
 */
package com.miberix;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

class MultiParamItemClickListener implements OnItemClickListener 
{
	final ParametrListActivity_multi activity;
	
	MultiParamItemClickListener(ParametrListActivity_multi activity)
	{
		this.activity = activity;
	}
	
	@Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
	{
		ListView lv = (ListView) parent;
		
		// The static array, not the ListView, holds the toggled state that the adapter reads when
		// it redraws.
		boolean nowChecked = !ParametrListActivity_multi.checkedItems[position];
		ParametrListActivity_multi.checkedItems[position] = nowChecked;
		
		Gauge_rb imageView = (Gauge_rb)v.findViewById(R.id.icon_1);
		if (nowChecked) imageView.setChecked(true);
		else imageView.setChecked(false);
		
		if (nowChecked) 
		{
			if (position==0)
			{	
				//выбрать все
				activity.selectedIds.clear();
				// With four rows, selecting row 0 checks rows 1 to 3 and sets selectedIds to 0, 1,
				// 2; clearing first stops ids from being added twice.
				for(int i=1;i<lv.getCount(); i++ ) 
				{
					lv.setItemChecked(i,true);
					ParametrListActivity_multi.checkedItems[i] = true;
					activity.selectedIds.add(i-1);
				}
				activity.adapter.notifyDataSetChanged();
			}
			else
			{
				activity.selectedIds.add(position-1);
			}	
		}
		else
		{
			if (position==0)
			{
				//убрать все
				activity.selectedIds.clear();
				// Unchecking row 0 clears every other row; row 0's own flag was already set false
				// above.
				for(int i=1;i<lv.getCount(); i++ )
				{
					lv.setItemChecked(i,false);
					ParametrListActivity_multi.checkedItems[i] = false;
				}
				activity.adapter.notifyDataSetChanged();
			} 
			else 
			{
				// Cast to Integer so remove deletes the value position-1 rather than the element
				// at that index.
				activity.selectedIds.remove((Integer) (position - 1));
			}
		}
    }
}
