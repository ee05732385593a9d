/*
 * Clears the list highlight set by ServiceListItemClickListener, which posts this task 250 ms
 * after a click.
 */
package com.miberix;

class ItemSelectionResetTask implements Runnable {
	final ServiceListItemClickListener listener;

	ItemSelectionResetTask(ServiceListItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// An index of -1 selects no row, and notifyDataSetChanged redraws the list without it.
		listener.activity.adapter.setSelectedIndex(-1);
		listener.activity.adapter.notifyDataSetChanged();
	}

 }
