/*
 * Runnable that calls the owner's resetAllSettings on whatever thread runs it.
 */
package com.miberix;

class RunFetchTask implements Runnable {
    final SettingListActivity_Serv owner;

    RunFetchTask(SettingListActivity_Serv owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.resetAllSettings();
    }
}
