package com.miberix.bootloader;

/**
 * Рабочий поток ShowProgressDialog15Task: выждать, пока сообщение (диалог 15) видно,
 * и закрыть его в UI-потоке. Диалог без кнопок сам не закрывается.
 */
class ShowProgressDialog15Worker implements Runnable {
    final ShowProgressDialog15Task owner;

    ShowProgressDialog15Worker(ShowProgressDialog15Task task) {
        this.owner = task;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Диалог закрывается через обработчик окна
        owner.usbActivity.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                owner.usbActivity.dismissDialog(15);
            }
        });
    }
}
