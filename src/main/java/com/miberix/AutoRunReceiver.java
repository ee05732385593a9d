package com.miberix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Автозапуск приложения (Journal_setting_B3, bt_file / auto_run): после включения телефона
 * открывает главное окно, если автозапуск включен (1).
 */
public class AutoRunReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (context.getSharedPreferences("bt_file", Context.MODE_PRIVATE).getInt("auto_run", 0) != 1) return;
		Intent main = new Intent(context, MainActivity.class);
		main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(main);
	}
}
