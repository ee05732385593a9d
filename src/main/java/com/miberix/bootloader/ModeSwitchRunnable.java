package com.miberix.bootloader;

/**
 * Posted task that calls loadFirmwareFile(1) on the activity.
 */
class ModeSwitchRunnable implements Runnable
{

    final FileexplorerActivity activity;

    ModeSwitchRunnable(FileexplorerActivity fileexplorerActivity)
    {
        activity = fileexplorerActivity;
    }

    public void run()
    {
        activity.loadFirmwareFile(1);
    }
}
