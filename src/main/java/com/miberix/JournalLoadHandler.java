/*
 * Reads the journal in steps, one message per step, using ServiceListActivity_A.pageIndex as the
 * shared cursor. Pages 0-6 of 92 bytes each go into journalData, step 7 reads a 12-byte header
 * into journalHeader, and step 8 opens JournalListActivity_B4. Each step sends the next request
 * and reschedules itself on activity.journalHandler, so pageIndex must start at 0 with the first
 * page request already sent. A missing page is retried once, and a second miss stops the load.
 */
package com.miberix;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

// Loading journal data
class JournalLoadHandler extends Handler {

		final ServiceListActivity_A activity;

		JournalLoadHandler (ServiceListActivity_A activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {

			if (ServiceListActivity_A.pageIndex < 7) { // Get journal pages 0-6

				// pageIndex is incremented first, so page p is stored at offset p*92. Entering
				// with pageIndex 2 writes receivedData[3..94] into journalData[184..275].
				ServiceListActivity_A.pageIndex++;

				if (MainActivity.transferActive == true) {
					for (int i = 0; i < 92; i ++) {
						ServiceListActivity_A.journalData[(ServiceListActivity_A.pageIndex - 1) * 92 + i] = MainActivity.receivedData[3 + i];
					}

					MainActivity.transferActive = false;

					// Building and sending next page request.
					if (ServiceListActivity_A.pageIndex < 7) {
						// Page requests use 71 + index, so the request for page p is build(71 +
						// p).
						activity.sendPacket(PacketBuilder.build(71 + ServiceListActivity_A.pageIndex));
					} else { 	// Book loaded, requesting header.
						activity.sendPacket(PacketBuilder.build(0x45));
					}

					// The next step runs 400 ms after the request, whether or not its answer has
					// arrived by then.
					activity.journalHandler.sendEmptyMessageDelayed(0, 400);

				} else if (!activity.retried) { // Nothing received, retry one time

					// 0x47 equals 71, so with pageIndex already at p + 1 the resend is build(71 +
					// p), the same request whose answer was missing. Decrementing then restores p,
					// so the next message handles that page again.
					activity.retried = true;
					MainActivity.transferActive = false;

					// Building and sending current page request again.
					activity.sendPacket(PacketBuilder.build(0x47 + ServiceListActivity_A.pageIndex - 1));
					ServiceListActivity_A.pageIndex--;

					activity.journalHandler.sendEmptyMessageDelayed(0, 500);

				} else { // Failed to receive the page. Dismissing dialog

					ServiceListActivity_A.instance.dismissDialog(1);

					// After a second miss, the journal opens only if isDataComplete accepts what
					// arrived. The protocol is then read from saved preferences, defaulting to
					// 255.
					if ( activity.isDataComplete() ) {
						// Open journal with the data received so far
						MainActivity.transferActive = false;
						ServiceListActivity_A.selectedProtocol = activity.getSharedPreferences("save_number_protocol", Context.MODE_PRIVATE).getInt( "number_protocol", 255 );

						Intent mIntent = new Intent();
						mIntent.setClass( activity.getApplicationContext() , JournalListActivity_B4.class );

						mIntent.putExtra("journal7", ServiceListActivity_A.journalData);
						mIntent.putExtra("journal8", ServiceListActivity_A.journalHeader);
						mIntent.putExtra("protocol", ServiceListActivity_A.selectedProtocol);

						activity.startActivity(mIntent);

					}

				}
			
			} // All pages loaded. Reading the header.
			else if(ServiceListActivity_A.pageIndex == 7) {
				
				// Moves to step 8 even when the header is missing, but the no-answer path
				// schedules no further message, so the flow stops there.
				ServiceListActivity_A.pageIndex++;
				
				if (MainActivity.transferActive == true) {

					// Answer bytes 3..14 fill journalHeader[0..11].
					ServiceListActivity_A.journalHeader[0] = MainActivity.receivedData[3];
					ServiceListActivity_A.journalHeader[1] = MainActivity.receivedData[4];
					ServiceListActivity_A.journalHeader[2] = MainActivity.receivedData[5];
					ServiceListActivity_A.journalHeader[3] = MainActivity.receivedData[6];
					ServiceListActivity_A.journalHeader[4] = MainActivity.receivedData[7];
					ServiceListActivity_A.journalHeader[5] = MainActivity.receivedData[8];
					ServiceListActivity_A.journalHeader[6] = MainActivity.receivedData[9];
					ServiceListActivity_A.journalHeader[7] = MainActivity.receivedData[10];
					ServiceListActivity_A.journalHeader[8] = MainActivity.receivedData[11];
					ServiceListActivity_A.journalHeader[9] = MainActivity.receivedData[12];
					ServiceListActivity_A.journalHeader[10] = MainActivity.receivedData[13];
					ServiceListActivity_A.journalHeader[11] = MainActivity.receivedData[14];
					
					MainActivity.transferActive = false;

					// Sending packet 0x45 again.

					activity.sendPacket(PacketBuilder.build(0x45));

					// Start receive handler
					activity.journalHandler.sendEmptyMessageDelayed(0, 300);
						
				} // No answer, close progress dialog
				else {

					ServiceListActivity_A.instance.dismissDialog(1);
					
				}

			} // Everything received - open Journal Screen
			else { 

				// Step 8 does not check for an answer. It opens the journal with whatever
				// journalData and journalHeader hold.
				MainActivity.transferActive = false;
				
				activity.openJournal();

				ServiceListActivity_A.instance.dismissDialog(1);

				Intent mIntent = new Intent();
				mIntent.setClass( activity.getApplicationContext() , JournalListActivity_B4.class );

				mIntent.putExtra("journal7", ServiceListActivity_A.journalData);
				mIntent.putExtra("journal8", ServiceListActivity_A.journalHeader);
				mIntent.putExtra("protocol", ServiceListActivity_A.selectedProtocol);

				activity.startActivity(mIntent);

			}

		}

}
