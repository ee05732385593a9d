/*
 * Posted 250 ms after a tap in the P3 list. It sets the selected position to -1, which matches no
 * row, and redraws to clear the highlight.
 */
package com.miberix;

class ParamItemResetTask implements Runnable {
    final ParamItemClickListener2 owner;

    ParamItemResetTask(ParamItemClickListener2 owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.owner.adapter.setSelectedPosition(-1);
        this.owner.owner.adapter.notifyDataSetChanged();
    }
}
