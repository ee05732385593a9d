/*
 * Handler loop that reads entries from the device one at a time while the init progress dialog
 * fills, with progress also serving as the index requested. Each message either stores an answer
 * that arrived, requests the next index and reschedules itself in 300 ms, or resends once when
 * nothing arrived, then dismisses the dialog if the retry also fails. MainActivity.transferActive,
 * set by MainBroadcastReceiver, marks an answer. At the maximum it passes the queue to
 * saveProtocolNames and opens SettingListActivity_A.
 */
package com.miberix;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class ProgressCheckHandler extends Handler
{
	final MainActivity activity;
	
	ProgressCheckHandler(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
    public void handleMessage(Message msg) 
	{
		if (activity.initProgressDialog.getProgress() < activity.initProgressDialog.getMax()) 
		{
			if(MainActivity.transferActive)
			{
				activity.waitingResponse=false;
				// Progress rises before the request is built, so this packet asks for the next
				// index.
				activity.initProgressDialog.incrementProgressBy(1);
				MainActivity.messageQueue.add(activity.decodeDeviceName());
				MainActivity.transferActive=false;
				// request the entry at the current index; the last byte is the checksum
				byte [] mDataO = PacketBuilder.build(0x16);
				// Byte 4 holds the index; the last byte is the two's complement of the sum of the
				// others, so the packet sums to 0 modulo 256, e.g. other bytes summing to 0x35
				// give 0xCB.
				mDataO[4]=(byte) activity.initProgressDialog.getProgress();
				mDataO[mDataO.length-1] = 0;
				byte sum = 0;
				for(int i=0;i<(mDataO.length-1);i++) sum+=mDataO[i];
				mDataO[mDataO.length-1] = (byte) (~sum+1);
				activity.sendPacket(mDataO);
				activity.initHandler.sendEmptyMessageDelayed(0, 300);
			}
			else 
			{
				if (!activity.waitingResponse) 
				{
					// The flag records this retry, so a second message without an answer takes the
					// dismiss branch.
					activity.waitingResponse=true;
					MainActivity.transferActive=false;
					byte [] mDataE = PacketBuilder.build(0x16);
					mDataE[4]=(byte) activity.initProgressDialog.getProgress();
					mDataE[mDataE.length-1] = 0;
					byte suma = 0;
					for(int i=0;i<(mDataE.length-1);i++) suma+=mDataE[i];
					mDataE[mDataE.length-1] = (byte) (~suma+1);
					activity.sendPacket(mDataE);
					activity.initHandler.sendEmptyMessageDelayed(0, 300);
				}
				else 
				{
					// Two misses in a row stop the loop without saving or opening the settings
					// list.
					activity.waitingResponse=false;
					activity.initProgressDialog.dismiss();
				}
			}
		}
		else 
		{
			MainActivity.transferActive=false;
			activity.initProgressDialog.dismiss();
			
			activity.saveProtocolNames(MainActivity.messageQueue);
			Intent intent = new Intent();
			intent.setClass(activity.getApplicationContext(), SettingListActivity_A.class);
			activity.startActivity(intent);
		}
    }
}
