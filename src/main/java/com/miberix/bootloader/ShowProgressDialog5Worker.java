package com.miberix.bootloader;

/**
 * Рабочий поток ShowProgressDialog5Task: выждать, пока сообщение (диалог 5) видно,
 * и закрыть его в UI-потоке. Диалог без кнопок сам не закрывается.
 */
class ShowProgressDialog5Worker implements Runnable {
    final ShowProgressDialog5Task owner;

    ShowProgressDialog5Worker(ShowProgressDialog5Task task) {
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
                owner.usbActivity.dismissDialog(5);
            }
        });
    }
}
