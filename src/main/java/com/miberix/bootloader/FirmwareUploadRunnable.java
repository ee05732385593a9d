/*
 * Connects to the device, reads back 128 blocks of 32 bytes, saves them as mult_settings.sav in
 * the activity's current folder, then sends a closing frame. Each step sends a frame through
 * sendFrame and waits on the shared MainActivity.transferActive flag, which is cleared before each
 * send so a stale reply cannot count. Reply payloads are read from MainActivity.receivedData
 * starting at index 5. The result reaches the UI thread as verifyTask, writeChunkTask or
 * resetTask, and broadcast 103 follows verifyTask and resetTask. Any interrupt stops the sequence
 * with nothing posted.
 */
package com.miberix.bootloader;

import android.content.Intent;

import com.miberix.MainActivity;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class FirmwareUploadRunnable implements Runnable
{

    final FileexplorerActivity activity;

    FirmwareUploadRunnable(FileexplorerActivity fileexplorerActivity)
    {
        activity = fileexplorerActivity;
    }

    public void run()
    {
        // Fixed pause of 21 x 50 ms, about 1.05 s, before the first frame. The flag is not checked
        // during this pause.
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
        } while(i < 21);
        MainActivity.transferActive = false;
        activity.sendFrame(FileexplorerActivity.CONNECT_frame);
        // Waits up to 27 x 50 ms (1.35 s) for a reply to CONNECT_frame. The outcome is not tested,
        // because the flag is cleared next either way.
        int j = 0;
        do
        {
            j++;
            try
            {
                Thread.sleep(50L);
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
                return;
            }
        } while(!MainActivity.transferActive && j < 27);
        MainActivity.transferActive = false;
        try
        {
            // Fixed 13 s pause before GO_frame is sent.
            Thread.sleep(13000L);
        }
        catch(InterruptedException e)
        {
            e.printStackTrace();
            return;
        }
        MainActivity.transferActive = false;
        activity.sendFrame(FileexplorerActivity.GO_frame);
        // Fixed 1 s wait (20 x 50 ms) after the first GO_frame, whether or not a reply comes.
        int k = 0;
        do
        {
            k++;
            try
            {
                Thread.sleep(50L);
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
                return;
            }
        } while(k < 20);
        // Resend the start frame up to nine more times while the device stays silent
        for(int attempt = 0; attempt < 9; attempt++)
        {
            // Once a reply has raised the flag, the remaining attempts do nothing. Each resend
            // costs a fixed 1 s, so this stage takes between 0 and 9 s.
            if(!MainActivity.transferActive)
            {
                activity.sendFrame(FileexplorerActivity.GO_frame);
                int tries = 0;
                do
                {
                    tries++;
                    try
                    {
                        Thread.sleep(50L);
                    }
                    catch(InterruptedException e)
                    {
                        e.printStackTrace();
                        return;
                    }
                } while(tries < 20);
            }
        }
        // Drops any reply to the GO frames, so the first block request starts with the flag down.
        MainActivity.transferActive = false;
        // readFrame is the shared CHECK_frame array itself, not a copy. The block number and
        // checksum written below therefore remain in it after this method.
        byte[] readFrame = FileexplorerActivity.CHECK_frame;
        for(int block = 0; block < 128; block++)
        {
            // Byte 5 carries the block index 0..127. The checksum byte is zeroed first so it is
            // left out of the sum.
            readFrame[5] = (byte)block;
            readFrame[readFrame.length - 1] = 0;
            byte checksum = 0;
            for(int n = 0; n < readFrame.length - 1; n++)
                checksum += readFrame[n];
            // Last byte holds the two's complement of the sum of all other bytes
            readFrame[readFrame.length - 1] = (byte)(~checksum + 1);
            MainActivity.transferActive = false;
            activity.sendFrame(readFrame);
            int tries = 0;
            // Waits up to 100 x 50 ms, 5 s, for each block.
            do
            {
                tries++;
                try
                {
                    Thread.sleep(50L);
                }
                catch(InterruptedException e)
                {
                    e.printStackTrace();
                    return;
                }
            } while(!MainActivity.transferActive && tries < 100);
            // A silent block ends the read. The dialog closes and verifyTask is posted, with
            // nothing saved.
            if(!MainActivity.transferActive)
            {
                activity.progressDialog.dismiss();
                activity.mainHandler.post(activity.verifyTask);
                Intent intent = new Intent("com.miberix");
                intent.putExtra("broadcast_task", 103);
                activity.sendBroadcast(intent);
                return;
            }
            MainActivity.transferActive = false;
            // The progress bar advances one step per block, 128 steps in all.
            activity.progressDialog.incrementProgressBy(1);
            // Reply bytes 5..36 hold the block's 32 data bytes. For example, block 3 fills
            // buffer[96..127], so 128 blocks fill positions 0..4095.
            for(int n = 0; n < 32; n++)
            {
                FileexplorerActivity.firmware_chunks[block][n] = (byte)MainActivity.receivedData[n + 5];
                FileexplorerActivity.buffer[block * 32 + n] = (byte)MainActivity.receivedData[n + 5];
            }
        }
        boolean saved;
        try
        {
            File file = new File(String.valueOf(activity.currentPath) + "/" + "mult_settings.sav");
            // Copies the whole buffer with a (byte) cast, so every position, not only the 4096
            // just read, is written as one raw byte.
            byte[] settingsBytes = new byte[FileexplorerActivity.buffer.length];
            for(int n = 0; n < FileexplorerActivity.buffer.length; n++)
                settingsBytes[n] = (byte)FileexplorerActivity.buffer[n];
            FileOutputStream fileStream = new FileOutputStream(file);
            DataOutputStream dataStream = new DataOutputStream(fileStream);
            try
            {
                dataStream.write(settingsBytes);
            }
            finally
            {
                // The finally block closes the stream even when write throws. The IOException then
                // reaches the catch below and marks the save as failed.
                dataStream.close();
            }
            saved = true;
        }
        catch(IOException e)
        {
            System.out.println("Error io");
            saved = false;
        }
        // A failed save skips the end frame. It posts writeChunkTask and sends no broadcast.
        if(!saved)
        {
            activity.progressDialog.dismiss();
            activity.mainHandler.post(activity.writeChunkTask);
            return;
        }
        // Byte 0 is the frame length and the last byte uses the same checksum rule. 6 - 4 + 1 + 0
        // + 6 = 9, so the last byte becomes -9 (0xF7).
        byte[] endFrame = new byte[6];
        endFrame[0] = (byte)endFrame.length;
        endFrame[1] = -4;
        endFrame[2] = 1;
        endFrame[3] = 0;
        endFrame[4] = 6;
        endFrame[endFrame.length - 1] = 0;
        byte checksum = 0;
        for(int n = 0; n < endFrame.length - 1; n++)
            checksum += endFrame[n];
        endFrame[endFrame.length - 1] = (byte)(~checksum + 1);
        MainActivity.transferActive = false;
        activity.sendFrame(endFrame);
        int tries = 0;
        // Waits up to 50 x 50 ms, 2.5 s, for a reply to the end frame.
        do
        {
            tries++;
            try
            {
                Thread.sleep(50L);
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
                return;
            }
        } while(!MainActivity.transferActive && tries < 50);
        // A reply posts resetTask and silence posts verifyTask. Both paths close the dialog and
        // send broadcast 103.
        if(MainActivity.transferActive)
        {
            MainActivity.transferActive = false;
            activity.progressDialog.dismiss();
            activity.mainHandler.post(activity.resetTask);
            Intent intent = new Intent("com.miberix");
            intent.putExtra("broadcast_task", 103);
            activity.sendBroadcast(intent);
            return;
        }
        activity.progressDialog.dismiss();
        activity.mainHandler.post(activity.verifyTask);
        Intent intent = new Intent("com.miberix");
        intent.putExtra("broadcast_task", 103);
        activity.sendBroadcast(intent);
    }
}
