package com.miberix.bootloader;

/**
 * Рабочий поток Dialog15ShowRunnable: выждать, пока сообщение (диалог 15) видно,
 * и закрыть его в UI-потоке. Диалог без кнопок сам не закрывается.
 */
class Dialog15WorkerRunnable implements Runnable
{

    final Dialog15ShowRunnable owner;

    Dialog15WorkerRunnable(Dialog15ShowRunnable r)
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
                owner.activity.dismissDialog(15);
            }
        });
    }
}
