/*
 * Shows dialog 4 on the given FileexplorerActivity_USB, then starts a new thread running
 * ShowProgressDialog4Worker, which is handed this task.
 */
package com.miberix.bootloader;

class ShowProgressDialog4Task implements Runnable {
    final FileexplorerActivity_USB usbActivity;

    ShowProgressDialog4Task(FileexplorerActivity_USB activity) {
        this.usbActivity = activity;
    }

    @Override
    public void run() {
        usbActivity.showDialog(4);
        new Thread(new ShowProgressDialog4Worker(this)).start();
    }
}
