/*
 * Ticks the check dialog: each message adds 100 and re-posts through checkHandler after 160 ms
 * until progress reaches max, so a max of 1000 takes about 1.6 s. Then the dialog closes. Only if
 * a reply came in does receivedData[3] become counterM and decide the next step. A count below 1
 * shows the no-reply text. A saved list of exactly that length opens SettingListActivity_A.
 * Anything else calls initData(counterM).
 */
package com.miberix;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 进度处理器类
 */
class JournalSettingA1ProgressHandler extends Handler {
    final Journal_setting_A1 activity;

    JournalSettingA1ProgressHandler(Journal_setting_A1 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // 如果进度还没达到最大值，继续循环
        if (activity.checkProgressDialog.getProgress() < activity.checkProgressDialog.getMax()) {
            activity.checkProgressDialog.incrementProgressBy(100);
            activity.checkHandler.sendEmptyMessageDelayed(0, 160);
            return;
        }

        // 进度完成，关闭对话框
        activity.checkProgressDialog.dismiss();

        // 处理接收到的数据
        if (MainActivity.transferActive) {
            MainActivity.counterM = MainActivity.receivedData[3];
            MainActivity.transferActive = false;

            String[] savedProtocols = activity.loadProtocols();

            // 如果计数器小于1，表示没有回复
            if (MainActivity.counterM < 1) {
                activity.showToast("\u041d\u0435\u0442 \u043e\u0442\u0432\u0435\u0442\u0430");
                return;
            }

            // 如果协议数据为空或长度不匹配，开始初始化
            if (savedProtocols.length == 0 || savedProtocols.length != MainActivity.counterM) {
                activity.initData(MainActivity.counterM);
                return;
            }

            // 协议数据已存在，直接跳转到设置列表
            Intent intent = new Intent();
            intent.setClass(activity.getApplicationContext(), SettingListActivity_A.class);
            activity.startActivity(intent);
        }
    }
}
