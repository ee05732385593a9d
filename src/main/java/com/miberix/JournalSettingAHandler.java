/*
 * Fetches a numbered list of entries one at a time while a progress dialog shows the count; the
 * progress value is both the number stored and the index requested next. Each message checks
 * MainActivity.transferActive. A reply stores readDeviceName() in messageQueue and requests the
 * next index. No reply triggers one resend guarded by busy, and a second miss closes the dialog.
 * Every request is followed by a check 300 ms later via progressHandler. At max, the queue is
 * saved and SettingListActivity_A opens.
 */
package com.miberix;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 处理器类 - Journal_setting_A页面的主处理器
 */
class JournalSettingAHandler extends Handler {
    final Journal_setting_A activity;

    JournalSettingAHandler(Journal_setting_A activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // 如果进度小于总数，继续处理
        if (activity.progressDialog.getProgress() < activity.progressDialog.getMax()) {
            // 如果有数据接收
            if (MainActivity.transferActive) {
                activity.busy = false;
                // Incremented before the packet is built, so byte 4 of the next request carries
                // the new count, for example 5 after the fifth stored reply.
                activity.progressDialog.incrementProgressBy(1);

                // 获取设备名称并添加到消息队列
                String deviceName = activity.readDeviceName();
                MainActivity.messageQueue.add(deviceName);

                // Cleared before sending, so only a reply to the new request sets it again before
                // the next check.
                MainActivity.transferActive = false;

                // 构造请求包
                byte[] requestPacket = PacketBuilder.build(22);
                requestPacket[4] = (byte) activity.progressDialog.getProgress();
                requestPacket[requestPacket.length - 1] = 0;

                // 计算校验和
                byte checksum = 0;
                int i = 0;
                while (i < requestPacket.length - 1) {
                    checksum += requestPacket[i];
                    i++;
                }

                // The negated sum makes all bytes, checksum included, add to 0 mod 256; a sum of
                // 0x35 gives 0xCB. The compound += narrows to byte on each step, so overflow just
                // wraps.
                requestPacket[requestPacket.length - 1] = (byte) (~checksum + 1);

                // 发送请求并延迟检查
                activity.sendBroadcastData(requestPacket);
                activity.progressHandler.sendEmptyMessageDelayed(0, 300);
                return;
            }

            // 如果没有数据接收，重试发送请求
            if (!activity.busy) {
                activity.busy = true;
                MainActivity.transferActive = false;

                byte[] requestPacket = PacketBuilder.build(22);
                requestPacket[4] = (byte) activity.progressDialog.getProgress();
                requestPacket[requestPacket.length - 1] = 0;

                byte checksum = 0;
                int i = 0;
                while (i < requestPacket.length - 1) {
                    checksum += requestPacket[i];
                    i++;
                }

                requestPacket[requestPacket.length - 1] = (byte) (~checksum + 1);

                activity.sendBroadcastData(requestPacket);
                activity.progressHandler.sendEmptyMessageDelayed(0, 300);
                return;
            }

            // Busy was already set, so the resend also went unanswered. Clearing it leaves the
            // flag ready for a later run as the dialog closes.
            activity.busy = false;
            activity.progressDialog.dismiss();
            return;
        }

        // 进度完成，跳转到设置列表页面
        MainActivity.transferActive = false;
        activity.progressDialog.dismiss();
        activity.saveProtocols(MainActivity.messageQueue);

        Intent intent = new Intent();
        intent.setClass(activity.getApplicationContext(), SettingListActivity_A.class);
        activity.startActivity(intent);
    }
}
