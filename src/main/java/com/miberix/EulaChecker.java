/*
 * Shows the licence dialog until the user accepts it. The dialog appears only while the preference
 * flag is false, and only the accept listener sets it. Declining or cancelling stops the service
 * and finishes the activity, so the dialog returns on the next call. The title joins the app name
 * and version name, and the body comes from a raw text resource.
 */
package com.miberix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

public class EulaChecker {
	
	/**
	 * Used as the whole preference key: showEula appends nothing to it.
	 */
	private String keyPrefix = "eula_";
	Activity activity;
	
	public EulaChecker(Activity act) {
		this.activity = act;
	}
	
	/**
	 * Returns null when the package lookup throws NameNotFoundException.
	 */
	private PackageInfo getPackageInfo2() {
		PackageInfo pi =null;
	     try {
	    	 	pi = activity.getPackageManager().
	                 getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	     return pi;
	}

	public void showEula() {
	    PackageInfo versionInfo = getPackageInfo2();
	    final String key = keyPrefix; 
	    final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
	    // Defaults to false, so the dialog shows on the first run.
	    boolean hasBeenShown = preferences.getBoolean(key, false);
	    if(hasBeenShown == false){
	        String title = activity.getString(R.string.app_name) + " ver. " + versionInfo.versionName;
	        CharSequence message = RawResourceReader.readRawText(activity, R.raw.eula);
	        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
	                .setTitle(title)
	                .setMessage(message)
	                .setOnCancelListener(new EulaCancelListener(this))
	                .setPositiveButton("Принимаю", new EulaAcceptListener(this, preferences, key))
	                .setNegativeButton("Отмена",  new EulaDeclineListener(this));
	        builder.create().show();
	    }
	}
}
