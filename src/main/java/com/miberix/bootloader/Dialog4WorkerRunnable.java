package com.miberix.bootloader;

/**
 * Рабочий поток Dialog4ShowRunnable: выждать, пока сообщение (диалог 4) видно,
 * и закрыть его в UI-потоке. Диалог без кнопок сам не закрывается.
 */
class Dialog4WorkerRunnable implements Runnable
{

    final Dialog4ShowRunnable owner;

    Dialog4WorkerRunnable(Dialog4ShowRunnable r)
    {
        owner = r;
    }

    public void run()
    {
        try
        {
            Thread.sleep(1500L);
        }
        catch(InterruptedException e)
        {
            e.printStackTrace();
        }
        // Диалог закрывается через обработчик окна
        owner.activity.mainHandler.post(new Runnable() {
            public void run()
            {
                owner.activity.dismissDialog(4);
            }
        });
    }
}
