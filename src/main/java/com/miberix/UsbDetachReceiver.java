/*
 * Reacts only to the USB device-detached broadcast. It resets DeviceConnector.state to 0 and then,
 * if the service has a messageHandler, sends a toast message (what 5) followed by a what-1 message
 * with arg1 0 and arg2 -1.
 */
package com.miberix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

class UsbDetachReceiver extends BroadcastReceiver
{
    final AlertService_bind service;

    UsbDetachReceiver(AlertService_bind alertservice)
    {
        super();
        service = alertservice;
    }

    public void onReceive(Context context, Intent intent)
    {
        if ("android.hardware.usb.action.USB_DEVICE_DETACHED".equals(intent.getAction()))
        {
            DeviceConnector.state = 0;
            // Without a handler only the state is reset, and no message is sent.
            if (service.messageHandler != null)
            {
                Message message = service.messageHandler.obtainMessage(5);
                Bundle bundle = new Bundle();
                bundle.putString("toast", "Связь USB потеряна");
                message.setData(bundle);
                service.messageHandler.sendMessage(message);
                service.messageHandler.obtainMessage(1, 0, -1).sendToTarget();
            }
        }
    }
}
