/*
 * Finishes the B4 activity when run, for example from a handler post.
 */
package com.miberix;

// Задача для завершения Activity B4
class FinishActivityRunnable implements Runnable
{
	final JournalListActivity_B4 activity;

	FinishActivityRunnable(JournalListActivity_B4 b){
        activity = b;
    }
	
	@Override
	public void run()
	{
		activity.finish();
	}

}
