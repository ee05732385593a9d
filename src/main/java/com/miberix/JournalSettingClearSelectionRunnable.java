/*
 * Clears the settings list highlight by resetting the selected index to -1 and refreshing the
 * adapter.
 */
package com.miberix;

// Задача для сброса графического выделения пункта меню
class JournalSettingClearSelectionRunnable implements Runnable 
{
	final JournalSettingItemClickListener parent;
	
	JournalSettingClearSelectionRunnable(JournalSettingItemClickListener listener){
        parent = listener;
    }
	
	@Override
	public void run() 
	{
		parent.activity.adapter.setSelectedIndex(-1);
		parent.activity.adapter.notifyDataSetChanged();				
	}

}
