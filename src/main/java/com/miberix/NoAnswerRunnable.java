/*
 * Runnable that makes the main activity show its "Нет ответа" alarm toast.
 */
package com.miberix;

class NoAnswerRunnable implements Runnable 
{
	final MainActivity activity;
	
	NoAnswerRunnable(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
    public void run() 
	{
		activity.showAlarmToast("Нет ответа");
    }
}
