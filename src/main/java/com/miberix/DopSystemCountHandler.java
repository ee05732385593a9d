/*
 * Waits for the count of additional systems. Each message advances the search dialog by 100 and
 * posts message 0 to the activity's dopSearchHandler after 100 ms, until progress reaches max. It
 * then reads the count from receivedData[3] and either reports none or calls requestDopSystems.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;

class DopSystemCountHandler extends Handler {
    final ServiceListActivity_TO activity;

    DopSystemCountHandler(ServiceListActivity_TO a)
    {
        this.activity = a;
    }

    @Override
    public void handleMessage(Message msg)
    {
        //прогрессбар
        if (activity.dopSearchDialog.getProgress() < activity.dopSearchDialog.getMax())
        {
            // With a max of 2000 this gives 20 ticks, about 2 s of waiting. The reply is checked
            // only once, after the last tick.
            activity.dopSearchDialog.incrementProgressBy(100);
            activity.dopSearchHandler.sendEmptyMessageDelayed(0, 100);
        }
        else
        {
            activity.dopSearchDialog.dismiss();
            
            if (MainActivity.transferActive)
            {  
                ServiceListActivity_TO.dopSystemCount = MainActivity.receivedData[3];//количество найденных доп. систем
                MainActivity.transferActive = false;

                if (ServiceListActivity_TO.dopSystemCount == 0x00){
                   activity.showMessage("Нет доп.систем");
                } else {
                   activity.requestDopSystems();
                }

            }
            else
            {
                activity.showMessage("Нет ответа");
            }
        }
    }
}
