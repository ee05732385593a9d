package com.miberix;

// class TankWaitTask — ждёт флага transferActive (опрашивает каждые 50 мс, до 10 попыток); если флаг поднялся — сбрасывает его и публикует в handler worker; если истекло время ожидания — публикует loadTask
class TankWaitTask implements Runnable {
    final SettingListActivity_B4_tank tankActivity;
    TankWaitTask(SettingListActivity_B4_tank tankActivity) {
        this.tankActivity = tankActivity;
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
            tankActivity.handler.post(tankActivity.worker);
        } else {
            MainActivity.transferActive = false;
            // On timeout, loadTask is posted rather than a failure runnable.
            tankActivity.handler.post(tankActivity.loadTask);
        }
    }
}
