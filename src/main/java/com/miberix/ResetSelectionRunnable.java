/*
 * Clears the service list highlight. Index -1 matches no row, and notifyDataSetChanged redraws the
 * rows.
 */
package com.miberix;

class ResetSelectionRunnable implements Runnable {
    final ServiceItemClickListener listener;

    ResetSelectionRunnable(ServiceItemClickListener l)
    {
        this.listener = l;
    }

    @Override
    public void run()
    {
        listener.activity.serviceAdapter.setSelectedIndex(-1);
        listener.activity.serviceAdapter.notifyDataSetChanged();
    }
}
