package com.miberix;

/**
 * Posted 250 ms after a tank-list tap. It sets the selected index to -1, which matches no row, and
 * redraws.
 */
class TankItemResetTask implements Runnable {
    final TankItemClickListener2 owner;

    TankItemResetTask(TankItemClickListener2 owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.owner.adapter.setSelectedIndex(-1);
        this.owner.owner.adapter.notifyDataSetChanged();
    }
}
