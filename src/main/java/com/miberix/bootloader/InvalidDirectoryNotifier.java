package com.miberix.bootloader;

/**
 * Tells the user that the selected directory is invalid and another,
 * writable one must be chosen.
 */
class InvalidDirectoryNotifier implements Runnable {
    final FileexplorerActivity_USB usbActivity;

    InvalidDirectoryNotifier(FileexplorerActivity_USB activity) {
        this.usbActivity = activity;
    }

    @Override
    public void run() {
        // The message is kept as Unicode escapes so the Cyrillic text does not depend on the
        // source file's encoding.
        usbActivity.showToast("\u041d\u0435\u0432\u0435\u0440\u043d\u044b\u0439 \u043a\u0430\u0442\u0430\u043b\u043e\u0433. \u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u0434\u0440\u0443\u0433\u043e\u0439 \u043a\u0430\u0442\u0430\u043b\u043e\u0433, \u0434\u043e\u0441\u0442\u0443\u043f\u043d\u044b\u0439 \u0434\u043b\u044f \u0437\u0430\u043f\u0438\u0441\u0438");
    }
}
