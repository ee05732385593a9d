/*
 * Shows dialog 4 and broadcasts the command code for the activity's lastIndex. ParamReplyHandler
 * checks for the reply 550 ms later.
 */
package com.miberix;

class SendParamRunnable implements Runnable {

    final SettingListActivity_B0 activity;

    SendParamRunnable(SettingListActivity_B0 ac) {
        activity = ac;
    }

    public void run() {
        activity.showDialog(4);

        // The flag is cleared first so that only a reply arriving after this send counts.
        MainActivity.transferActive = false;

        byte[] ba1 = PacketBuilder
                .build(MainActivity.commandCodes[activity.lastIndex]);

        activity.broadcastResult(ba1);

        // the reply is checked once after a fixed delay
        ParamReplyHandler replyhandler = new ParamReplyHandler(this);

        replyhandler.sendEmptyMessageDelayed(0, 550L);
    }

}
