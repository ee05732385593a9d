package com.miberix.bootloader;

/**
 * Рабочий поток ShowOldProgressDialog4Task: выждать, пока сообщение (диалог 4) видно,
 * и закрыть его в UI-потоке. Диалог без кнопок сам не закрывается.
 */
class ShowOldProgressDialog4Worker implements Runnable {
    final ShowOldProgressDialog4Task owner;

    ShowOldProgressDialog4Worker(ShowOldProgressDialog4Task task) {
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
                owner.oldActivity.dismissDialog(4);
            }
        });
    }
}
