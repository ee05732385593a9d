/*
 * Drives a progress dialog while waiting for a device reply, using the bar as a poll counter. Each
 * message with transferActive set adds one step. When receivedData[3] is 0 the command is
 * finished: result code 0 in receivedData[4] posts rReady, and any other code sets the static
 * statusMessage and posts rTimeout. Otherwise the handler may resend packet 55 and asks uiHandlerC
 * for the next check 300 ms later. The mCancelled flag allows one missed reply before giving up.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;

class ProgressHandler2 extends Handler
{
    final ServiceListActivity_B27 activity;

    ProgressHandler2(ServiceListActivity_B27 progressactivity)
    {
        super();
        activity = progressactivity;
    }

    public void handleMessage(Message message)
    {
        // Reaching getMax ends the wait in the outer else and reports failure, whatever the device
        // state.
        if (activity.progressDialog.getProgress() < activity.progressDialog.getMax())
        {
            if (MainActivity.transferActive)
            {
                // A reply resets the missed-reply flag, so only two misses in a row abort.
                activity.mCancelled = false;
                activity.progressDialog.incrementProgressBy(1);
                // Byte 3 of the reply says whether the command is finished (0), and byte 4 holds
                // its result code.
                int functionCode = MainActivity.receivedData[3];
                int responseCode = MainActivity.receivedData[4];
                if (functionCode == 0)
                {
                    // Final reply: the transfer flag and the dialog are both closed before any
                    // result is posted.
                    MainActivity.transferActive = false;
                    activity.progressDialog.dismiss();
                    if (responseCode == 0)
                    {
                        // Success is posted after 50 ms. Each error branch below first sets
                        // statusMessage, then posts rTimeout, so the message is in place when
                        // rTimeout runs; for example, code 7 yields the wait message.
                        activity.uiHandlerF.postDelayed(activity.rReady, 50L);
                    } else
                    if (responseCode == 11)
                    {
                        ServiceListActivity_B27.statusMessage = "Недоступно для данного протокола";
                        activity.uiHandlerF.post(activity.rTimeout);
                    } else
                    if (responseCode == 7)
                    {
                        ServiceListActivity_B27.statusMessage = "Необходимо подождать ";
                        activity.uiHandlerF.post(activity.rTimeout);
                    } else
                    if (responseCode == 2)
                    {
                        ServiceListActivity_B27.statusMessage = "Необходимо включить зажигание";
                        activity.uiHandlerF.post(activity.rTimeout);
                    } else
                    if (responseCode == 4)
                    {
                        ServiceListActivity_B27.statusMessage = "Необходимо включить зажигание и запустить двигатель";
                        activity.uiHandlerF.post(activity.rTimeout);
                    } else
                    if (responseCode == 3)
                    {
                        ServiceListActivity_B27.statusMessage = "Необходимо заглушить двигатель и включить зажигание";
                        activity.uiHandlerF.post(activity.rTimeout);
                    } else
                    if (responseCode == 6)
                    {
                        ServiceListActivity_B27.statusMessage = "Превышена температура ОЖ ";
                        activity.uiHandlerF.post(activity.rTimeout);
                    } else
                    if (responseCode == 20)
                    {
                        ServiceListActivity_B27.statusMessage = "Нет ответа от парктроника";
                        activity.uiHandlerF.post(activity.rTimeout);
                    } else
                    if (responseCode == 19)
                    {
                        ServiceListActivity_B27.statusMessage = "Не выполнены условия для выполнения команды";
                        activity.uiHandlerF.post(activity.rTimeout);
                    } else
                    if (responseCode == 16)
                    {
                        ServiceListActivity_B27.statusMessage = "Длительный процесс уже выполняется";
                        activity.uiHandlerF.post(activity.rTimeout);
                    } else
                    if (responseCode == 10)
                    {
                        ServiceListActivity_B27.statusMessage = "Недоступно для данного типа бака";
                        activity.uiHandlerF.post(activity.rTimeout);
                    } else
                    if (responseCode == 9)
                    {
                        ServiceListActivity_B27.statusMessage = "Недоступно для данного типа замка зажигания";
                        activity.uiHandlerF.post(activity.rTimeout);
                    } else
                    if (responseCode == 22)
                    {
                        ServiceListActivity_B27.statusMessage = "Нет ответа от доп системы";
                        activity.uiHandlerF.post(activity.rTimeout);
                    } else
                    if (responseCode == 23)
                    {
                        ServiceListActivity_B27.statusMessage = "Команда выполняется только в режиме работы с доп системами";
                        activity.uiHandlerF.post(activity.rTimeout);
                    } else
                    if (responseCode == 24)
                    {
                        ServiceListActivity_B27.statusMessage = "Недоступно для данной доп системы";
                        activity.uiHandlerF.post(activity.rTimeout);
                    } else
                    {
                        // Any code not listed, for example 1 or 5, falls back to the generic
                        // not-done message.
                        ServiceListActivity_B27.statusMessage = "Не выполнено";
                        activity.uiHandlerF.post(activity.rTimeout);
                    }
                } else
                {
                    // Not finished yet: the flag is cleared, so the next message counts as
                    // answered only if a new reply sets it again.
                    MainActivity.transferActive = false;
                    // Packet 55 is resent only while progress is below 110. After that the handler
                    // keeps checking without sending until getMax. For example, at progress 109 a
                    // packet goes out, and at 110 none does.
                    if (activity.progressDialog.getProgress() < 110)
                    {
                        byte packet[] = PacketBuilder.build(55);
                        activity.sendCommand(packet);
                    }
                    // Schedules the next check through uiHandlerC after 300 ms, whether or not a
                    // packet was sent.
                    activity.uiHandlerC.sendEmptyMessageDelayed(0, 300L);
                }
            } else
            if (!activity.mCancelled)
            {
                // First missed reply: mark it and retry the same way. Progress is not advanced on
                // this path.
                activity.mCancelled = true;
                MainActivity.transferActive = false;
                if (activity.progressDialog.getProgress() < 110)
                {
                    byte packet[] = PacketBuilder.build(55);
                    activity.sendCommand(packet);
                }
                activity.uiHandlerC.sendEmptyMessageDelayed(0, 300L);
            } else
            {
                // Second miss in a row: close the dialog and report failure.
                activity.progressDialog.dismiss();
                ServiceListActivity_B27.statusMessage = "Не выполнено";
                activity.uiHandlerF.post(activity.rTimeout);
            }
        } else
        {
            // Progress hit the maximum: stop waiting and report failure.
            MainActivity.transferActive = false;
            activity.progressDialog.dismiss();
            ServiceListActivity_B27.statusMessage = "Не выполнено";
            activity.uiHandlerF.post(activity.rTimeout);
        }
    }
}
