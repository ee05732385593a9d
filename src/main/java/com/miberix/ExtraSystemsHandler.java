/*
 * Handles the answer that lists extra systems. It closes the loading dialog, then either copies
 * the reported system codes into the shared extraSystems list and opens the selector page, or
 * shows a message when the count is zero or nothing arrived. It clears transferActive only on the
 * answered path.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;

class ExtraSystemsHandler extends Handler {

	final ServiceListActivity_A activity;

	ExtraSystemsHandler (ServiceListActivity_A activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		// Dismissed before any check, so the loading dialog closes on every outcome, including no
		// answer.
		activity.loadDialog.dismiss();

		if (MainActivity.transferActive == true) {

			ServiceListActivity_A.extraCount = MainActivity.receivedData[3];
			MainActivity.transferActive = false;

			if (ServiceListActivity_A.extraCount != 0) {

				// Codes follow the count, starting at byte 4. With a count of 3 this appends bytes
				// 4, 5 and 6, stopping early if the buffer is shorter. Entries are appended
				// without clearing the list here.
				for (int res = 4; res < ServiceListActivity_A.extraCount + 4
						&& res < MainActivity.receivedData.length; res++) {
					ServiceListActivity_A.extraSystems.add(MainActivity.receivedData[res]);
				}

				// Protocol supports additional systems, open selector
				activity.showPage0();

			}
			else { // No additional systems on this protocol		
				activity.showMessage("Нет доп.систем для выбранного протокола");
			}

		}
		else { // No answer 
			activity.showMessage("Нет ответа");
		}

	}

 }
