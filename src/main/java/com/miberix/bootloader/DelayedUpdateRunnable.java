/*
 * Waits a fixed 1.5 s (30 x 50 ms) and then posts the no-argument sendGoAPPLFrame to the UI thread
 * through mainHandler.
 */
package com.miberix.bootloader;

import com.miberix.MainActivity;

class DelayedUpdateRunnable implements Runnable
{

    final FileexplorerActivity activity;

    DelayedUpdateRunnable(FileexplorerActivity fileexplorerActivity)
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
        // If a reply came during the pause, the flag is cleared and the post is held back by
        // another 7 s. If that longer sleep is interrupted, nothing is posted at all.
        if(MainActivity.transferActive)
        {
            MainActivity.transferActive = false;
            try
            {
                Thread.sleep(7000L);
                activity.mainHandler.post(activity.sendGoAPPLFrame());
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            activity.mainHandler.post(activity.sendGoAPPLFrame());
        }
    }
}
