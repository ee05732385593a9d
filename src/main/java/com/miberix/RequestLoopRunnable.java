/*
 * Reads eight pages in sequence. For each code in MainActivity.commandCodes[0..7] it sends a
 * request, waits up to 2 s for a reply, copies the reply into row g of pageTable and advances the
 * progress dialog. The first timeout stops the loop; either way the dialog is dismissed and
 * readDoneRunnable is posted to readHandler.
 */
package com.miberix;

class RequestLoopRunnable implements Runnable {
    final ServiceListActivity_TO activity;

    RequestLoopRunnable(ServiceListActivity_TO a)
    {
        this.activity = a;
    }

    @Override
    public void run()
    {
        for (int g=0; g<8; g++)
        {
            // The flag is cleared before sending so that a leftover reply is not taken as this
            // command's answer.
            MainActivity.transferActive = false;
            byte[] lol = PacketBuilder.build(MainActivity.commandCodes[g]);
            activity.sendPacket(lol); //функция передачи данных на МК

            //ожидаем прихода ответа не более 2 сек
            int o = 0;
            // 40 checks 50 ms apart give the 2 s limit. The sleeping blocks the calling thread for
            // that time.
            do
            {
                o++;
                try {    Thread.sleep(50);}
                catch (InterruptedException e) {e.printStackTrace();return;}
            }
            while ((MainActivity.transferActive == false) && (o < 40));

            //если ответ не пришел - выходим
            if (MainActivity.transferActive == false)
            {
                activity.progressDialog.dismiss();
                activity.readHandler.post(activity.readDoneRunnable);
                return;
            }

            //ответ пришел - сохранить его в матрицу
            MainActivity.transferActive = false;

            // Byte 0 is used as the length and is copied along with the rest, so a value of 6
            // copies indices 0 to 5.
            int q = MainActivity.receivedData[0];
            for (int y=0; y<q; y++)
            {
                MainActivity.pageTable[g][y] = MainActivity.receivedData[y];
            }

            activity.progressDialog.incrementProgressBy(1);
        }

        //Диалоговое окно
        activity.progressDialog.dismiss();
        activity.readHandler.post(activity.readDoneRunnable);
    }
}
