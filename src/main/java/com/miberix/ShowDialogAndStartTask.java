/*
 * Shows the owner's dialog 5, then starts SerialWriteTask on a new thread with this task as its
 * owner.
 */
package com.miberix;

class ShowDialogAndStartTask implements Runnable {
    final SettingListActivity_Serv owner;

    ShowDialogAndStartTask(SettingListActivity_Serv owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.showDialog(5);
        (new Thread(new SerialWriteTask(this))).start();
    }
}
