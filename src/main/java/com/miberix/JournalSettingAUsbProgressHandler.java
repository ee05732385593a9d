/*
 * Times the USB check dialog: each message adds 100 to checkProgressDialog and re-posts through
 * checkHandler after 160 ms, so a max of 1000 takes about 1.6 s. At max the dialog closes. Only if
 * a reply arrived does receivedData[3] become MainActivity.counterM. A count below 1 shows the
 * no-reply text. A saved list of exactly that length opens SettingListActivity_A. An empty or
 * different-length list calls initializeData(counterM), for example 6 saved against a count of 8.
 */
package com.miberix;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class JournalSettingAUsbProgressHandler extends Handler {
    final Journal_setting_A_USB activity;

    JournalSettingAUsbProgressHandler(Journal_setting_A_USB activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // 如果进度还没有达到最大值，继续增加进度并发送延迟消息
        if (activity.checkProgressDialog.getProgress() < activity.checkProgressDialog.getMax()) {
            activity.checkProgressDialog.incrementProgressBy(100);
            activity.checkHandler.sendEmptyMessageDelayed(0, 160);
            return;
        }

        // 进度完成，关闭检查进度对话框
        activity.checkProgressDialog.dismiss();

        // 检查是否收到响应
        if (MainActivity.transferActive) {
            // 获取条目计数
            MainActivity.counterM = MainActivity.receivedData[3];
            MainActivity.transferActive = false;

            // 加载协议数据
            String[] savedProtocols = activity.loadProtocols();

            // 根据条目计数判断下一步操作
            if (MainActivity.counterM < 1) {
                // 没有响应
                activity.showToast("\u041d\u0435\u0442 \u043e\u0442\u0432\u0435\u0442\u0430");
            } else if (savedProtocols.length != 0 && savedProtocols.length == MainActivity.counterM) {
                // 协议数据已完整，直接进入设置列表页面
                Intent intent = new Intent();
                intent.setClass(activity.getApplicationContext(), SettingListActivity_A.class);
                activity.startActivity(intent);
            } else {
                // 需要初始化数据
                activity.initializeData(MainActivity.counterM);
            }
        }
    }
}
