package com.miberix;

// class Tank68NoResponseTask — показывает сообщение «Нет ответа» через showCustomToast
class Tank68NoResponseTask implements Runnable {
    final SettingListActivity_B4_tank68 tank68Activity;
    Tank68NoResponseTask(SettingListActivity_B4_tank68 tank68Activity) {
        this.tank68Activity = tank68Activity;
    }
    @Override
    public void run() {
        // This runs through the handler on the thread that posted it.
        tank68Activity.showCustomToast("Нет ответа");
    }
}
