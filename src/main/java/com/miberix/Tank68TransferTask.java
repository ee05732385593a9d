package com.miberix;

// class Tank68TransferTask — передаёт таблицу точек: сначала начальный кадр (1024), затем по кадру на каждую точку (1025), затем завершающий кадр (1024); после каждой отправки ждёт флаг transferActive до 20 попыток по 50 мс
// при тайм-ауте или ошибке в ответе (receivedData[3] > 0) закрывает progressDialog и публикует runnable10; при успехе всей передачи публикует runnable11
class Tank68TransferTask implements Runnable {
    final SettingListActivity_B4_tank68 tank68Activity;
    Tank68TransferTask(SettingListActivity_B4_tank68 tank68Activity) {
        this.tank68Activity = tank68Activity;
    }
    @Override
    public void run() {
        // The flag is cleared before each send, so a reply left from an earlier request is not
        // taken as this reply.
        MainActivity.transferActive = false;
        // This is the opening frame, sent with arguments 0, 0, 1. The closing frame later uses 0,
        // 1, 3 and is built by the same encoder.
        byte[] request = ParameterEncoder.buildFrame9(10, 0, 5, 1024, 0, 0, 1, SettingListActivity_B4_tank68.ydv, SettingListActivity_B4_tank68.size);
        tank68Activity.broadcastResult(request);
        int iterations = 0;
        boolean timedOut;
        do {
            iterations++;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        } while (((!MainActivity.transferActive) && (iterations < 20)));
        timedOut = !MainActivity.transferActive;
        if (!timedOut) {
            // Points go one per frame in index order, with point_table[0][i] and point_table[1][i]
            // paired as one point.
            for (int i = 0; i < SettingListActivity_B4_tank68.size; i++) {
                MainActivity.transferActive = false;
                request = ParameterEncoder.buildPositionFrame(10, 0, 5, 1025, i, SettingListActivity_B4_tank68.point_table[0][i], SettingListActivity_B4_tank68.point_table[1][i]);
                tank68Activity.broadcastResult(request);
                iterations = 0;
                do {
                    iterations++;
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                } while (((!MainActivity.transferActive) && (iterations < 20)));
                // On a per-point timeout the transfer stops at once, and the closing frame is
                // never sent.
                timedOut = !MainActivity.transferActive;
                if (timedOut) {
                    tank68Activity.progressDialog.dismiss();
                    tank68Activity.handler.post(tank68Activity.runnable10);
                    return;
                } else {
                    MainActivity.transferActive = false;
                    // A positive receivedData[3] in the reply stops the transfer just as a timeout
                    // does.
                    if (MainActivity.receivedData[3]>0) {
                        tank68Activity.progressDialog.dismiss();
                        tank68Activity.handler.post(tank68Activity.runnable10);
                        return;
                    }
                    // The progress bar moves forward only after a point has been acknowledged
                    // without an error.
                    tank68Activity.progressDialog.incrementProgressBy(1);
                }
            }
            MainActivity.transferActive = false;
            // The closing frame is sent only after every point succeeds. With size 0, it
            // follows the opening frame directly.
            request = ParameterEncoder.buildFrame9(10, 0, 5, 1024, 0, 1, 3, SettingListActivity_B4_tank68.ydv, SettingListActivity_B4_tank68.size);
            tank68Activity.broadcastResult(request);
            iterations = 0;
            do {
                iterations++;
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            } while (((!MainActivity.transferActive) && (iterations < 20)));
            // runnable11 is posted only after the closing frame gets a reply. Every other exit
            // posts runnable10.
            if (MainActivity.transferActive) {
                MainActivity.transferActive = false;
                tank68Activity.progressDialog.dismiss();
                tank68Activity.handler.post(tank68Activity.runnable11);
                return;
            } else {
                tank68Activity.progressDialog.dismiss();
                tank68Activity.handler.post(tank68Activity.runnable10);
                return;
            }
        } else {
            tank68Activity.progressDialog.dismiss();
            tank68Activity.handler.post(tank68Activity.runnable10);
            return;
        }
    }
}
