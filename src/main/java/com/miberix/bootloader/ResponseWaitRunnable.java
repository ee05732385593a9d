/*
 * Waits for a reply to the last frame and moves the chunk transfer on. It polls the shared
 * MainActivity.transferActive flag, clears it once a reply is taken, and resends
 * activity.pendingFrame once between two windows. A reply posts advanceChunk for g_current_block
 * with 0 as the last argument. Two silent windows post advanceBlock with -1. Both results run on
 * the UI thread through mainHandler.
 */
package com.miberix.bootloader;

import com.miberix.MainActivity;

class ResponseWaitRunnable implements Runnable
{

    final FileexplorerActivity activity;

    ResponseWaitRunnable(FileexplorerActivity fileexplorerActivity)
    {
        activity = fileexplorerActivity;
    }

    public void run()
    {
        // Each window is up to 27 x 30 ms, about 0.81 s, so full silence takes about 1.6 s before
        // advanceBlock is posted. An interrupt posts nothing.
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
            } while(!MainActivity.transferActive && j < 27);
            if(MainActivity.transferActive)
            {
                MainActivity.transferActive = false;
                activity.mainHandler.post(activity.advanceChunk(FileexplorerActivity.g_total_blocks, FileexplorerActivity.g_current_block, FileexplorerActivity.g_firmware_data, 0));
                return;
            }
            activity.mainHandler.post(activity.advanceBlock(FileexplorerActivity.g_total_blocks, -1, FileexplorerActivity.g_firmware_data));
            return;
        }
        MainActivity.transferActive = false;
        activity.mainHandler.post(activity.advanceChunk(FileexplorerActivity.g_total_blocks, FileexplorerActivity.g_current_block, FileexplorerActivity.g_firmware_data, 0));
    }

    }
