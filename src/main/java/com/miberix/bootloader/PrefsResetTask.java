/*
 * Polls the static MainActivity.transferActive flag every 50 ms for at most 25 attempts (about
 * 1.25 s), then finishes on the activity's uiHandler. A reply whose byte receivedData[3] is 0x05
 * only posts finishTask. Any other reply, and a timeout, also wipe 21 preference files, put the
 * three static ColorPickerActivity colours back to their defaults, and schedule startTask. That
 * delay is 3 s after a reply and 5 s after a timeout.
 */
package com.miberix.bootloader;

import android.content.Intent;
import android.content.SharedPreferences;

import com.miberix.ColorPickerActivity;
import com.miberix.MainActivity;

/**
 * Background task: polls for the device response flag, then either posts the
 * finish task or clears all stored preferences and sends broadcasts 101 and 105.
 */
class PrefsResetTask implements Runnable {
    /**
     * Activity whose progressDialog, uiHandler, finishTask, startTask and preference files this
     * task uses; it is set once in the constructor.
     */
    final FileexplorerActivity_USB usbActivity;

    PrefsResetTask(FileexplorerActivity_USB activity) {
        this.usbActivity = activity;
    }

    @Override
    public void run() {
        int attempts = 0;
        // The do-while sleeps before its first check, so even a flag that is already set costs 50
        // ms. The loop stops at the first check that sees the flag, or after 25 sleeps.
        do {
            attempts++;
            try {
                Thread.sleep(50L);
            } catch (InterruptedException e) {
                // On interrupt the dialog is closed and nothing is posted, so no later step runs.
                e.printStackTrace();
                usbActivity.progressDialog.dismiss();
                return;
            }
        } while (!MainActivity.transferActive && attempts < 25);

        if (MainActivity.transferActive) {
            // Clearing the flag here means the next task that waits on transferActive starts from
            // false and does not mistake this reply for its own.
            MainActivity.transferActive = false;
            usbActivity.progressDialog.dismiss();

            // The fourth reply byte picks the path: 0x05 skips the wipe and the colour reset
            // entirely.
            if (MainActivity.receivedData[3] == 0x05) {
                usbActivity.uiHandler.post(usbActivity.finishTask);
            } else {
                // startTask is queued before the wipe but with a 3 s delay; the commits below run
                // on this thread, not on uiHandler.
                usbActivity.uiHandler.postDelayed(usbActivity.startTask, 3000L);
                // Mode 0 is Context.MODE_PRIVATE, and commit() writes each file before it returns,
                // so the reads below see the cleared state. The timeout branch repeats this same
                // list of 21 names, and the two copies must stay in step.
                usbActivity.getSharedPreferences("multiscreens", 0).edit().clear().commit();
                usbActivity.getSharedPreferences("Warn_intervals", 0).edit().clear().commit();
                usbActivity.getSharedPreferences("Warn_sound", 0).edit().clear().commit();
                usbActivity.getSharedPreferences("Gauge_multiscreen", 0).edit().clear().commit();
                usbActivity.getSharedPreferences("Params_multiscreen", 0).edit().clear().commit();
                usbActivity.getSharedPreferences("Graf_multiscreen", 0).edit().clear().commit();
                usbActivity.getSharedPreferences("Enable_sound", 0).edit().clear().commit();
                usbActivity.getSharedPreferences("Park_sound", 0).edit().clear().commit();
                usbActivity.getSharedPreferences("TO_date", 0).edit().clear().commit();
                usbActivity.getSharedPreferences("OSAGO_date", 0).edit().clear().commit();
                usbActivity.getSharedPreferences("Setting_color", 0).edit().clear().commit();
                usbActivity.getSharedPreferences("List_All_f0", 0).edit().clear().commit();
                usbActivity.getSharedPreferences("List_All_f1", 0).edit().clear().commit();
                usbActivity.getSharedPreferences("List_All_f2", 0).edit().clear().commit();
                usbActivity.getSharedPreferences("List_All_f3", 0).edit().clear().commit();
                usbActivity.getSharedPreferences("List_All_f4", 0).edit().clear().commit();
                usbActivity.getSharedPreferences("List_All_f20", 0).edit().clear().commit();
                usbActivity.getSharedPreferences("List_All_f21", 0).edit().clear().commit();
                usbActivity.getSharedPreferences("List_All_f22", 0).edit().clear().commit();
                usbActivity.getSharedPreferences("List_All_f23", 0).edit().clear().commit();
                usbActivity.getSharedPreferences("List_All_f24", 0).edit().clear().commit();
                // Setting_color was cleared just above, so each getInt returns its literal
                // default, and the three static colours are reset to those values.
                SharedPreferences sharedPreferences = usbActivity.getSharedPreferences("Setting_color", 0);
                ColorPickerActivity.savedColor0 = sharedPreferences.getInt("color0", -6750464);
                ColorPickerActivity.savedColor1 = sharedPreferences.getInt("color1", -8355712);
                ColorPickerActivity.savedColor2 = sharedPreferences.getInt("color2", -1);
                // Both broadcasts use the action "com.miberix" and differ only in the
                // broadcast_task extra: 101 is sent first, then 105.
                Intent intent = new Intent("com.miberix");
                intent.putExtra("broadcast_task", 101);
                usbActivity.sendBroadcast(intent);
                Intent intent2 = new Intent("com.miberix");
                intent2.putExtra("broadcast_task", 105);
                usbActivity.sendBroadcast(intent2);
            }
        } else {
            usbActivity.progressDialog.dismiss();
            // No reply within about 1.25 s: the same wipe runs, but startTask waits 5 s instead of
            // 3 s.
            usbActivity.uiHandler.postDelayed(usbActivity.startTask, 5000L);
            usbActivity.getSharedPreferences("multiscreens", 0).edit().clear().commit();
            usbActivity.getSharedPreferences("Warn_intervals", 0).edit().clear().commit();
            usbActivity.getSharedPreferences("Warn_sound", 0).edit().clear().commit();
            usbActivity.getSharedPreferences("Gauge_multiscreen", 0).edit().clear().commit();
            usbActivity.getSharedPreferences("Params_multiscreen", 0).edit().clear().commit();
            usbActivity.getSharedPreferences("Graf_multiscreen", 0).edit().clear().commit();
            usbActivity.getSharedPreferences("Enable_sound", 0).edit().clear().commit();
            usbActivity.getSharedPreferences("Park_sound", 0).edit().clear().commit();
            usbActivity.getSharedPreferences("TO_date", 0).edit().clear().commit();
            usbActivity.getSharedPreferences("OSAGO_date", 0).edit().clear().commit();
            usbActivity.getSharedPreferences("Setting_color", 0).edit().clear().commit();
            usbActivity.getSharedPreferences("List_All_f0", 0).edit().clear().commit();
            usbActivity.getSharedPreferences("List_All_f1", 0).edit().clear().commit();
            usbActivity.getSharedPreferences("List_All_f2", 0).edit().clear().commit();
            usbActivity.getSharedPreferences("List_All_f3", 0).edit().clear().commit();
            usbActivity.getSharedPreferences("List_All_f4", 0).edit().clear().commit();
            usbActivity.getSharedPreferences("List_All_f20", 0).edit().clear().commit();
            usbActivity.getSharedPreferences("List_All_f21", 0).edit().clear().commit();
            usbActivity.getSharedPreferences("List_All_f22", 0).edit().clear().commit();
            usbActivity.getSharedPreferences("List_All_f23", 0).edit().clear().commit();
            usbActivity.getSharedPreferences("List_All_f24", 0).edit().clear().commit();
            SharedPreferences sharedPreferences = usbActivity.getSharedPreferences("Setting_color", 0);
            ColorPickerActivity.savedColor0 = sharedPreferences.getInt("color0", -6750464);
            ColorPickerActivity.savedColor1 = sharedPreferences.getInt("color1", -8355712);
            ColorPickerActivity.savedColor2 = sharedPreferences.getInt("color2", -1);
            Intent intent = new Intent("com.miberix");
            intent.putExtra("broadcast_task", 101);
            usbActivity.sendBroadcast(intent);
            Intent intent2 = new Intent("com.miberix");
            intent2.putExtra("broadcast_task", 105);
            usbActivity.sendBroadcast(intent2);
        }
    }
}
