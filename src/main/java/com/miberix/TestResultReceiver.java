/*
 * Turns a result frame from a broadcast into readings on screen. It stores the frame in a static
 * table and bumps the received count. It decodes eight 16-bit values, shows each one or "- -", and
 * maps the smallest to a level from 0 to 10. When the level changes it plays a matching sound and
 * swaps the looping stage player.
 */
package com.miberix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

/**
 * Receives broadcasts for the activity; "broadcast_task" 12 schedules closing the screen, 10
 * carries a result frame, any other value is ignored.
 */
class TestResultReceiver extends BroadcastReceiver {

	final Warning_two_old activity;
	
	TestResultReceiver(Warning_two_old act) {
		this.activity = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra yields 0, which no case handles.
		int task = intent.getIntExtra("broadcast_task", 0);
		switch (task) {
		case 12:
			// A zero delay still goes through the handler queue, so the close runs after this
			// callback returns rather than inside it.
			activity.idleHandler.postDelayed(activity.tickTask, 0);
			break;
		case 10:
			// Held in a static field, so every instance shares the latest frame.
			Warning_two_old.keyTable = intent.getIntArrayExtra("broadcast_result");
			Warning_two_old.initialized = true;
			activity.elapsedCount++;
			// Only txtVal1 is checked; the other two counter views are assumed to exist alongside
			// it.
			if (activity.findViewById(R.id.txtVal1)!=null) {
				((TextView)activity.findViewById(R.id.txtVal1)).setText(String.valueOf(activity.sentCount));
				((TextView)activity.findViewById(R.id.txtVal2)).setText(String.valueOf(activity.elapsedCount));
				((TextView)activity.findViewById(R.id.txtVal3)).setText(String.valueOf(activity.sentCount-activity.elapsedCount));
			}
			// Element 3 marks the frame; the readings count as valid only when it is 0x02.
			int port = Warning_two_old.keyTable[3];
			float[] dv = new float[]{0,0,0,0,0,0,0,0};
			int len = 511;
			// Low byte first: keyTable[8]=1 and keyTable[9]=1 give 257.
			int bcn = Warning_two_old.keyTable[8]+256*Warning_two_old.keyTable[9];
			// The integer divide drops the last digit before the float divide, so 257 becomes 25
			// and then 2.5, not 2.57.
			dv[0] = bcn/10;
			dv[0] = dv[0]/10;
			TextView tv = (TextView) activity.findViewById(R.id.txtName5);
			// A value of 511 or more, or any frame other than port 0x02, shows "- -".
			if ((port==0x02) && (bcn<len)) {
				tv.setText(String.valueOf(dv[0]));
			} else {
				tv.setText("- -");
			}
			bcn = Warning_two_old.keyTable[10]+256*Warning_two_old.keyTable[11];
			dv[1] = bcn/10;
			dv[1] = dv[1]/10;
			tv = (TextView) activity.findViewById(R.id.txtName6);
			if ((port==0x02) && (bcn<len)) {
				tv.setText(String.valueOf(dv[1]));
			} else {
				tv.setText("- -");
			}
			bcn = Warning_two_old.keyTable[12]+256*Warning_two_old.keyTable[13];
			dv[2] = bcn/10;
			dv[2] = dv[2]/10;
			tv = (TextView) activity.findViewById(R.id.txtName7);
			if ((port==0x02) && (bcn<len)) {
				tv.setText(String.valueOf(dv[2]));
			} else {
				tv.setText("- -");
			}
			bcn = Warning_two_old.keyTable[14]+256*Warning_two_old.keyTable[15];
			dv[3] = bcn/10;
			dv[3] = dv[3]/10;
			tv = (TextView) activity.findViewById(R.id.txtName8);
			if ((port==0x02) && (bcn<len)) {
				tv.setText(String.valueOf(dv[3]));
			} else {
				tv.setText("- -");
			}
			// The second group starts at index 21, skipping 16 to 20, and fills txtName1 to
			// txtName4.
			bcn = Warning_two_old.keyTable[21]+256*Warning_two_old.keyTable[22];
			dv[4] = bcn/10;
			dv[4] = dv[4]/10;
			tv = (TextView) activity.findViewById(R.id.txtName1);
			if ((port==0x02) && (bcn<len)) {
				tv.setText(String.valueOf(dv[4]));
			} else {
				tv.setText("- -");
			}
			bcn = Warning_two_old.keyTable[23]+256*Warning_two_old.keyTable[24];
			dv[5] = bcn/10;
			dv[5] = dv[5]/10;
			tv = (TextView) activity.findViewById(R.id.txtName2);
			if ((port==0x02) && (bcn<len))  {
				tv.setText(String.valueOf(dv[5]));
			} else {
				tv.setText("- -");
			}
			bcn = Warning_two_old.keyTable[25]+256*Warning_two_old.keyTable[26];
			dv[6] = bcn/10;
			dv[6] = dv[6]/10;
			tv = (TextView) activity.findViewById(R.id.txtName3);
			if ((port==0x02) && (bcn<len)) {
				tv.setText(String.valueOf(dv[6]));
			} else {
				tv.setText("- -");
			}
			bcn = Warning_two_old.keyTable[27]+256*Warning_two_old.keyTable[28];
			dv[7] = bcn/10;
			dv[7] = dv[7]/10;
			tv = (TextView) activity.findViewById(R.id.txtName4);
			if ((port==0x02) && (bcn<len)) {
				tv.setText(String.valueOf(dv[7]));
			} else {
				tv.setText("- -");
			}
			// The minimum covers all eight values, including any shown as "- -".
			float minf = dv[0];
			for(int i=1;i<dv.length;i++) {
				if (dv[i] < minf) minf = dv[i];
			}
			tv = (TextView) activity.findViewById(R.id.txtName);
			tv.setText(String.valueOf(minf));
			if (port==0x02) {
				tv.setText(String.valueOf(minf));
			} else {
				tv.setText("- -");
			}
			int level = 0;
			// For example, a minimum of 1.2 becomes 120, which meets the 110 threshold and gives
			// level 5.
			int min = (int) (minf*100);
			if ((min >= 250)) level = 10;
			else if ((min >= 150)) level = 6;
			else if ((min >= 110)) level = 5;
			else if ((min >= 90)) level = 4;
			else if ((min >= 70)) level = 3;
			else if ((min >= 50)) level = 2;
			else if ((min >= 40)) level = 1;
			else level = 0;
			// Any frame other than port 0x02 forces level 10, which has no sound and no stage
			// player.
			if ((port!=0x02)) level = 10;
			// Sounds play only on a level change and only for levels 0 to 4; a loaded sound30
			// stands for all five.
			if ((activity.retryCount != level) && (activity.sound30 != null)) {
				if (level==0)  activity.sound30.start();
				else if (level==1)  activity.sound40.start();
				else if (level==2)  activity.sound50.start();
				else if (level==3)  activity.sound70.start();
				else if (level==4)  activity.sound90.start();
				
			}
			// resumeFlag forces a redraw and action sound even when the level is unchanged; it
			// is cleared first so it fires once.
			if ((activity.retryCount != level) || (activity.resumeFlag == 1)) {
				activity.resumeFlag = 0;
				activity.retryCount = level;
				// Every stage is stopped before the new one starts, so level 10 leaves none
				// playing.
				activity.stopAllStages();
				if (activity.stage0 != null) {
					if (activity.retryCount == 0) activity.stage0.start();
					else if (activity.retryCount == 1) activity.stage1.start();
					else if (activity.retryCount == 2) activity.stage2.start();
					else if (activity.retryCount == 3) activity.stage3.start();
					else if (activity.retryCount == 4) activity.stage4.start();
					else if (activity.retryCount == 5) activity.stage5.start();
					else if (activity.retryCount == 6) activity.stage6.start();
				}
			}
			
			break;
		}
	}

}
