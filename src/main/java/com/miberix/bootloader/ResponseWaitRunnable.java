package com.miberix.bootloader;

import com.miberix.MainActivity;

/**
 * Waits for a reply, then restarts the current block from chunk 0.
 */
class ResponseWaitRunnable implements Runnable
{

    final FileexplorerActivity activity;

    ResponseWaitRunnable(FileexplorerActivity fileexplorerActivity)
    {
        activity = fileexplorerActivity;
    }

    public void run()
    {
        // Up to 27 x 30 ms, 810 ms, then one request and another 810 ms wait.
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
        } while(!MainActivity.transferActive && i < 27);
        if(!MainActivity.transferActive)
        {
            activity.sendFrame(activity.requestFrame);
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
            } while(!MainActivity.transferActive && j < 27);
            if(MainActivity.transferActive)
            {
                MainActivity.transferActive = false;
                // Any reply restarts the current block at chunk 0. The reply content is not
                // checked.
                activity.mainHandler.post(activity.advanceChunk(FileexplorerActivity.totalBlocks, FileexplorerActivity.currentBlock, FileexplorerActivity.firmwareData, 0));
                return;
            }
            // No reply after the resend falls back to advanceBlock with -1.
            activity.mainHandler.post(activity.advanceBlock(FileexplorerActivity.totalBlocks, -1, FileexplorerActivity.firmwareData));
            return;
        }
        MainActivity.transferActive = false;
        activity.mainHandler.post(activity.advanceChunk(FileexplorerActivity.totalBlocks, FileexplorerActivity.currentBlock, FileexplorerActivity.firmwareData, 0));
    }

    }
