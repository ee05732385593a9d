/*
 * Shows activity dialog 12, then starts a new thread running Dialog12WorkerRunnable. That worker
 * receives this runnable, so it can reach the activity field.
 */
package com.miberix.bootloader;

class Dialog12ShowRunnable implements Runnable
{

    final FileexplorerActivity activity;

    Dialog12ShowRunnable(FileexplorerActivity fileexplorerActivity)
    {
        activity = fileexplorerActivity;
    }

    public void run()
    {
        activity.showDialog(12);
        Thread thread = new Thread(new Dialog12WorkerRunnable(this));
        thread.start();
    }
}
