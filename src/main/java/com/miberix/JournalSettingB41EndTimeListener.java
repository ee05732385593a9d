/*
 * Accepts the second time from a picker only when it is later than the saved first time. The
 * picked hour and minute always go into ColorPickerActivity.hour2 and minute2, even when rejected.
 * Times are compared as minutes since midnight, with the first time read from Setting_color and
 * defaulting to 8:00 (480). An end of 7:30 (450), or exactly 8:00, is refused with a toast; 8:01
 * (481) is committed as hour2 and minute2.
 */
package com.miberix;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.widget.TimePicker;

// TimePickerDialog的OnTimeSetListener实现类，用于设置结束时间
class JournalSettingB41EndTimeListener implements TimePickerDialog.OnTimeSetListener {
    final Journal_setting_B41 activity;

    // 构造函数
    JournalSettingB41EndTimeListener(Journal_setting_B41 activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        // 保存用户选择的结束时间到静态变量
        ColorPickerActivity.hour2 = hourOfDay;
        ColorPickerActivity.minute2 = minute;

        // 获取SharedPreferences中保存的开始时间
        SharedPreferences sharedPreferences = activity.getSharedPreferences("Setting_color", 0);
        int startHour = sharedPreferences.getInt("hour1", 8);
        int startMinute = sharedPreferences.getInt("minute1", 0);

        // 比较开始时间和结束时间
        int startTime = startHour * 60 + startMinute;
        int endTime = hourOfDay * 60 + minute;

        if (startTime < endTime) {
            // 开始时间 < 结束时间，保存结束时间
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("hour2", hourOfDay);
            editor.putInt("minute2", minute);
            editor.commit();
        } else {
            // 开始时间 >= 结束时间，显示错误提示
            activity.showToast("\u0412\u0440\u0435\u043c\u044f 2 \u0434\u043e\u043b\u0436\u043d\u043e \u0431\u044b\u0442\u044c \u0431\u043e\u043b\u044c\u0448\u0435 \u0412\u0440\u0435\u043c\u044f 1");
        }
    }
}
