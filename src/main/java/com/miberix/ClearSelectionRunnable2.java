/*
 * Clears the row highlight that ListItemClickListener sets: position -1 selects no row, and
 * notifyDataSetChanged redraws the list. ListItemClickListener posts it 250 ms after a tap.
 */
package com.miberix;

class ClearSelectionRunnable2
    implements Runnable
{

    final ListItemClickListener itemClickListener;

    ClearSelectionRunnable2(ListItemClickListener listitemclicklistener)
    {
        super();
        itemClickListener = listitemclicklistener;
    }

    public void run()
    {
        itemClickListener.activity.listAdapter.setSelectedPosition(-1);
        itemClickListener.activity.listAdapter.notifyDataSetChanged();
    }
}
