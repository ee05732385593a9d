package com.miberix.bootloader;

/**
 * Рабочий поток ShowProgressDialog9Task: выждать, пока сообщение (диалог 9) видно,
 * и закрыть его в UI-потоке. Диалог не отменяется; после него - повторное подключение к МК.
 */
class ShowProgressDialog9Worker implements Runnable {
    final ShowProgressDialog9Task owner;

    ShowProgressDialog9Worker(ShowProgressDialog9Task task) {
        this.owner = task;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(3000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Диалог закрывается через обработчик окна
        owner.usbActivity.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                owner.usbActivity.dismissDialog(9);
                // аварийная прошивка: снова подключиться, пока окно открыто
                if (FileexplorerActivity_USB.instance != null)
                    new UsbActionRunnable(owner.usbActivity).run();
            }
        });
    }
}
