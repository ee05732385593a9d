/*
 * Shows dialog 4 on the given FileexplorerActivity_USB, then starts a new thread running
 * ShowOldProgressDialog4Worker, which is handed this task.
 */
package com.miberix.bootloader;

class ShowOldProgressDialog4Task implements Runnable {
    final FileexplorerActivity_USB oldActivity;

    ShowOldProgressDialog4Task(FileexplorerActivity_USB activity) {
        this.oldActivity = activity;
    }

    @Override
    public void run() {
        oldActivity.showDialog(4);
        new Thread(new ShowOldProgressDialog4Worker(this)).start();
    }
}
