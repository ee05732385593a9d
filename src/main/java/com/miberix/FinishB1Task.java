/*
 * Runnable that closes the trip list activity by calling its finish method.
 */
package com.miberix;

class FinishB1Task implements Runnable {
    final JournalListActivity_B1 activity;

    FinishB1Task(JournalListActivity_B1 activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.finish();
    }
}
