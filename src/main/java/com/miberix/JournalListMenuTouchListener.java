/*
 * Tells a short tap on the B4 menu button from a long press. ACTION_DOWN schedules the supplied
 * runnable after one second and ACTION_UP cancels it. The options menu opens only when
 * activity.menuVisible still equals the value remembered at the last release.
 */
package com.miberix;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

// Слушатель нажатий/отпусканий кнопки меню в Activity B4
class JournalListMenuTouchListener implements android.view.View.OnTouchListener
{
	final JournalListActivity_B4 activity;
    private final Handler handler;
    private final Runnable runnable;
    private int lastTapState;

    JournalListMenuTouchListener(JournalListActivity_B4 b1, Handler handler, Runnable runnable){
    	activity = b1;
        this.handler = handler;
        this.runnable = runnable;
        // Snapshot taken at construction, so the first short tap after creation opens the menu.
        lastTapState = activity.menuVisible;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean retval;
        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:
                handler.postDelayed(runnable, 1000);
                retval = true;
                break;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(runnable);
                // If a long press let the runnable change menuVisible (say 0 to 1), the values
                // differ. The menu is then skipped and the new value remembered, so only a later
                // short tap opens it.
                if (lastTapState == activity.menuVisible) {
                	activity.openOptionsMenu();
                }
                else {
                	lastTapState = activity.menuVisible;
                }
                retval = true;
                break;
            case MotionEvent.ACTION_MOVE:
                retval = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                // Falls through to the default branch, so the cancel is not consumed.
                handler.removeCallbacks(runnable);
            default:
                // Other actions such as cancel are not consumed; a cancel removes any pending
                // runnable.
                retval = false;
        }
        return retval;
    }

}
