/*
 * Waits a fixed 1.5 s (30 x 50 ms) without checking for a reply, then posts sendGoAPPLFrame(total
 * blocks, 0, firmware data, 0) to the UI thread.
 */
package com.miberix.bootloader;

import com.miberix.MainActivity;

class DelayedReadRunnable implements Runnable
{

    final FileexplorerActivity activity;

    DelayedReadRunnable(FileexplorerActivity fileexplorerActivity)
    {
        activity = fileexplorerActivity;
    }

    public void run()
    {
        int i = 0;
        do
        {
            i++;
            try
            {
                Thread.sleep(50L);
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
                return;
            }
        } while(i < 30);
        // Both branches post the same call. The only difference is that a raised reply flag is
        // lowered first, so it does not count toward a later wait.
        if(MainActivity.transferActive)
        {
            MainActivity.transferActive = false;
            activity.mainHandler.post(activity.sendGoAPPLFrame(FileexplorerActivity.g_total_blocks, 0, FileexplorerActivity.g_firmware_data, 0));
        }
        else
        {
            activity.mainHandler.post(activity.sendGoAPPLFrame(FileexplorerActivity.g_total_blocks, 0, FileexplorerActivity.g_firmware_data, 0));
        }
    }
}
