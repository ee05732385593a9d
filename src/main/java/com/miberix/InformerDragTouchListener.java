package com.miberix;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

// class InformerDragTouchListener — перетаскивание окна informerView сервиса AlertService_bind: при нажатии откладывает longPressTask на 1 секунду, при перемещении сдвигает окно с шагом 10 пикселей в пределах экрана, при отпускании сохраняет позицию окна в SharedPreferences «Informer__pos»
class InformerDragTouchListener implements View.OnTouchListener {
    final AlertService_bind service;
    // private Handler handler — через него откладывается и снимается longPressTask
    private final Handler handler;
    // private Runnable longPressTask — запускается через handler.postDelayed при ACTION_DOWN и снимается при ACTION_UP или перемещении
    private final Runnable longPressTask;
    /**
     * lastBg starts from backgroundMode and is resynced on every release.
     */
    private int lastBg;
    private int startWindowX;
    private int startWindowY;
    /**
     * Raw coordinates are screen-absolute, so the offset does not depend on the window moving
     * under the finger.
     */
    private float startRawX;
    private float startRawY;

    InformerDragTouchListener(AlertService_bind service, Handler handler, Runnable longPressTask) {
        this.service = service;
        this.handler = handler;
        this.longPressTask = longPressTask;
        this.lastBg = service.informerState;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        switch (event.getAction()) {
            // case MotionEvent.ACTION_DOWN — фиксирует исходное положение окна (startWindowX/startWindowY) и точку касания (startRawX/startRawY), сбрасывает moved, откладывает longPressTask на 1 секунду
            case MotionEvent.ACTION_DOWN: {
                handled = true;
                // A long press fires after 1000 ms unless release or a real drag cancels it first.
                handler.postDelayed(longPressTask, 1000);
                startWindowX = service.informerParams2.x;
                startWindowY = service.informerParams2.y;
                startRawX = event.getRawX();
                startRawY = event.getRawY();
                service.dragState = 0;
                break;
            }
            // case MotionEvent.ACTION_UP — снимает longPressTask, синхронизирует lastBg с backgroundMode, сбрасывает moved и сохраняет координаты окна в SharedPreferences
            case MotionEvent.ACTION_UP: {
                handled = true;
                handler.removeCallbacks(longPressTask);
                if (lastBg != service.informerState)
                    lastBg = service.informerState;
                if (service.dragState != 0) {
                    service.dragState = 0;
                }
                // The position is saved on every release, even a plain tap. commit() writes
                // synchronously.
                SharedPreferences informerPrefs = service.getSharedPreferences("Informer__pos", 0);
                SharedPreferences.Editor editor = informerPrefs.edit();
                editor.putInt("params1_x", service.informerParams2.x);
                editor.putInt("params1_y", service.informerParams2.y);
                editor.commit();
                break;
            }
            // case MotionEvent.ACTION_MOVE — если смещение от исходной точки превышает 10 пикселей, снимает longPressTask, вычисляет новые координаты окна по сетке 10 пикселей, ограничивает их экраном, вызывает windowManager.updateViewLayout и устанавливает moved=1
            case MotionEvent.ACTION_MOVE: {
                handled = true;
                // Movement of 10 px or less on both axes is treated as jitter. It neither moves
                // the window nor cancels the long press.
                if (Math.abs((int) (event.getRawX() - startRawX)) > 10 || Math.abs((int) (event.getRawY() - startRawY)) > 10) {
                    handler.removeCallbacks(longPressTask);
                    // The offset is truncated toward zero in steps of 10, so 37 becomes 30 and -37
                    // becomes -30. The x offset is subtracted, so dragging right lowers
                    // layoutParams.x.
                    service.informerParams2.x = startWindowX - (int) (event.getRawX() - startRawX) / 10 * 10;
                    service.informerParams2.y = startWindowY + (int) (event.getRawY() - startRawY) / 10 * 10;
                    WindowManager windowManager = service.windowManager;
                    Display display = windowManager.getDefaultDisplay();
                    // The window is first clamped at 0 on both axes, then at the far edge.
                    if (service.informerParams2.x < 0) service.informerParams2.x = 0;
                    if (service.informerParams2.y < 0) service.informerParams2.y = 0;
                    if (service.informerParams2.x > display.getWidth() - service.informerParams2.width) {
                        // The far-edge limit is also rounded down to a multiple of 10. For
                        // example, width 1080 minus view 300 gives 780.
                        service.informerParams2.x = (display.getWidth() - service.informerParams2.width) / 10 * 10;
                    }
                    if (service.informerParams2.y > display.getHeight() - service.informerParams2.height) {
                        service.informerParams2.y = (display.getHeight() - service.informerParams2.height) / 10 * 10;
                    }
                    service.windowManager.updateViewLayout(service.informerLayout2, service.informerParams2);
                    // moved = 1 records that a real drag happened during this gesture.
                    service.dragState = 1;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                handler.removeCallbacks(longPressTask);
                break;
            }
        }
        return handled;
    }
}
