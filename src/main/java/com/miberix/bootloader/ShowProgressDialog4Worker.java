package com.miberix.bootloader;

/**
 * Рабочий поток ShowProgressDialog4Task: выждать, пока сообщение (диалог 4) видно,
 * и закрыть его в UI-потоке. Диалог без кнопок сам не закрывается.
 */
class ShowProgressDialog4Worker implements Runnable {
    final ShowProgressDialog4Task owner;

    ShowProgressDialog4Worker(ShowProgressDialog4Task task) {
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
                owner.usbActivity.dismissDialog(4);
            }
        });
    }
}
