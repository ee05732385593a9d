/*
 * Saves the multiscreen state when the device powers off: on either the standard shutdown
 * broadcast or the quickboot power-off broadcast it writes the screen type 2 and the currently
 * shown fragment index into the "multiscreens" preferences of the Graf_multiscreen it was built
 * with.
 */
package com.miberix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

    class ShutdownReceiver5 extends BroadcastReceiver {
        private String ACTION_SHUTDOWN = "android.intent.action.ACTION_SHUTDOWN";
        private String ACTION_QUICKBOOT_POWEROFF = "android.intent.action.QUICKBOOT_POWEROFF";

        @Override
        public void onReceive(Context context, Intent intent) {
            //выключение
            if (intent.getAction().equals(ACTION_SHUTDOWN)) {
                // Mode 0 is Context.MODE_PRIVATE. The file is read through the screen it was built
                // with, not the context passed to onReceive.
                SharedPreferences magicSprutConfig = screen.getSharedPreferences("multiscreens", 0);
                SharedPreferences.Editor prefEditor = magicSprutConfig.edit();
                prefEditor.putInt("multiscreen_type", 2);
                // fragmentIndex is a static field, so this stores whichever fragment is showing at
                // shutdown, whatever screen instance was passed in.
                prefEditor.putInt("fragment_number2", Graf_multiscreen.fragmentIndex);
                // commit writes synchronously before onReceive returns, which matters because the
                // process may be ended right after a shutdown broadcast.
                prefEditor.commit();
            }

            // Same writes as the shutdown branch, for the power-off action.
            if (intent.getAction().equals(ACTION_QUICKBOOT_POWEROFF)) {
                SharedPreferences magicSprutConfig = screen.getSharedPreferences("multiscreens", 0);
                SharedPreferences.Editor prefEditor = magicSprutConfig.edit();
                prefEditor.putInt("multiscreen_type", 2);
                prefEditor.putInt("fragment_number2", Graf_multiscreen.fragmentIndex);
                prefEditor.commit();
            }


        }

        final Graf_multiscreen screen;

        ShutdownReceiver5(Graf_multiscreen screen) {
            this.screen = screen;
        }
    }
