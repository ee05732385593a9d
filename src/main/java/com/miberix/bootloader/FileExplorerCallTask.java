package com.miberix.bootloader;

/**
 * Runnable that calls connect_DEVICE on the given activity.
 */
class FileExplorerCallTask implements Runnable {
    final FileexplorerActivity activity;

    FileExplorerCallTask(FileexplorerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.connect_DEVICE();
    }
}
