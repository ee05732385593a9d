/*
 * Shows dialog 12 on the given FileexplorerActivity_USB, then starts a new thread running
 * ShowProgressDialog12Worker, which is handed this task.
 */
package com.miberix.bootloader;

class ShowProgressDialog12Task implements Runnable {
    final FileexplorerActivity_USB usbActivity;

    ShowProgressDialog12Task(FileexplorerActivity_USB activity) {
        this.usbActivity = activity;
    }

    @Override
    public void run() {
        usbActivity.showDialog(12);
        new Thread(new ShowProgressDialog12Worker(this)).start();
    }
}
