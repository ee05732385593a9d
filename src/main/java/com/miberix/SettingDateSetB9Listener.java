package com.miberix;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

// class SettingDateSetB9Listener — обработчик выбора даты для SettingListActivity_B9
// формирует массив date [год, месяц, день]; при позиции 7 вызывает saveTodDate(date), при позиции 8 — saveOsagoDate(date); затем вызывает onDataCleared() и adapter.notifyDataSetChanged()
class SettingDateSetB9Listener implements DatePickerDialog.OnDateSetListener {
    final SettingListActivity_B9 settingActivity;
    SettingDateSetB9Listener(SettingListActivity_B9 settingActivity) {
        this.settingActivity = settingActivity;
    }
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // DatePicker months are zero-based, so January arrives here as 0 and is stored as it
        // comes.
        int[] date = new int[]{year, month, day};
        // Only positions 7 and 8 store a date, but every position still runs the refresh below.
        if (settingActivity.numberPosition == 7) {
            settingActivity.saveTodDate(date);
        }
        if (settingActivity.numberPosition == 8) {
            settingActivity.saveOsagoDate(date);
        }
        // The adapter is notified after saving, so the list shows the new date.
        settingActivity.onDataCleared();
        settingActivity.adapter.notifyDataSetChanged();
    }
}
