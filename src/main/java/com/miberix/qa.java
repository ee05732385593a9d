package com.miberix;

import android.content.DialogInterface;

import java.util.Collections;
import java.util.Iterator;

/**
 * Applies the chosen items in ascending index order and rebuilds the list rows.
 */
class SortDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final ServiceListActivity_B6 activity;

    SortDialogClickListener(ServiceListActivity_B6 playactivity)
    {
        super();
        activity = playactivity;
    }

    public void onClick(DialogInterface dialoginterface, int which)
    {
        // Sorted first, so applyItems and the displayed rows share one order.
        Collections.sort(activity.selectedItems);
        activity.applyItems(activity.selectedItems, activity.sortKey);
        activity.displayItems.clear();
        activity.subtitleItems.clear();
        int idx;
        // Each row gets a "- - -" subtitle placeholder, keeping both lists the same length.
        for (Iterator iterator = activity.selectedItems.iterator(); iterator.hasNext(); activity.subtitleItems.add("- - -"))
        {
            idx = ((Integer)iterator.next()).intValue();
            // A row reads as code, space, label, both taken for the current protocol at that
            // index.
            activity.displayItems.add((new StringBuilder(String.valueOf(ProtocolInfo.codes[activity.protocolIndex][idx]))).append(" ").append(ProtocolInfo.labels[activity.protocolIndex][idx]).toString());
        }

        activity.refreshList();
        activity.listAdapter.notifyDataSetChanged();
        // resultState is set before reload, which may read it.
        ServiceListActivity_B6.resultState = 1;
        activity.reload();
    }
}
