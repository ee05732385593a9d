package com.miberix.bootloader;

/**
 * Рабочий поток Dialog6ShowRunnable: выждать, пока сообщение (диалог 6) видно,
 * и закрыть его в UI-потоке. Диалог без кнопок сам не закрывается.
 */
class Dialog6WorkerRunnable implements Runnable
{

    final Dialog6ShowRunnable owner;

    Dialog6WorkerRunnable(Dialog6ShowRunnable r)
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
                owner.activity.dismissDialog(6);
            }
        });
    }
}
