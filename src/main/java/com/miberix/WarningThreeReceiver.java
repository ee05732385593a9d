package com.miberix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reacts only to broadcast task 115 by scheduling the owner's finish task after 50 ms.
 */
class WarningThreeReceiver extends BroadcastReceiver{
	final Warning_three owner;
	WarningThreeReceiver(Warning_three pOwner) {
		owner = pOwner;
	}
	public void onReceive(Context context, Intent intent) {														
		switch (intent.getIntExtra("broadcast_task",0)){		
		case 115: {
			owner.handler.postDelayed(owner.finishRunnable, 50);		
			break;
		}	
		}
	} 

}
