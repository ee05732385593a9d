/*
 * Tells a short tap on the menu button from a long press. Pressing schedules the supplied runnable
 * one second later. Releasing cancels it, and opens the options menu only if
 * activity.buttonVisible still matches the value remembered from the last release.
 */
package com.miberix;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

// Слушатель нажатий/отпусканий кнопки меню в Activity B3
class ActivityB3MenuTouchListener implements android.view.View.OnTouchListener
{
	final JournalListActivity_B3 activity;
    private final Handler handler;
    private final Runnable runnable;
    private int lastTapState;

    ActivityB3MenuTouchListener(JournalListActivity_B3 b1, Handler handler, Runnable runnable){
    	activity = b1;
        this.handler = handler;
        this.runnable = runnable;
        // Snapshot taken at construction, so the first short tap after creation opens the menu.
        lastTapState = activity.buttonVisible;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean retval;
        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:
                // One second is the long-press threshold. A release before then removes the
                // runnable before it can run.
                handler.postDelayed(runnable, 1000);
                retval = true;
                break;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(runnable);
                // If the runnable fired during the press and changed buttonVisible (say 1 to 0),
                // the values differ. The menu then stays shut, and 0 is remembered so the next
                // short tap opens it.
                if (lastTapState == activity.buttonVisible) {
                	activity.openOptionsMenu();
                }
                else {
                	lastTapState = activity.buttonVisible;
                }
                retval = true;
                break;
            case MotionEvent.ACTION_MOVE:
                retval = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(runnable);
                retval = false;
                break;
            default:
                // Other actions are not consumed.
                retval = false;
        }
        return retval;
    }

}
