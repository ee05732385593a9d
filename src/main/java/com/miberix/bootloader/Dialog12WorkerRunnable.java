package com.miberix.bootloader;

/**
 * Рабочий поток Dialog12ShowRunnable: выждать, пока сообщение (диалог 12) видно,
 * и закрыть его в UI-потоке. Кнопки диалога скрыты, сам он не закрывается.
 */
class Dialog12WorkerRunnable implements Runnable
{

    final Dialog12ShowRunnable owner;

    Dialog12WorkerRunnable(Dialog12ShowRunnable r)
    {
        owner = r;
    }

    public void run()
    {
        try
        {
            Thread.sleep(3000L);
        }
        catch(InterruptedException e)
        {
            e.printStackTrace();
        }
        // Диалог закрывается через обработчик окна
        owner.activity.mainHandler.post(new Runnable() {
            public void run()
            {
                owner.activity.dismissDialog(12);
            }
        });
    }
}
