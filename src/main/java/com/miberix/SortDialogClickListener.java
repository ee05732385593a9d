/*
 * On dialog confirm, sorts the chosen parameter ids and saves them for identNumber. It then
 * rebuilds the description and value lists, refreshes the adapter, and restarts play with
 * skipReload set.
 */
package com.miberix;

import android.content.DialogInterface;

import java.util.Collections;
import java.util.Iterator;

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
        // Sorting first means the saved selection and the displayed rows both follow ascending id
        // order.
        Collections.sort(activity.selectedIds);
        activity.saveSelection(activity.selectedIds, activity.identNumber);
        activity.valueDescriptions.clear();
        activity.valueTexts.clear();
        int idx;
        // Each id adds one description (name, a space, then detail from ProtocolInfo for
        // deviceType) and one placeholder value, which keeps both lists index-aligned. For
        // example, ids [5, 2] become [2, 5] and give two rows of "- - -".
        for (Iterator iterator = activity.selectedIds.iterator(); iterator.hasNext(); activity.valueTexts.add("- - -"))
        {
            idx = ((Integer)iterator.next()).intValue();
            activity.valueDescriptions.add((new StringBuilder(String.valueOf(ProtocolInfo.parameterNames[activity.deviceType][idx]))).append(" ").append(ProtocolInfo.parameterDetails[activity.deviceType][idx]).toString());
        }

        activity.fillRows();
        activity.adapter.notifyDataSetChanged();
        // skipReload is set before startPlay, as in DialogCancelListener.
        ServiceListActivity_B6.skipReload = 1;
        activity.startPlay();
    }
}
