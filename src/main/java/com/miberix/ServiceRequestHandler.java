/*
 * Collects service items, one per reply. Each waiting reply adds its index, value byte 3 and a
 * createItemEntry result to the shared lists, then requests the next index with command 0x31 and
 * polls again after 300 ms. At progress max the dialog closes, and listMode picks
 * showDopSystemList (0) or showItemList.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;

class ServiceRequestHandler extends Handler {
    final ServiceListActivity_TO activity;

    ServiceRequestHandler(ServiceListActivity_TO a)
    {
        this.activity = a;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (activity.progressDialog.getProgress() < activity.progressDialog.getMax())
        {
            if (MainActivity.transferActive)
            {
                activity.retried = false;
                activity.progressDialog.incrementProgressBy(1);
                // запихиваем данные в массивы
                ServiceListActivity_TO.itemIndices.add(Integer.valueOf(activity.progressDialog.getProgress()-1));
                ServiceListActivity_TO.itemValues.add(Integer.valueOf(MainActivity.receivedData[3]));
                ServiceListActivity_TO.itemEntries.add(activity.createItemEntry());

                MainActivity.transferActive = false;

                byte[] lol = PacketBuilder.build(0x31);
                // Byte 4 carries the requested index, so the checksum must be recomputed after it
                // is written.
                lol[4]=(byte)activity.progressDialog.getProgress();
                //байт контрольной суммы
                lol[lol.length-1]=0x00;
                byte sum=0x00;
                for (int i=0;i<lol.length-1;i++){sum+=lol[i];}
                // The last byte is the two's complement of the sum of the others, so all bytes add
                // to 0 mod 256. A byte sum of 0x35 gives 0xCB, and 0x35+0xCB = 0x100.
                lol[lol.length-1]=(byte)(~sum+1);

                activity.sendPacket(lol); //функция передачи данных на МК
                activity.progressHandler.sendEmptyMessageDelayed(0, 300);
            }
            else
            {
                // A miss sends nothing new and just waits another 300 ms. A second miss closes the
                // dialog without showing a list and resets the flag for the next run.
                if (activity.retried == false){activity.retried = true; activity.progressHandler.sendEmptyMessageDelayed(0, 300);}
                else {activity.retried = false;activity.progressDialog.dismiss();}
            }
        }
        else
        {
            MainActivity.transferActive = false;
            activity.progressDialog.dismiss();

            if (ServiceListActivity_TO.listMode == 0x00)
            {
                activity.showDopSystemList();
            }
            else {
                activity.showItemList();
            }
        }
    }

}
