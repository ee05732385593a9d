/*
 * Waits for the device's reply to an earlier request, resending pendingFrame once if none comes.
 * From reply byte 7 it picks one of two sets of values for static fields of FileexplorerActivity.
 * The shared MainActivity.transferActive flag signals a reply and is cleared once consumed. On
 * both reply paths the statics are written before pollTask is posted to the UI thread. Silence in
 * both windows instead closes the progress dialog, posts errorTask and sends broadcast 103.
 */
package com.miberix.bootloader;

import android.content.Intent;

import com.miberix.MainActivity;

class ModeDetectRunnable implements Runnable
{

    final FileexplorerActivity activity;

    ModeDetectRunnable(FileexplorerActivity fileexplorerActivity)
    {
        activity = fileexplorerActivity;
    }

    public void run()
    {
        // Each window is up to 51 x 100 ms, about 5.1 s, and stops early on a reply. An interrupt
        // ends the run with nothing posted.
        int i = 0;
        do
        {
            i++;
            try
            {
                Thread.sleep(100L);
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
                return;
            }
        } while(!MainActivity.transferActive && i < 51);
        if(!MainActivity.transferActive)
        {
            activity.sendFrame(activity.pendingFrame);
            int j = 0;
            do
            {
                j++;
                try
                {
                    Thread.sleep(100L);
                }
                catch(InterruptedException e)
                {
                    e.printStackTrace();
                    return;
                }
            } while(!MainActivity.transferActive && j < 51);
            if(MainActivity.transferActive)
            {
                MainActivity.transferActive = false;
                // A reply byte 7 of 255 selects g_byte 0, block size 4096, retry limit 32 and
                // x_address Integer.MIN_VALUE (only bit 31 set). Any other value selects 1, 2048,
                // 64 and 0.
                if(MainActivity.receivedData[7] == 255)
                {
                    FileexplorerActivity.g_byte = 0;
                    FileexplorerActivity.g_block_size = 4096;
                    FileexplorerActivity.g_retry_max = 32;
                    FileexplorerActivity.x_address = Integer.MIN_VALUE;
                    activity.mainHandler.post(activity.pollTask);
                    return;
                }
                FileexplorerActivity.g_byte = 1;
                FileexplorerActivity.g_block_size = 2048;
                FileexplorerActivity.g_retry_max = 64;
                FileexplorerActivity.x_address = 0;
                activity.mainHandler.post(activity.pollTask);
                return;
            }
            // Two silent windows, about 10.2 s in all, end the detection without changing any of
            // the statics.
            activity.progressDialog.dismiss();
            activity.mainHandler.post(activity.errorTask);
            Intent intent = new Intent("com.miberix");
            intent.putExtra("broadcast_task", 103);
            activity.sendBroadcast(intent);
            return;
        }
        MainActivity.transferActive = false;
        // A reply in the first window makes the same byte 7 choice as the resend branch above.
        if(MainActivity.receivedData[7] == 255)
        {
            FileexplorerActivity.g_byte = 0;
            FileexplorerActivity.g_block_size = 4096;
            FileexplorerActivity.g_retry_max = 32;
            FileexplorerActivity.x_address = Integer.MIN_VALUE;
            activity.mainHandler.post(activity.pollTask);
        }
        else
        {
            FileexplorerActivity.g_byte = 1;
            FileexplorerActivity.g_block_size = 2048;
            FileexplorerActivity.g_retry_max = 64;
            FileexplorerActivity.x_address = 0;
            activity.mainHandler.post(activity.pollTask);
        }
    }
}
