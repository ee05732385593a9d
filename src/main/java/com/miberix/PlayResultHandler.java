/*
 * Handles the reply to a play request. If MainActivity.transferActive is set, it clears the flag
 * and checks receivedData: a blocking condition shows a toast, and any other reply schedules
 * pollTask. If no transfer is active, it shows a no-reply toast.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;

class PlayResultHandler extends Handler
{
    final ServiceListActivity_B6 activity;

    PlayResultHandler(ServiceListActivity_B6 playactivity)
    {
        super();
        activity = playactivity;
    }

    public void handleMessage(Message message)
    {
        if (MainActivity.transferActive)
        {
            // Cleared at once, so a later message counts as a reply only if transferActive is set
            // again.
            MainActivity.transferActive = false;
            // Byte 3 is tested before byte 2, so a value of 3 or 2 there wins even when byte 2 is
            // 255.
            if (MainActivity.receivedData[3] == 3)
            {
                activity.showToast("Заглушите двигатель и включите зажигание");
            } else
            if (MainActivity.receivedData[3] == 2)
            {
                activity.showToast("Включите зажигание");
            } else
            if (MainActivity.receivedData[2] == 255)
            {
                activity.showToast("Повторите позже");
            } else
            {
                // Only a reply with no blocking condition continues, via pollTask after 20
                // ms.
                activity.listHandler.postDelayed(activity.pollTask, 20L);
            }
        } else
        {
            activity.showToast("Нет ответа");
        }
    }
}
