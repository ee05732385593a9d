/*
 * Shows dialog 15 on the given FileexplorerActivity_USB, then starts a new thread running
 * ShowProgressDialog15Worker, which is handed this task.
 */
package com.miberix.bootloader;

class ShowProgressDialog15Task implements Runnable {
    final FileexplorerActivity_USB usbActivity;

    ShowProgressDialog15Task(FileexplorerActivity_USB activity) {
        this.usbActivity = activity;
    }

    @Override
    public void run() {
        usbActivity.showDialog(15);
        new Thread(new ShowProgressDialog15Worker(this)).start();
    }
}
