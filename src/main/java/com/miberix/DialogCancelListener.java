/*
 * Dialog button handler that sets the static skipReload flag to 1 before calling startPlay, so the
 * flag is already set when play starts.
 */
package com.miberix;

import android.content.DialogInterface;

class DialogCancelListener
    implements android.content.DialogInterface.OnClickListener
{
    final ServiceListActivity_B6 activity;

    DialogCancelListener(ServiceListActivity_B6 playactivity)
    {
        super();
        activity = playactivity;
    }

    public void onClick(DialogInterface dialoginterface, int which)
    {
        ServiceListActivity_B6.skipReload = 1;
        activity.startPlay();
    }
}
