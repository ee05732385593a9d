/*
 * Removes the row highlight in the activity's parameter list: index -1 marks no selected row, and
 * notifyDataSetChanged makes the list redraw without it.
 */
package com.miberix;

class ClearParamSelectionTask implements Runnable {

	final ParamItemClickListener itemClickListener;

	ClearParamSelectionTask(ParamItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void run() {

		itemClickListener.activity.adapter.setSelectedIndex(-1);
		itemClickListener.activity.adapter.notifyDataSetChanged();
	}

}
