package com.miberix;

import android.content.DialogInterface;

/**
 * Choice of an extra system in the list dialog of the maintenance screen.
 */
class DopSystemSelectListener implements DialogInterface.OnClickListener {
    final ServiceListActivity_TO activity;
    // 0 - protocol list, otherwise the scanned systems
    final int mode;

    DopSystemSelectListener(ServiceListActivity_TO a, int mode)
    {
        this.activity = a;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.openDopSystem(mode, which);
    }
}
