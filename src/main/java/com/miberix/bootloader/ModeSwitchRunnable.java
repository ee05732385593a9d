package com.miberix.bootloader;

/**
 * Posted task that calls loadRom(1) on the activity.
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
        activity.loadRom(1);
    }
}
