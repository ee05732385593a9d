/*
 * Highlights the tapped settings item and opens it via openMenuItem. It then clears the highlight
 * 250 ms later through a posted JournalSettingClearSelectionRunnable.
 */
package com.miberix;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

// Слушатель выбора пункта меню
class JournalSettingItemClickListener implements AdapterView.OnItemClickListener {

	final Journal_setting_A activity;

	JournalSettingItemClickListener(Journal_setting_A a){
        activity = a;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.adapter.setSelectedIndex(position);
		activity.adapter.notifyDataSetChanged();
		activity.openMenuItem(position);
		
    	// The highlight is cleared on a timer rather than at once, so the tap stays visible
    	// briefly.
    	new Handler().postDelayed(new JournalSettingClearSelectionRunnable(this), 250);
	   
	}

}
