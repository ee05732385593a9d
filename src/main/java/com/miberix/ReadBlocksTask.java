/*
 * Background task that waits 300 ms, then sends each of the first eight MainActivity.commandCodes
 * as a packet and waits for its reply. Each reply is copied into the matching row of
 * MainActivity.pageTable. Dialog 15 is dismissed when all blocks are read or when a reply fails to
 * arrive.
 */
package com.miberix;

class ReadBlocksTask implements Runnable {
    final SettingListActivity_Serv owner;

    ReadBlocksTask(SettingListActivity_Serv owner) {
        this.owner = owner;
    }

    public void run() {
        int index = 0;

        do {
            ++index;

            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        } while (index < 3);

        for(index = 0; index < 8; ++index) {
            // Requests are strictly sequential. The flag is cleared before each send, so a reply
            // to the previous command cannot count for this one.
            MainActivity.transferActive = false;
            byte[] packet = PacketBuilder.build(MainActivity.commandCodes[index]);
            this.owner.sendBroadcastBytes(packet);
            int attempts = 0;

            do {
                ++attempts;

                try {
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            } while (!MainActivity.transferActive && attempts < 40);

            // Each reply gets up to 40 × 50 ms, about 2 s. On timeout the remaining blocks are
            // skipped and dialog 15 is dismissed through the static instance.
            if (!MainActivity.transferActive) {
                SettingListActivity_Serv.instance.dismissDialog(15);
                return;
            }

            MainActivity.transferActive = false;
            // Byte 0 of the reply gives how many bytes to copy, counting byte 0 itself. A value of
            // 20 copies receivedData[0..19] into pageTable[index][0..19].
            int length = MainActivity.receivedData[0];

            for(int pos = 0; pos < length; ++pos) {
                MainActivity.pageTable[index][pos] = MainActivity.receivedData[pos];
            }
        }

        this.owner.dismissDialog(15);
    }
}
