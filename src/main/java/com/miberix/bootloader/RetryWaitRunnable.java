/*
 * Waits for a reply to the last frame, resending activity.pendingFrame once when the first window
 * passes without one. The shared MainActivity.transferActive flag signals the reply and is cleared
 * once taken. A reply posts advanceChunk for g_current_block with g_current_clip as the last
 * argument. Silence in both windows posts advanceBlock with -1. Everything reaches the UI thread
 * through mainHandler, and the windows are shorter than ResponseWaitRunnable's.
 */
package com.miberix.bootloader;

import com.miberix.MainActivity;

class RetryWaitRunnable implements Runnable
{

    final FileexplorerActivity activity;

    RetryWaitRunnable(FileexplorerActivity fileexplorerActivity)
    {
        activity = fileexplorerActivity;
    }

    public void run()
    {
        // Each window allows up to 17 x 30 ms, about 0.51 s, which gives about 1.02 s of silence
        // before advanceBlock. An interrupt stops the run without posting.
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
