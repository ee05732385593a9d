/*
 * Shows dialog 5 on the given FileexplorerActivity_USB, then starts a new thread running
 * ShowProgressDialog5Worker, which is handed this task.
 */
package com.miberix.bootloader;

class ShowProgressDialog5Task implements Runnable {
    final FileexplorerActivity_USB usbActivity;

    ShowProgressDialog5Task(FileexplorerActivity_USB activity) {
        this.usbActivity = activity;
    }

    @Override
    public void run() {
        usbActivity.showDialog(5);
        new Thread(new ShowProgressDialog5Worker(this)).start();
    }
}
