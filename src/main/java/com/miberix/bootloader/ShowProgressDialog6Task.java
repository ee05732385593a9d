/*
 * Shows dialog 6 on the given FileexplorerActivity_USB, then starts a new thread running
 * ShowProgressDialog6Worker, which is handed this task.
 */
package com.miberix.bootloader;

class ShowProgressDialog6Task implements Runnable {
    final FileexplorerActivity_USB usbActivity;

    ShowProgressDialog6Task(FileexplorerActivity_USB activity) {
        this.usbActivity = activity;
    }

    @Override
    public void run() {
        usbActivity.showDialog(6);
        new Thread(new ShowProgressDialog6Worker(this)).start();
    }
}
