/*
 * Waits for a reply to the last frame, resending activity.pendingFrame once if the first window
 * stays silent. The shared MainActivity.transferActive flag is polled and cleared when a reply is
 * taken. A reply posts advanceChunk for g_current_block with g_current_clip as the last argument,
 * rather than 0 as ResponseWaitRunnable passes. Silence in both windows posts advanceBlock with
 * -1. The timing and branches match RetryWaitRunnable.
 */
package com.miberix.bootloader;

import com.miberix.MainActivity;

class RetryWaitAltRunnable implements Runnable
{

    final FileexplorerActivity activity;

    RetryWaitAltRunnable(FileexplorerActivity fileexplorerActivity)
    {
        activity = fileexplorerActivity;
    }

    public void run()
    {
        // Each window is up to 17 x 30 ms, about 0.51 s, so full silence takes about 1.02 s. An
        // interrupt ends the run with nothing posted.
        int i = 0;
        do
        {
            i++;
            try
            {
                Thread.sleep(30L);
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
                return;
            }
        } while(!MainActivity.transferActive && i < 17);
        if(!MainActivity.transferActive)
        {
            activity.sendFrame(activity.pendingFrame);
            int j = 0;
            do
            {
                j++;
                try
                {
                    Thread.sleep(30L);
                }
                catch(InterruptedException e)
                {
                    e.printStackTrace();
                    return;
                }
            } while(!MainActivity.transferActive && j < 17);
            if(MainActivity.transferActive)
            {
                MainActivity.transferActive = false;
                activity.mainHandler.post(activity.advanceChunk(FileexplorerActivity.g_total_blocks, FileexplorerActivity.g_current_block, FileexplorerActivity.g_firmware_data, FileexplorerActivity.g_current_clip));
                return;
            }
            activity.mainHandler.post(activity.advanceBlock(FileexplorerActivity.g_total_blocks, -1, FileexplorerActivity.g_firmware_data));
            return;
        }
        MainActivity.transferActive = false;
        activity.mainHandler.post(activity.advanceChunk(FileexplorerActivity.g_total_blocks, FileexplorerActivity.g_current_block, FileexplorerActivity.g_firmware_data, FileexplorerActivity.g_current_clip));
    }
}
