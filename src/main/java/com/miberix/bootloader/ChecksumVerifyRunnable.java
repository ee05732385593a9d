/*
 * Checks the device's checksum reply against the firmware image in a background loop before the
 * transfer goes on. It polls the shared MainActivity.transferActive flag, which is raised when a
 * reply arrives, and clears the flag once a reply is taken. If a reply comes in the first window,
 * three image bytes are compared with reply bytes 5..7: a match restarts chunk sending at block 0,
 * and a mismatch ends the task with broadcast 103. After one resend of pendingFrame, a mismatch or
 * silence posts advanceBlock with -1 instead.
 */
package com.miberix.bootloader;

import android.content.Intent;

import com.miberix.MainActivity;

class ChecksumVerifyRunnable implements Runnable
{

    final FileexplorerActivity activity;

    ChecksumVerifyRunnable(FileexplorerActivity fileexplorerActivity)
    {
        activity = fileexplorerActivity;
    }

    public void run()
    {
        // First window: up to 51 sleeps of 100 ms, about 5.1 s, ending early once the flag is up.
        // An interrupt abandons the check with nothing posted.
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
        // The image is read before either branch. The comparisons index length - 7, so the image
        // must hold at least 7 bytes.
        byte[] firmwareData = FileexplorerActivity.g_firmware_data;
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
                // The device reports the checksum stored near the end of the image
                if(firmwareData[firmwareData.length - 7] == (byte)MainActivity.receivedData[5] && firmwareData[firmwareData.length - 6] == (byte)MainActivity.receivedData[6] && firmwareData[firmwareData.length - 5] == (byte)MainActivity.receivedData[7])
                {
                    // On a match, chunk sending restarts at block 0 with clip 0 on the UI thread.
                    activity.mainHandler.post(activity.advanceChunk(FileexplorerActivity.g_total_blocks, 0, FileexplorerActivity.g_firmware_data, 0));
                    return;
                }
                // A mismatch after the resend goes to advanceBlock with -1 rather than ending the
                // task.
                activity.mainHandler.post(activity.advanceBlock(FileexplorerActivity.g_total_blocks, -1, FileexplorerActivity.g_firmware_data));
                return;
            }
            // Two silent windows, about 10.2 s in all, also fall back to advanceBlock with -1.
            activity.mainHandler.post(activity.advanceBlock(FileexplorerActivity.g_total_blocks, -1, FileexplorerActivity.g_firmware_data));
            return;
        }
        MainActivity.transferActive = false;
        // The (byte) casts compare only the low 8 bits of each reply value. For example, a reply
        // value of 200 matches an image byte of -56.
        if(firmwareData[firmwareData.length - 7] == (byte)MainActivity.receivedData[5] && firmwareData[firmwareData.length - 6] == (byte)MainActivity.receivedData[6] && firmwareData[firmwareData.length - 5] == (byte)MainActivity.receivedData[7])
        {
            activity.mainHandler.post(activity.advanceChunk(FileexplorerActivity.g_total_blocks, 0, FileexplorerActivity.g_firmware_data, 0));
        }
        else
        {
            // A mismatch on the first reply ends the upload here: the dialog closes, finishTask
            // runs and broadcast 103 goes out, with no resend.
            activity.progressDialog.dismiss();
            activity.mainHandler.post(activity.finishTask);
            Intent intent = new Intent("com.miberix");
            intent.putExtra("broadcast_task", 103);
            activity.sendBroadcast(intent);
        }
    }

}
