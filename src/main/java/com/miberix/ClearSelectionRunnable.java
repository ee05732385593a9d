package com.miberix;

// Задача для сброса графического выделения строки таблицы при переходе в Activity C4
class ClearSelectionRunnable implements Runnable
{
	final JournalItemClickListener2 parent;

	ClearSelectionRunnable(JournalItemClickListener2 listener){
        parent = listener;
    }

	@Override
	public void run()
	{
		// -1 matches no position, so every row is drawn unselected.
		parent.activity.listAdapter.setSelectedPosition(-1);
		parent.activity.listAdapter.notifyDataSetChanged();
	}

}
