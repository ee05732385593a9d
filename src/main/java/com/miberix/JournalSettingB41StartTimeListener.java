/*
 * Accepts the first time from a picker only when it is earlier than the saved second time.
 * ColorPickerActivity.hour1 and minute1 take the picked values even when the check fails. Both
 * times become minutes since midnight, with the second time read from Setting_color and defaulting
 * to 20:00 (1200). Picking 19:59 (1199) commits hour1 and minute1; 20:00 or later is refused with
 * a toast.
 */
package com.miberix;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.widget.TimePicker;

// TimePickerDialog的OnTimeSetListener实现类，用于设置开始时间
class JournalSettingB41StartTimeListener implements TimePickerDialog.OnTimeSetListener {
    final Journal_setting_B41 activity;

    // 构造函数
    JournalSettingB41StartTimeListener(Journal_setting_B41 activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        // 保存用户选择的开始时间到静态变量
        ColorPickerActivity.hour1 = hourOfDay;
        ColorPickerActivity.minute1 = minute;

        // 获取SharedPreferences中保存的结束时间
        SharedPreferences sharedPreferences = activity.getSharedPreferences("Setting_color", 0);
        int endHour = sharedPreferences.getInt("hour2", 20);
        int endMinute = sharedPreferences.getInt("minute2", 0);

        // 比较开始时间和结束时间
        int startTime = hourOfDay * 60 + minute;
        int endTime = endHour * 60 + endMinute;

        if (startTime < endTime) {
            // 开始时间 < 结束时间，保存开始时间
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("hour1", hourOfDay);
            editor.putInt("minute1", minute);
            editor.commit();
        } else {
            // 开始时间 >= 结束时间，显示错误提示
            activity.showToast("\u0412\u0440\u0435\u043c\u044f 1 \u0434\u043e\u043b\u0436\u043d\u043e \u0431\u044b\u0442\u044c \u043c\u0435\u043d\u044c\u0448\u0435 \u0412\u0440\u0435\u043c\u044f 2");
        }
    }
}
