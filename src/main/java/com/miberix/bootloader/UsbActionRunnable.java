/*
 * Calls startCheck on the FileexplorerActivity_USB instance given at construction, so the call can
 * be posted or run later.
 */
package com.miberix.bootloader;

class UsbActionRunnable implements Runnable
{

    final FileexplorerActivity_USB usbActivity;

    UsbActionRunnable(FileexplorerActivity_USB fileexplorerUsbActivity)
    {
        usbActivity = fileexplorerUsbActivity;
    }

    public void run()
    {
        usbActivity.startCheck();
    }
}
