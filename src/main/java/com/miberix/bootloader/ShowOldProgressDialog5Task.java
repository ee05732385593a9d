/*
 * Shows dialog 5 on the given FileexplorerActivity_USB, then starts a new thread running
 * ShowOldProgressDialog5Worker, which is handed this task.
 */
package com.miberix.bootloader;

class ShowOldProgressDialog5Task implements Runnable {
    final FileexplorerActivity_USB oldActivity;

    ShowOldProgressDialog5Task(FileexplorerActivity_USB activity) {
        this.oldActivity = activity;
    }

    @Override
    public void run() {
        oldActivity.showDialog(5);
        new Thread(new ShowOldProgressDialog5Worker(this)).start();
    }
}
