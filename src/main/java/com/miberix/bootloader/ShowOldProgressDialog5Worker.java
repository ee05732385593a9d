package com.miberix.bootloader;

/**
 * Рабочий поток ShowOldProgressDialog5Task: выждать, пока сообщение (диалог 5) видно,
 * и закрыть его в UI-потоке. Диалог без кнопок сам не закрывается.
 */
class ShowOldProgressDialog5Worker implements Runnable {
    final ShowOldProgressDialog5Task owner;

    ShowOldProgressDialog5Worker(ShowOldProgressDialog5Task task) {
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
        owner.oldActivity.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                owner.oldActivity.dismissDialog(5);
            }
        });
    }
}
