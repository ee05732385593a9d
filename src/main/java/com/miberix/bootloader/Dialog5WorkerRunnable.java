package com.miberix.bootloader;

/**
 * Рабочий поток Dialog5ShowRunnable: выждать, пока сообщение (диалог 5) видно,
 * и закрыть его в UI-потоке. Диалог без кнопок сам не закрывается.
 */
class Dialog5WorkerRunnable implements Runnable
{

    final Dialog5ShowRunnable owner;

    Dialog5WorkerRunnable(Dialog5ShowRunnable r)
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
                owner.activity.dismissDialog(5);
            }
        });
    }
}
