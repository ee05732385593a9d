/*
 * Shows activity dialog 15, then starts a new thread running Dialog15WorkerRunnable. That worker
 * receives this runnable and, through it, the activity.
 */
package com.miberix.bootloader;

class Dialog15ShowRunnable implements Runnable
{

    final FileexplorerActivity activity;

    Dialog15ShowRunnable(FileexplorerActivity fileexplorerActivity)
    {
        activity = fileexplorerActivity;
    }

    public void run()
    {
        activity.showDialog(15);
        Thread thread = new Thread(new Dialog15WorkerRunnable(this));
        thread.start();
    }
}
