/*
 * Posted 250 ms after a service-list tap. It sets the selected index to -1, which matches no row,
 * and redraws.
 */
package com.miberix;

class ServiceItemResetTask implements Runnable {
    final ServiceItemClickListener2 owner;

    ServiceItemResetTask(ServiceItemClickListener2 owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.owner.adapter.setSelectedIndex(-1);
        this.owner.owner.adapter.notifyDataSetChanged();
    }
}
