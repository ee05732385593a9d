/*
 * Waits for the device's answer to an earlier request and, for most answers, erases the app's
 * stored settings. It polls the shared MainActivity.transferActive flag for up to 25 x 50 ms (1.25
 * s) and closes the progress dialog on each exit path. No answer posts stepTask, and an answer
 * with byte 3 equal to 5 posts finishTask. Any other answer clears 21 preference files, reloads
 * three colours into ColorPickerActivity, then sends broadcasts 101 and 105.
 */
package com.miberix.bootloader;

import android.content.Intent;
import android.content.SharedPreferences;

import com.miberix.ColorPickerActivity;
import com.miberix.MainActivity;

class UsbResetRunnable implements Runnable
{

    final FileexplorerActivity_USB usbActivity;

    UsbResetRunnable(FileexplorerActivity_USB fileexplorerUsbActivity)
    {
        usbActivity = fileexplorerUsbActivity;
    }

    public void run()
    {
        int i = 0;
        try
        {
            do
            {
                i++;
                Thread.sleep(50L);
                // The loop breaks after the 25th sleep if no reply has raised the flag.
                if(MainActivity.transferActive || i >= 25)
                    break;
            } while(true);
        }
        catch(InterruptedException e)
        {
            // An interrupt closes the dialog but posts nothing.
            e.printStackTrace();
            usbActivity.progressDialog.dismiss();
            return;
        }
        if(!MainActivity.transferActive)
        {
            usbActivity.progressDialog.dismiss();
            usbActivity.uiHandler.post(usbActivity.stepTask);
            return;
        }
        // The flag is cleared before the reply is read, so the next wait starts fresh.
        MainActivity.transferActive = false;
        usbActivity.progressDialog.dismiss();
        // Reply byte 3 equal to 5 leaves every stored setting untouched.
        if(MainActivity.receivedData[3] == 5)
        {
            usbActivity.uiHandler.post(usbActivity.finishTask);
            return;
        }
        // Notice 15 ("general reset done") is posted before the wipe, so it may show while the
        // clearing is still in progress.
        usbActivity.uiHandler.post(new ShowProgressDialog15Task(usbActivity));
        // Wipe all stored screen, warning and colour settings
        SharedPreferences multiscreensPrefs = usbActivity.getSharedPreferences("multiscreens", 0);
        // Mode 0 is Context.MODE_PRIVATE. commit() writes each clear synchronously on this thread,
        // so every file is empty before the broadcasts below are sent.
        multiscreensPrefs.edit().clear().commit();
        SharedPreferences warnIntervalsPrefs = usbActivity.getSharedPreferences("Warn_intervals", 0);
        warnIntervalsPrefs.edit().clear().commit();
        SharedPreferences warnSoundPrefs = usbActivity.getSharedPreferences("Warn_sound", 0);
        warnSoundPrefs.edit().clear().commit();
        SharedPreferences gaugeMultiscreenPrefs = usbActivity.getSharedPreferences("Gauge_multiscreen", 0);
        gaugeMultiscreenPrefs.edit().clear().commit();
        SharedPreferences paramsMultiscreenPrefs = usbActivity.getSharedPreferences("Params_multiscreen", 0);
        paramsMultiscreenPrefs.edit().clear().commit();
        SharedPreferences grafMultiscreenPrefs = usbActivity.getSharedPreferences("Graf_multiscreen", 0);
        grafMultiscreenPrefs.edit().clear().commit();
        SharedPreferences enableSoundPrefs = usbActivity.getSharedPreferences("Enable_sound", 0);
        enableSoundPrefs.edit().clear().commit();
        SharedPreferences parkSoundPrefs = usbActivity.getSharedPreferences("Park_sound", 0);
        parkSoundPrefs.edit().clear().commit();
        SharedPreferences toDatePrefs = usbActivity.getSharedPreferences("TO_date", 0);
        toDatePrefs.edit().clear().commit();
        SharedPreferences osagoDatePrefs = usbActivity.getSharedPreferences("OSAGO_date", 0);
        osagoDatePrefs.edit().clear().commit();
        SharedPreferences settingColorPrefs = usbActivity.getSharedPreferences("Setting_color", 0);
        settingColorPrefs.edit().clear().commit();
        SharedPreferences listAllF0Prefs = usbActivity.getSharedPreferences("List_All_f0", 0);
        listAllF0Prefs.edit().clear().commit();
        SharedPreferences listAllF1Prefs = usbActivity.getSharedPreferences("List_All_f1", 0);
        listAllF1Prefs.edit().clear().commit();
        SharedPreferences listAllF2Prefs = usbActivity.getSharedPreferences("List_All_f2", 0);
        listAllF2Prefs.edit().clear().commit();
        SharedPreferences listAllF3Prefs = usbActivity.getSharedPreferences("List_All_f3", 0);
        listAllF3Prefs.edit().clear().commit();
        SharedPreferences listAllF4Prefs = usbActivity.getSharedPreferences("List_All_f4", 0);
        listAllF4Prefs.edit().clear().commit();
        SharedPreferences listAllF20Prefs = usbActivity.getSharedPreferences("List_All_f20", 0);
        listAllF20Prefs.edit().clear().commit();
        SharedPreferences listAllF21Prefs = usbActivity.getSharedPreferences("List_All_f21", 0);
        listAllF21Prefs.edit().clear().commit();
        SharedPreferences listAllF22Prefs = usbActivity.getSharedPreferences("List_All_f22", 0);
        listAllF22Prefs.edit().clear().commit();
        SharedPreferences listAllF23Prefs = usbActivity.getSharedPreferences("List_All_f23", 0);
        listAllF23Prefs.edit().clear().commit();
        SharedPreferences listAllF24Prefs = usbActivity.getSharedPreferences("List_All_f24", 0);
        listAllF24Prefs.edit().clear().commit();
        // Setting_color was cleared above, so each getInt returns its default. The static colours
        // become -6750464, -8355712 and -1.
        SharedPreferences colorPrefs = usbActivity.getSharedPreferences("Setting_color", 0);
        ColorPickerActivity.savedColor0 = colorPrefs.getInt("color0", -6750464);
        ColorPickerActivity.savedColor1 = colorPrefs.getInt("color1", -8355712);
        ColorPickerActivity.savedColor2 = colorPrefs.getInt("color2", -1);
        // Both broadcasts use the same action and go out in order, 101 first, then 105.
        Intent intent = new Intent("com.miberix");
        intent.putExtra("broadcast_task", 101);
        usbActivity.sendBroadcast(intent);
        Intent intent1 = new Intent("com.miberix");
        intent1.putExtra("broadcast_task", 105);
        usbActivity.sendBroadcast(intent1);
    }

}
