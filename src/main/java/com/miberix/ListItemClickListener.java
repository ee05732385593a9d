/*
 * On a row tap, highlights the row, sends the command for that position, and 250 ms later clears
 * the highlight.
 */
package com.miberix;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final ServiceListActivity_B27 activity;

    ListItemClickListener(ServiceListActivity_B27 progressactivity)
    {
        super();
        activity = progressactivity;
    }

    public void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        activity.listAdapter.setSelectedPosition(position);
        activity.listAdapter.notifyDataSetChanged();
        // The list position is passed straight through as the command index.
        activity.sendCommandTask(position);
        (new Handler()).postDelayed(new ClearSelectionRunnable2(this), 250L);
    }

}
