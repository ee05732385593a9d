/*
 * Posted 250 ms after a tap in the P4 list. It sets the selected position to -1, which matches no
 * row, and redraws to clear the highlight.
 */
package com.miberix;

class ParamItemResetTaskP4 implements Runnable {
    final ParamItemClickListenerP4 owner;

    ParamItemResetTaskP4(ParamItemClickListenerP4 owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.owner.adapter.setSelectedPosition(-1);
        this.owner.owner.adapter.notifyDataSetChanged();
    }
}
