package com.miberix.bootloader;

/**
 * Рабочий поток Dialog9ShowRunnable: выждать, пока сообщение (диалог 9) видно,
 * и закрыть его в UI-потоке. Диалог не отменяется; после него - повторное подключение к МК.
 */
class Dialog9WorkerRunnable implements Runnable
{

    final Dialog9ShowRunnable owner;

    Dialog9WorkerRunnable(Dialog9ShowRunnable r)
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
                owner.activity.dismissDialog(9);
                // аварийная прошивка: снова подключиться, пока окно открыто
                if(FileexplorerActivity.activeInstance != null)
                    owner.activity.sendBootTask.run();
            }
        });
    }
}
