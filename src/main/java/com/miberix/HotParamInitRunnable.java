package com.miberix;

/**
 * Runnable that starts loading the hot parameter page.
 * Selects page 1, sends its request and checks for the reply after 300 ms.
 */
class HotParamInitRunnable implements Runnable {
    final Hot_param_Activity_A screen;

    HotParamInitRunnable(Hot_param_Activity_A targetActivity) {
        this.screen = targetActivity;
    }

    @Override
    public void run() {
        // Reset flag of received data
        MainActivity.transferActive = false;

        // Always starts on page 1; this index also selects the command code and the table row.
        screen.currentPage = 1;

        // Send the request for the selected page
        screen.broadcastResult(PacketBuilder.build(MainActivity.commandCodes[screen.currentPage]));

        // Check for the received data after 300 ms
        HotParamDelayHandler handler01 = new HotParamDelayHandler(this);
        handler01.sendEmptyMessageDelayed(0, 300);
    }
}
