/*
 * Reads the additional-system codes for the chosen protocol from the waiting reply. Byte 3 is the
 * count and the codes follow from byte 4. They go into the shared dopSystemCodes list before
 * showDopSystemList is called; a count of 0 or no reply shows a message instead.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;

class DopSystemListHandler extends Handler {
    final ServiceListActivity_TO activity;

    DopSystemListHandler(ServiceListActivity_TO a)
    {
        this.activity = a;
    }

    @Override
    public void handleMessage(Message msg)
    {
        //Диалоговое окно
        activity.dopListDialog.dismiss();

        if (MainActivity.transferActive)
        {
            ServiceListActivity_TO.protocolDopSystemCount = MainActivity.receivedData[3];
            MainActivity.transferActive = false;

            // запихиваем данные в массив
            if (ServiceListActivity_TO.protocolDopSystemCount != 0x00)
            {
                // A count of 3 reads indices 4, 5 and 6. The second bound stops at the end of
                // receivedData, so a count larger than the received data yields fewer codes
                // instead of an exception.
                for (int i=4; i<ServiceListActivity_TO.protocolDopSystemCount+4 && i<MainActivity.receivedData.length; i++)
                {
                    // Codes are appended; requestDopSystems empties the list before the request.
                    ServiceListActivity_TO.dopSystemCodes.add(Integer.valueOf(MainActivity.receivedData[i]));// сам код системы
                }

                activity.showDopSystemList();
            }
            else
            {
                activity.showMessage("Нет доп.систем для выбранного протокола");
            }
        }
        else
        {
            activity.showMessage("Нет ответа");
        }
    }
}
