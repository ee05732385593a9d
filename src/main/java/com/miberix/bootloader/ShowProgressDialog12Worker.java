package com.miberix.bootloader;

/**
 * Рабочий поток ShowProgressDialog12Task: выждать, пока сообщение (диалог 12) видно,
 * и закрыть его в UI-потоке. Кнопки диалога скрыты, сам он не закрывается.
 */
class ShowProgressDialog12Worker implements Runnable {
    final ShowProgressDialog12Task owner;

    ShowProgressDialog12Worker(ShowProgressDialog12Task task) {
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
                owner.usbActivity.dismissDialog(12);
            }
        });
    }
}
