package com.miberix;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Handles a device pick. The all-zero address becomes a cancelled result with no address attached.
 */
class DeviceClickListener implements AdapterView.OnItemClickListener {

    final DeviceListActivity activity;

    DeviceClickListener(DeviceListActivity activity)    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> av, View v, int position, long id)    {
        // Cancel device discovery
        activity.bluetoothAdapter.cancelDiscovery();
        // Get the device MAC address, which is the last 17 chars in the View
        String info = ((TextView) v.findViewById(R.id.label_1)).getText().toString();
        // Nothing checks the length first, so label text shorter than 17 characters throws a
        // StringIndexOutOfBoundsException.
        String address = info.substring(info.length() - 17);

        // Create the result Intent and include the MAC address
        Intent intent = new Intent();
        intent.putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, address);

        // Set result and finish this Activity

        //The all-zero address gives a cancelled result.
        if (address.equals("00:00:00:00:00:00"))   {
            // The intent with the address is not attached here, so a cancelled result carries no
            // address.
            activity.setResult(Activity.RESULT_CANCELED);

        } else {
            activity.setResult(Activity.RESULT_OK, intent);
        }

        // Runs on both branches, so the activity always closes after a pick.
        activity.finish();

    }//end onItemClick
}//end DeviceClickListener class
