package com.miberix;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

// class SettingDateSetB9SListener — обработчик выбора даты для SettingListActivity_B9S
// формирует массив date [год, месяц, день]; при позиции 1 вызывает saveTodDate(date), при позиции 2 — saveOsagoDate(date); затем вызывает onDataCleared() и adapter.notifyDataSetChanged()
class SettingDateSetB9SListener implements DatePickerDialog.OnDateSetListener {
    final SettingListActivity_B9S settingActivity;
    SettingDateSetB9SListener(SettingListActivity_B9S settingActivity) {
        this.settingActivity = settingActivity;
    }
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // DatePicker months are zero-based, so December arrives as 11.
        int[] date = new int[]{year, month, day};
        // Only positions 1 and 2 store a date. The refresh below runs for every position.
        if (settingActivity.numberPosition == 1) {
            settingActivity.saveTodDate(date);
        }
        if (settingActivity.numberPosition == 2) {
            settingActivity.saveOsagoDate(date);
        }
        // The adapter is notified after saving, so the list shows the stored date.
        settingActivity.onDataCleared();
        settingActivity.adapter.notifyDataSetChanged();
    }
}
