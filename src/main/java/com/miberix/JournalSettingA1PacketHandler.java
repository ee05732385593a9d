/*
 * Fetches entries one at a time behind a progress dialog whose progress is both the count of
 * stored entries and the index requested next. Each message checks MainActivity.transferActive. A
 * reply stores readDeviceName() in messageQueue and requests the next index. A missing reply is
 * resent once, guarded by busy, and a second miss closes the dialog. After each request
 * progressHandler gets a new message 300 ms later. At max, the queue goes to saveProtocols and
 * SettingListActivity_A opens.
 */
package com.miberix;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 数据包处理器类
 */
class JournalSettingA1PacketHandler extends Handler {
    final Journal_setting_A1 activity;

    JournalSettingA1PacketHandler(Journal_setting_A1 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // 如果进度还没达到最大值，继续循环
        if (activity.progressDialog.getProgress() < activity.progressDialog.getMax()) {
            if (MainActivity.transferActive) {
                // A reply arrived, so the next index starts with its single resend still
                // available.
                activity.busy = false;
                activity.progressDialog.incrementProgressBy(1);

                String deviceName = activity.readDeviceName();
                MainActivity.messageQueue.add(deviceName);

                MainActivity.transferActive = false;

                byte[] dataPacket = PacketBuilder.build(22);
                // The incremented progress goes into byte 4, so the request names the entry after
                // the one just stored. Values above 127 wrap, so 200 is sent as -56 (0xC8).
                dataPacket[4] = (byte) activity.progressDialog.getProgress();
                dataPacket[dataPacket.length - 1] = 0;

                byte checksum = 0;
                int j = 0;
                while (j < dataPacket.length - 1) {
                    checksum = (byte) (checksum + dataPacket[j]);
                    j++;
                }

                // Two's complement of the byte sum, so every byte of the packet adds to 0 mod 256:
                // a sum of 0x35 gives 0xCB, and 0x35 + 0xCB = 0x100.
                dataPacket[dataPacket.length - 1] = (byte) ((~checksum + 1));
                activity.sendBroadcastData(dataPacket);
                activity.progressHandler.sendEmptyMessageDelayed(0, 300);
                return;
            }

            // First miss: the same index is resent and busy is set. If the next check still finds
            // no reply, busy is already true and the loop ends below.
            if (!activity.busy) {
                activity.busy = true;
                MainActivity.transferActive = false;

                byte[] dataPacket = PacketBuilder.build(22);
                dataPacket[4] = (byte) activity.progressDialog.getProgress();
                dataPacket[dataPacket.length - 1] = 0;

                byte checksum = 0;
                int j = 0;
                while (j < dataPacket.length - 1) {
                    checksum = (byte) (checksum + dataPacket[j]);
                    j++;
                }

                dataPacket[dataPacket.length - 1] = (byte) ((~checksum + 1));
                activity.sendBroadcastData(dataPacket);
                activity.progressHandler.sendEmptyMessageDelayed(0, 300);
                return;
            }

            activity.busy = false;
            activity.progressDialog.dismiss();
            return;
        }

        // 进度完成
        MainActivity.transferActive = false;
        activity.progressDialog.dismiss();
        activity.saveProtocols(MainActivity.messageQueue);

        Intent intent = new Intent();
        intent.setClass(activity.getApplicationContext(), SettingListActivity_A.class);
        activity.startActivity(intent);
    }
}
