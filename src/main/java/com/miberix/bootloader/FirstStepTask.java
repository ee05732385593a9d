/*
 * Runnable that calls loadRomFile(1) on the FileexplorerActivity_USB passed to its constructor,
 * and does nothing else.
 */
package com.miberix.bootloader;

class FirstStepTask implements Runnable {
    final FileexplorerActivity_USB usbActivity;

    FirstStepTask(FileexplorerActivity_USB activity) {
        this.usbActivity = activity;
    }

    @Override
    public void run() {
        usbActivity.loadRomFile(1);
    }
}
