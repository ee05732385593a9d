package com.miberix;

// class Tank7WaitTask — ждёт флага MainActivity.transferActive до 10 итераций с паузой 50 мс; если ответ получен, сбрасывает флаг и публикует loader через handler; если истекло время ожидания — публикует loadTask
class Tank7WaitTask implements Runnable {
    final SettingListActivity_B4_tank7 tank7Activity;
    Tank7WaitTask(SettingListActivity_B4_tank7 tank7Activity) {
        this.tank7Activity = tank7Activity;
    }
    @Override
    public void run() {
        int iterations = 0;
        do {
            iterations++;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        } while (((!MainActivity.transferActive) && (iterations < 10)));
        if (MainActivity.transferActive) {
            MainActivity.transferActive = false;
            tank7Activity.handler.post(tank7Activity.loader);
        } else {
            MainActivity.transferActive = false;
            // On timeout, loadTask is posted instead of loader. The flag is cleared either way.
            tank7Activity.handler.post(tank7Activity.loadTask);
        }
    }
}
