/*
 * Shows activity dialog 5, then starts a new thread running Dialog5WorkerRunnable. That worker is
 * handed this runnable and, through it, the activity.
 */
package com.miberix.bootloader;

class Dialog5ShowRunnable implements Runnable
{

    final FileexplorerActivity activity;

    Dialog5ShowRunnable(FileexplorerActivity fileexplorerActivity)
    {
        activity = fileexplorerActivity;
    }

    public void run()
    {
        activity.showDialog(5);
        Thread thread = new Thread(new Dialog5WorkerRunnable(this));
        thread.start();
    }
}
