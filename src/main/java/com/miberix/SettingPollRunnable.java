/*
 * Queries the device for eight entries, numbered 0 to 7, then opens SettingListActivity_B2. For
 * each number it sends a packet built from code 23 with the number in byte 4 and a recomputed
 * checksum, then waits for MainActivity.transferActive. When a reply arrives, it clears
 * decodedStrings, lets the activity decode the host strings, and saves them under that number. A
 * timeout or an interrupt on any entry returns before the screen opens.
 */
package com.miberix;

import android.content.Intent;

class SettingPollRunnable implements Runnable {

    final SettingListActivity_A activity;

    SettingPollRunnable(SettingListActivity_A ac) {
        activity = ac;
    }

    public void run() {

        Intent i_;
        
        for (int i = 0; i < 8; i++) {

            MainActivity.transferActive = false;

            byte[] ba1 = PacketBuilder.build(23);

            ba1[4] = (byte) i;
            ba1[ba1.length - 1] = 0;
            // last byte is the two's-complement checksum of the preceding bytes
            byte res = 0;
            for (int k = 0; k < ba1.length - 1; k++)
                res = (byte) ((res) + ba1[k]);
            // Negating the sum makes the whole packet add up to 0 mod 256; for example, preceding
            // bytes summing to 0x35 give 0xCB.
            res = (byte) (~(res) + 1);

            ba1[ba1.length - 1] = res;

            activity.broadcastResult(ba1);

            int j = 0;
            // Waits at most 15 polls of 50 ms, about 750 ms, for each entry.
            do {
                j++;
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException interruptedexception1) {
                    interruptedexception1.printStackTrace();
                    return;
                }
            } while (!MainActivity.transferActive && j < 15);

            if (MainActivity.transferActive == false) {
                return;
            }

            MainActivity.transferActive = false;
            SettingListActivity_A.decodedStrings.clear();

            activity.decodeHostStrings();
            activity.saveProtocols(SettingListActivity_A.decodedStrings, i);

        }
        ;

        i_ = new Intent();

        i_.setClass(activity.getApplicationContext(),
                SettingListActivity_B2.class);
        activity.startActivity(i_);

    }
}
