/*
 * Drives a long-running command by polling. Each message checks for a waiting reply, advances the
 * progress dialog by one and reads status bytes 3 and 4 of receivedData. A byte 3 of 0 ends the
 * process: byte 4 then picks the text stored in resultMessage, which is shown by posting
 * showResultRunnable to uiHandler. Any other byte 3 means still busy, so it re-requests and polls
 * again after 300 ms. A missing reply is retried once; a second miss, or progress reaching max,
 * ends with "Не выполнено".
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;

class ProgressResultHandler2 extends Handler {
    final ServiceListActivity_TO activity;

    ProgressResultHandler2(ServiceListActivity_TO a)
    {
        this.activity = a;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Progress counts replies, not time. The no-reply branch never advances it, so max limits
        // how many busy replies are accepted.
        if (activity.progressDialog.getProgress() < activity.progressDialog.getMax())
        {
            if (MainActivity.transferActive)
            {
                // A reply resets the retry flag, so after every reply one more missed poll is
                // tolerated.
                activity.retried = false;
                activity.progressDialog.incrementProgressBy(1);
                int b1 = MainActivity.receivedData[3];
                int b2 = MainActivity.receivedData[4];
                // A zero byte 3 is the final status. The reply flag is cleared and the dialog
                // closed before the message is chosen.
                if (b1 == 0x00)
                {
                    MainActivity.transferActive = false;

                    activity.progressDialog.dismiss();

                    // Each listed code in byte 4 has its own text, with 0x00 reporting a completed
                    // reset. Any code not listed falls through to "Не выполнено".
                    if (b2 == 0x00)
                    {
                        ServiceListActivity_TO.resultMessage = "Сброс произведен";
                        activity.uiHandler.post(activity.showResultRunnable);
                    }
                    else if (b2 == 0x0E)
                    {
                        ServiceListActivity_TO.resultMessage = "Нет связи с ЭБУ";
                        activity.uiHandler.post(activity.showResultRunnable);
                    }
                    else if (b2 == 0x0B)
                    {
                        ServiceListActivity_TO.resultMessage = "Недоступно для данного протокола";
                        activity.uiHandler.post(activity.showResultRunnable);
                    }
                    else if (b2 == 0x07)
                    {
                        ServiceListActivity_TO.resultMessage = "Необходимо подождать ";
                        activity.uiHandler.post(activity.showResultRunnable);
                    }
                    else if (b2 == 0x02)
                    {
                        ServiceListActivity_TO.resultMessage = "Необходимо включить зажигание";
                        activity.uiHandler.post(activity.showResultRunnable);
                    }
                    else if (b2 == 0x04)
                    {
                        ServiceListActivity_TO.resultMessage = "Необходимо включить зажигание и запустить двигатель";
                        activity.uiHandler.post(activity.showResultRunnable);
                    }
                    else if (b2 == 0x03)
                    {
                        ServiceListActivity_TO.resultMessage = "Необходимо заглушить двигатель и включить зажигание";
                        activity.uiHandler.post(activity.showResultRunnable);
                    }
                    else if (b2 == 0x06)
                    {
                        ServiceListActivity_TO.resultMessage = "Превышена температура ОЖ ";
                        activity.uiHandler.post(activity.showResultRunnable);
                    }
                    else if (b2 == 0x14)
                    {
                        ServiceListActivity_TO.resultMessage = "Нет ответа от парктроника";
                        activity.uiHandler.post(activity.showResultRunnable);
                    }
                    else if (b2 == 0x13)
                    {
                        ServiceListActivity_TO.resultMessage = "Не выполнены условия для выполнения команды";
                        activity.uiHandler.post(activity.showResultRunnable);
                    }
                    else if (b2 == 0x10)
                    {
                        ServiceListActivity_TO.resultMessage = "Длительный процесс уже выполняется";
                        activity.uiHandler.post(activity.showResultRunnable);
                    }
                    else if (b2 == 0x0A)
                    {
                        ServiceListActivity_TO.resultMessage = "Недоступно для данного типа бака";
                        activity.uiHandler.post(activity.showResultRunnable);
                    }
                    else if (b2 == 0x09)
                    {
                        ServiceListActivity_TO.resultMessage = "Недоступно для данного типа замка зажигания";
                        activity.uiHandler.post(activity.showResultRunnable);
                    }
                    else if (b2 == 0x16)
                    {
                        ServiceListActivity_TO.resultMessage = "Нет ответа от доп системы";
                        activity.uiHandler.post(activity.showResultRunnable);
                    }
                    else if (b2 == 0x17)
                    {
                        ServiceListActivity_TO.resultMessage = "Недоступно для данной доп системы";
                        activity.uiHandler.post(activity.showResultRunnable);
                    }
                    else
                    {
                        ServiceListActivity_TO.resultMessage = "Не выполнено";
                        activity.uiHandler.post(activity.showResultRunnable);
                    }
                }
                else
                {
                    MainActivity.transferActive = false;
                    // Command 55 is sent again only while progress is below 80. From 80 up to max
                    // the handler keeps polling every 300 ms without sending, and still accepts
                    // replies that arrive.
                    if (activity.progressDialog.getProgress() < 80)
                    {
                        byte[] lol = PacketBuilder.build(55);
                        activity.sendPacket(lol); //функция передачи данных на МК
                    }
                    activity.progressHandler.sendEmptyMessageDelayed(0, 300);
                }
                
            }
            else
            {
                 // On the first miss it marks the retry and polls once more, resending while under
                 // 80. If that poll also finds nothing, the process ends.
                 if (activity.retried == false)
                {
                    activity.retried = true;
                    MainActivity.transferActive = false;
                    if (activity.progressDialog.getProgress() < 80)
                    {
                        byte[] lol = PacketBuilder.build(55);
                        activity.sendPacket(lol); //функция передачи данных на МК
                    }
                    activity.progressHandler.sendEmptyMessageDelayed(0, 300);
                }
                else
                {
                    activity.progressDialog.dismiss();

                    ServiceListActivity_TO.resultMessage = "Не выполнено";
                    activity.uiHandler.post(activity.showResultRunnable);
                }
            }
            
        }
        else
        {
            // Progress reached max without a final status, so the run ends as failed with the
            // reply flag cleared.
            MainActivity.transferActive = false;
            activity.progressDialog.dismiss();

            ServiceListActivity_TO.resultMessage = "Не выполнено";
            activity.uiHandler.post(activity.showResultRunnable);
        }
    }
}
