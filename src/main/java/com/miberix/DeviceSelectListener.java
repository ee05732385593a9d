package com.miberix;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Handles a device pick and returns the MAC address only when the trailing separator check passes.
 */
class DeviceSelectListener implements AdapterView.OnItemClickListener {

    final DeviceListActivity activity;

    DeviceSelectListener(DeviceListActivity activity)   {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> av, View v,  int position, long id)   {
        // Cancel device discovery
        activity.bluetoothAdapter.cancelDiscovery();
        // Get the device MAC address, which is the last 17 chars in the View
        String info = ((TextView) v.findViewById(R.id.label_1)).getText().toString();

        //Use the trailing MAC address only if a ":" sits where its last separator belongs
        String address;
        // A ":" must sit three characters from the end, where a MAC's last separator goes. Text
        // shorter than 3 characters throws here.
        if (info.substring(info.length() - 3,info.length() - 2).equals(":")) {
            // A MAC is 17 characters, so label text of 3 to 16 characters that passes the check
            // still throws here.
            address = info.substring(info.length() - 17);
        }
        else { //Otherwise fall back to the all-zero address
            // The all-zero address is still returned with RESULT_OK, so the caller must tell it
            // apart from a real device itself.
            address = "00:00:00:00:00:00";
        }

        // Create the result Intent and include the MAC address
        Intent intent = new Intent();
        intent.putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, address);

        // Set result and finish this Activity
        activity.setResult(Activity.RESULT_OK, intent);
        // Closes the list straight away. Discovery was cancelled above, so no scan keeps running
        // after the pick.
        activity.finish();

    }//end onItemClick

}//end DeviceSelectListener class
