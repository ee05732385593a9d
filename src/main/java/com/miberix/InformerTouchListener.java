/*
 * Lets the user drag a floating view around the screen and detects a long press on it. A press
 * schedules longPressTask for one second later and records the window position and the raw touch
 * point. A move more than 10 px away cancels that task and repositions the window in 10 px steps,
 * kept inside the display. A release cancels the task and stores the final position. The layout
 * parameters, the view and the drag flag all live on the shared service object, so other code sees
 * informerParams6 and dragState change while the finger moves.
 */
package com.miberix;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸监听器
 */
class InformerTouchListener implements View.OnTouchListener {
    /**
     * Holds the window layout parameters, window manager, view, drag flag and preferences that
     * this listener reads and changes.
     */
    final AlertService_bind service;
    // 按下时的窗口位置与触点坐标
    private int touchStartX;
    private int touchStartY;
    private float touchStartRawX;
    private float touchStartRawY;
    // 用于延迟执行长按任务的处理器
    private final Handler handler;
    private int cachedState;  // 缓存的informerState值
    private final Runnable longPressTask;

    InformerTouchListener(AlertService_bind service, Handler handler, Runnable longPressTask) {
        this.service = service;
        this.handler = handler;
        this.longPressTask = longPressTask;
        // 初始化缓存值为当前informerState
        this.cachedState = service.informerState;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = true;

        switch (event.getAction()) {
            // Returning true here keeps the view receiving the move and up events of the same
            // gesture.
            case android.view.MotionEvent.ACTION_DOWN:
                // 延迟1秒后执行长按任务
                handler.postDelayed(longPressTask, 1000);

                // 初始化数据
                touchStartX = service.informerParams6.x;
                touchStartY = service.informerParams6.y;
                touchStartRawX = event.getRawX();
                touchStartRawY = event.getRawY();
                // Cleared on every press, so a flag left over from an earlier drag does not mark
                // this gesture as a drag.
                service.dragState = 0;
                break;

            case android.view.MotionEvent.ACTION_UP:
                handler.removeCallbacks(longPressTask);

                // 值变化时同步缓存
                if (cachedState != service.informerState) {
                    cachedState = service.informerState;
                }

                // After a drag the flag goes back to 0, so dragState reads 1 only while a finger
                // that has moved is still down.
                if (service.dragState != 0) {
                    service.dragState = 0;
                }

                // 保存当前位置到SharedPreferences
                SharedPreferences prefs = service.getSharedPreferences("Informer__pos", 0);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("params5_x", service.informerParams6.x);
                editor.putInt("params5_y", service.informerParams6.y);
                // commit() writes before returning, and the stored values are the clamped, snapped
                // coordinates from the last move.
                editor.commit();
                break;

            // Distances are measured from the press point, not from the previous event, so the
            // window follows only while the finger is more than 10 px from where it went down on
            // either axis.
            case android.view.MotionEvent.ACTION_MOVE:
                // 计算X轴和Y轴的移动距离
                int deltaX = (int) (event.getRawX() - touchStartRawX);
                int deltaY = (int) (event.getRawY() - touchStartRawY);

                // 忽略不超过10px的移动
                if (Math.abs(deltaX) > 10 || Math.abs(deltaY) > 10) {
                    handler.removeCallbacks(longPressTask);

                    // 计算新的X和Y位置（网格对齐）
                    service.informerParams6.x = touchStartX - deltaX / 10 * 10;
                    service.informerParams6.y = touchStartY + deltaY / 10 * 10;

                    // 获取屏幕尺寸
                    Display display = service.windowManager.getDefaultDisplay();

                    // 边界检查：确保窗口不超出屏幕
                    if (service.informerParams6.x < 0) {
                        service.informerParams6.x = 0;
                    }
                    if (service.informerParams6.y < 0) {
                        service.informerParams6.y = 0;
                    }
                    // The upper bound is the display size minus the window size, rounded down to a
                    // multiple of 10: a width of 1080 with a window of 255 gives 825, which
                    // becomes 820.
                    if (service.informerParams6.x > display.getWidth() - service.informerParams6.width) {
                        service.informerParams6.x = (display.getWidth() - service.informerParams6.width) / 10 * 10;
                    }
                    if (service.informerParams6.y > display.getHeight() - service.informerParams6.height) {
                        service.informerParams6.y = (display.getHeight() - service.informerParams6.height) / 10 * 10;
                    }

                    // 更新窗口位置
                    service.windowManager.updateViewLayout(service.informerLayout6, service.informerParams6);

                    // 标记移动状态为真
                    service.dragState = 1;
                }
                break;

            case android.view.MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops the pending long press but does not save the position,
                // and false reports the event as not handled.
                handler.removeCallbacks(longPressTask);
                result = false;
                break;

            // Any other action is not consumed.
            default:
                result = false;
                break;
        }

        return result;
    }
}
