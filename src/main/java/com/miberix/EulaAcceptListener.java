/*
 * Positive-button handler for the licence dialog. It stores true under the given key and commits,
 * dismisses the dialog, then calls checkEula on the owner's activity, which must be a MainActivity
 * or the cast throws.
 */
package com.miberix;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class EulaAcceptListener implements DialogInterface.OnClickListener {
	
	final EulaChecker owner;
	private final SharedPreferences preferences;
	private final String key;

	EulaAcceptListener(EulaChecker act, SharedPreferences prefs, String _key) {
		this.owner = act;
		this.preferences = prefs;
		this.key = _key;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, true);
        // commit writes synchronously, so the flag is saved before checkEula runs.
        editor.commit();
        dialog.dismiss();
    	((MainActivity)owner.activity).checkEula();
    }
}
