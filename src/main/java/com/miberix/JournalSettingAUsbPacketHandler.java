/*
 * Runs the USB screen's entry-by-entry fetch loop behind a progress dialog whose progress is both
 * the count of stored entries and the index requested next. Each message looks at
 * MainActivity.transferActive. A reply adds readDeviceName() to messageQueue, advances progress
 * and requests the next index. A missing reply is resent once, tracked by waitingReply, and a
 * second miss closes the dialog. After each request the check repeats 300 ms later through
 * initHandler. At max, the queue goes to saveProtocols and SettingListActivity_A opens.
 */
package com.miberix;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class JournalSettingAUsbPacketHandler extends Handler {
    final Journal_setting_A_USB activity;

    JournalSettingAUsbPacketHandler(Journal_setting_A_USB activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // 判断进度是否已完成
        if (activity.progressDialog.getProgress() < activity.progressDialog.getMax()) {
            // 如果有数据传输
            if (MainActivity.transferActive) {
                // A reply arrived, so the next index starts with its single resend still
                // available.
                activity.waitingReply = false;

                // 增加进度
                activity.progressDialog.incrementProgressBy(1);

                // 读取设备名称并添加到消息队列
                String deviceName = activity.readDeviceName();
                MainActivity.messageQueue.add(deviceName);

                // 重置传输状态
                MainActivity.transferActive = false;

                // 构建请求数据包
                byte[] requestPacket = PacketBuilder.build(22);
                // The incremented progress goes into byte 4, so the request names the entry after
                // the one just stored. Progress above 127 wraps, so 200 is sent as 0xC8.
                requestPacket[4] = (byte) activity.progressDialog.getProgress();
                requestPacket[requestPacket.length - 1] = 0;

                // 计算校验和
                byte checksum = 0;
                for (int i = 0; i < requestPacket.length - 1; i++) {
                    checksum = (byte) (checksum + requestPacket[i]);
                }

                // The checksum is the negated byte sum, so the whole packet adds to 0 mod 256; a
                // running sum of 0x35 gives 0xCB.
                requestPacket[requestPacket.length - 1] = (byte) (~checksum + 1);

                // 发送数据包
                activity.sendBroadcastData(requestPacket);

                // 发送延迟消息继续处理
                activity.initHandler.sendEmptyMessageDelayed(0, 300);
                return;
            }

            // 如果尚未重试，则重发请求
            if (!activity.waitingReply) {
                activity.waitingReply = true;
                MainActivity.transferActive = false;

                // 构建请求数据包
                byte[] requestPacket = PacketBuilder.build(22);
                requestPacket[4] = (byte) activity.progressDialog.getProgress();
                requestPacket[requestPacket.length - 1] = 0;

                // 计算校验和
                byte checksum = 0;
                for (int i = 0; i < requestPacket.length - 1; i++) {
                    checksum = (byte) (checksum + requestPacket[i]);
                }

                requestPacket[requestPacket.length - 1] = (byte) (~checksum + 1);

                // 发送数据包
                activity.sendBroadcastData(requestPacket);

                // 发送延迟消息继续处理
                activity.initHandler.sendEmptyMessageDelayed(0, 300);
            } else {
                // Second check in a row without a reply: the flag is reset and the loop stops
                // here, leaving the queue unsaved and no screen opened.
                activity.waitingReply = false;
                activity.progressDialog.dismiss();
            }
        } else {
            // 进度已完成
            MainActivity.transferActive = false;
            activity.progressDialog.dismiss();

            // 保存协议队列
            activity.saveProtocols(MainActivity.messageQueue);

            // 跳转到设置列表页面
            Intent intent = new Intent();
            intent.setClass(activity.getApplicationContext(), SettingListActivity_A.class);
            activity.startActivity(intent);
        }
    }
}
