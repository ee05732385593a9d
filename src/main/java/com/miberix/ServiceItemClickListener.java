/*
 * On a tap, highlights the tapped service row and opens that service through openService. It then
 * schedules ResetSelectionRunnable 250 ms later to clear the highlight.
 */
package com.miberix;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

class ServiceItemClickListener implements AdapterView.OnItemClickListener {
    final ServiceListActivity_TO activity;

    ServiceItemClickListener(ServiceListActivity_TO a)
    {
        this.activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id)
    {
        activity.serviceAdapter.setSelectedIndex(position);
        activity.serviceAdapter.notifyDataSetChanged();

        activity.openService(position);
        // new Handler() binds to the calling thread's Looper, here the one delivering the click,
        // so the reset runs on that thread.
        new Handler().postDelayed(new ResetSelectionRunnable(this), 250);
    }
}
