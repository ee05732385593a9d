/*
 * Shows activity dialog 4, then starts a new thread running Dialog4WorkerRunnable. That worker is
 * handed this runnable and, through it, the activity.
 */
package com.miberix.bootloader;

class Dialog4ShowRunnable implements Runnable
{

    final FileexplorerActivity activity;

    Dialog4ShowRunnable(FileexplorerActivity fileexplorerActivity)
    {
        activity = fileexplorerActivity;
    }

    public void run()
    {
        activity.showDialog(4);
        Thread thread = new Thread(new Dialog4WorkerRunnable(this));
        thread.start();
    }
}
