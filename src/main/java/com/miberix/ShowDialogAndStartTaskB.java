/*
 * Shows the owner's dialog 6, then starts SerialWriteTaskB on a new thread with this task as its
 * owner.
 */
package com.miberix;

class ShowDialogAndStartTaskB implements Runnable {
    final SettingListActivity_Serv owner;

    ShowDialogAndStartTaskB(SettingListActivity_Serv owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.showDialog(6);
        (new Thread(new SerialWriteTaskB(this))).start();
    }
}
