/*
 * Shows activity dialog 6, then starts a new thread running Dialog6WorkerRunnable. That worker
 * receives this runnable and, through it, the activity.
 */
package com.miberix.bootloader;

class Dialog6ShowRunnable implements Runnable
{

    final FileexplorerActivity activity;

    Dialog6ShowRunnable(FileexplorerActivity fileexplorerActivity)
    {
        activity = fileexplorerActivity;
    }

    public void run()
    {
        activity.showDialog(6);
        Thread thread = new Thread(new Dialog6WorkerRunnable(this));
        thread.start();
    }
}
