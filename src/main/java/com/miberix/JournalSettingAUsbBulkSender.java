/*
 * Requests four responses in order, blocking its thread while it waits, and ends by posting
 * readBackupTask to uiHandler. Each step clears MainActivity.transferActive, broadcasts the packet
 * for commandIds[index] and polls the flag every 50 ms, giving up after 40 polls, about 2 s. A
 * timeout closes the dialog and posts readSettingsTask instead. Each reply is copied into
 * responseTable[index], with the copy length taken from receivedData[0], and the dialog advances
 * by one. The first reply also stores a two-part value in preferences.
 */
package com.miberix;

import android.content.SharedPreferences;

/**
 * 批量数据发送器类
 * 用于批量发送数据请求到设备并处理响应
 */
class JournalSettingAUsbBulkSender implements Runnable {
    final Journal_setting_A_USB activity;

    JournalSettingAUsbBulkSender(Journal_setting_A_USB activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int index = 0;
        while (index < 4) {
            // 重置传输状态标志
            MainActivity.transferActive = false;

            // 根据命令ID生成数据包
            byte[] cmd = PacketBuilder.build(MainActivity.commandIds[index]);
            activity.sendBroadcastData(cmd);

            // 等待传输完成或超时（最多2秒）
            int wait = 0;
            while (true) {
                wait++;
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt returns without closing the dialog or posting any task.
                    return;
                }
                // 如果传输完成或超时则退出等待
                if (MainActivity.transferActive || wait >= 40) {
                    break;
                }
            }

            // 如果超时未收到响应
            if (!MainActivity.transferActive) {
                activity.progressDialog.dismiss();
                activity.uiHandler.post(activity.readSettingsTask);
                return;
            }

            // 数据接收成功
            MainActivity.transferActive = false;

            // 复制数据到响应表
            int lengthIndex = 0;
            int dataLength = MainActivity.receivedData[0];
            while (lengthIndex < dataLength) {
                MainActivity.responseTable[index][lengthIndex] = MainActivity.receivedData[lengthIndex];
                lengthIndex++;
            }

            // 更新进度
            activity.progressDialog.incrementProgressBy(1);

            // 对第一个响应数据进行特殊处理（保存到SharedPreferences）
            if (index == 0) {
                SharedPreferences prefs = activity.getSharedPreferences("multiscreens", 0);
                SharedPreferences.Editor editor = prefs.edit();

                // 计算数值并保存
                int value = MainActivity.receivedData[47] + MainActivity.receivedData[48] * 256;
                // Index 47 is the low part and 48 the high part: 16 and 2 give 16 + 2 * 256 = 528.
                // receivedData still holds the first reply at this point.
                editor.putInt("bak5", value);
                // commit() writes before returning, so the value is stored before the next command
                // is sent.
                editor.commit();
            }

            index++;
        }

        // 所有数据处理完成
        activity.progressDialog.dismiss();
        activity.uiHandler.post(activity.readBackupTask);
    }
}
