package com.miberix.bootloader;

/**
 * Рабочий поток ShowProgressDialog6Task: выждать, пока сообщение (диалог 6) видно,
 * и закрыть его в UI-потоке. Диалог без кнопок сам не закрывается.
 */
class ShowProgressDialog6Worker implements Runnable {
    final ShowProgressDialog6Task owner;

    ShowProgressDialog6Worker(ShowProgressDialog6Task task) {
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
                owner.usbActivity.dismissDialog(6);
            }
        });
    }
}
