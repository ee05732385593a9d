/*
 * Reads nine data pages from the device in sequence; each step sleeps, so it blocks its thread.
 * For each index it clears MainActivity.transferActive, broadcasts the packet for
 * commandCodes[index], and polls the flag every 50 ms up to 40 times, about 2 s. A reply is copied
 * into pageTable[index] and advances the progress dialog. A timeout closes the dialog and posts
 * readSettingsTask to uiHandler instead. After all nine, checkDataTask is posted.
 */
package com.miberix;

class JournalSettingAUsbBulkReader implements Runnable {
    final Journal_setting_A_USB activity;

    JournalSettingAUsbBulkReader(Journal_setting_A_USB activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int index = 0;
        while (index < 9) {
            // 重置传输状态标志
            MainActivity.transferActive = false;

            // 根据命令代码生成数据包
            byte[] cmdPacket = PacketBuilder.build(MainActivity.commandCodes[index]);
            activity.sendBroadcastData(cmdPacket);

            // 等待传输完成或超时（最多2秒）
            int waitCount = 0;
            while (true) {
                waitCount++;
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt ends the read with the dialog still open and no follow-up task
                    // posted.
                    return;
                }
                // 如果传输完成或超时则退出等待
                if (MainActivity.transferActive || waitCount >= 40) {
                    break;
                }
            }

            // 检查是否超时未收到响应
            if (!MainActivity.transferActive) {
                // 通信失败，关闭进度对话框
                activity.progressDialog.dismiss();
                activity.uiHandler.post(activity.readSettingsTask);
                return;
            }

            // 数据传输完成，处理响应数据
            MainActivity.transferActive = false;

            // 复制接收到的数据到页面数据表
            int i = 0;
            // receivedData[0] is used as the entry count, counted from index 0 itself: a value of
            // 12 copies entries 0 through 11 into the page row.
            int dataLength = MainActivity.receivedData[0];
            while (i < dataLength) {
                MainActivity.pageTable[index][i] = MainActivity.receivedData[i];
                i++;
            }

            // 更新进度
            activity.progressDialog.incrementProgressBy(1);
            index++;
        }

        // 所有数据处理完成，关闭进度对话框
        activity.progressDialog.dismiss();
        activity.uiHandler.post(activity.checkDataTask);
    }
}
