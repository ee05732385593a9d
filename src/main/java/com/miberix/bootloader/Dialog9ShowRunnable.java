/*
 * Shows activity dialog 9, then starts a new thread running Dialog9WorkerRunnable. That worker
 * receives this runnable and, through it, the activity.
 */
package com.miberix.bootloader;

class Dialog9ShowRunnable implements Runnable
{

    final FileexplorerActivity activity;

    Dialog9ShowRunnable(FileexplorerActivity fileexplorerActivity)
    {
        activity = fileexplorerActivity;
    }

    public void run()
    {
        activity.showDialog(9);
        Thread thread = new Thread(new Dialog9WorkerRunnable(this));
        thread.start();
    }
}
