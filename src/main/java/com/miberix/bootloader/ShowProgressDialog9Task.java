/*
 * Shows dialog 9 on the given FileexplorerActivity_USB, then starts a new thread running
 * ShowProgressDialog9Worker, which is handed this task.
 */
package com.miberix.bootloader;

class ShowProgressDialog9Task implements Runnable {
    final FileexplorerActivity_USB usbActivity;

    ShowProgressDialog9Task(FileexplorerActivity_USB activity) {
        this.usbActivity = activity;
    }

    @Override
    public void run() {
        usbActivity.showDialog(9);
        new Thread(new ShowProgressDialog9Worker(this)).start();
    }
}
