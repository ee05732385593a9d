/*
 * Runs a once-a-day update check from a started service and can post a message as a notification.
 * Each start command calls startUpdateCheck, which asks isCheckDue whether today has reached the
 * date stored in the "check_date" preferences, and only then creates an UpdateChecker bound to
 * this service and starts it. saveNextCheckDate and saveVersion write the "check_date" and
 * "check_ver" preference files, and isCheckDue and isNewVersion read them, so the two sides share
 * state only through those keys.
 */
package com.miberix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import java.util.Calendar;

public class AlertService_upd extends Service {

	NotificationManager notificationManager;
	
	/**
	 * Gating on isCheckDue means repeated starts on the same day do nothing. The
	 * notificationManager field is filled only on this path.
	 */
	void startUpdateCheck() {
		if  (isCheckDue()) {
         	notificationManager =(NotificationManager) getSystemService(this.NOTIFICATION_SERVICE);
         	UpdateChecker updateChecker = new UpdateChecker(this);
         	updateChecker.start();	
		}
		
	}
	
	@SuppressLint("NewApi")
	public void showNotification ( String msg ) {
		// Android O and later need a channel before posting. Creating the "default" channel again
		// on every call only updates the name and description of an existing channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager notificationManager = (NotificationManager) getSystemService(this.NOTIFICATION_SERVICE);
			String NOTIFICATION_CHANNEL_ID = "default";
			String channelName = "Update status";
			NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
		    notificationChannel.setDescription("Обновления ПО");
			notificationChannel.enableVibration(true);
			notificationChannel.enableLights(true);
			notificationManager.createNotificationChannel(notificationChannel);
			Notification.Builder notificationBuilder = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID);
			notificationBuilder.setSmallIcon(R.drawable.logo_bad);
			notificationBuilder.setContentTitle("Dashmeter");
			notificationBuilder.setAutoCancel(true);
			notificationBuilder.setContentText(msg);
			Notification notification = notificationBuilder.build();
			// The fixed id 3 on both branches makes each new message replace the previous
			// notification instead of stacking.
			notificationManager.notify(3, notification);
		} else {
			// Older platforms have no channels, so the support builder is used instead;
			// getNotification is its legacy name for build.
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
			builder.setSmallIcon(R.drawable.logo_bad);
			builder.setContentTitle("Dashmeter");
			builder.setAutoCancel(true);
			builder.setContentText(msg);
			Notification notification = builder.getNotification();
			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			manager.notify(3, notification);
		}

	}
	
	/**
	 * Compares today with the saved date field by field, year first, then month, then day.
	 * Calendar.MONTH is zero-based, and so are the saved months, so the two agree.
	 */
	public boolean isCheckDue () {
    	Calendar cal = Calendar.getInstance();
    	int nday = cal.get(Calendar.DATE);
    	int nmonth = cal.get(Calendar.MONTH);
    	int nyear = cal.get(Calendar.YEAR);
		
    	SharedPreferences sp = this.getSharedPreferences("check_date", Activity.MODE_PRIVATE);
    	int nYear_item;
    	int nMonth_item;
    	int nDay_item;
    	
    	nYear_item = sp.getInt("Year_item", -1);
        // -1 is a safe "missing" marker because Calendar date fields are never negative. A missing
        // entry falls back to an early fixed date, which makes the first check due.
        if(nYear_item == -1) {
            nYear_item = 2014;
        }
        
        nMonth_item = sp.getInt("Month_item", -1);
        if(nMonth_item == -1) {
            nMonth_item = 0;
        }
        
        nDay_item = sp.getInt("Day_item", -1);
        if(nDay_item == -1) {
            nDay_item = 1;
        }

		// due once the current date has reached the saved date
		if (nYear_item != nyear) return nYear_item < nyear;
		if (nMonth_item != nmonth) return nMonth_item < nmonth;
		// Example: saved month index 3 day 15, today same year, month index 3, day 15. Year and
		// month are equal, and 15 <= 15, so the check is due.
		return nDay_item <= nday;
	}

	/**
	 * Any string that differs from the stored one counts as new, or from the built-in default if
	 * nothing is stored. This is plain equality, not an ordering. A null new_ver throws
	 * NullPointerException.
	 */
	public boolean isNewVersion (String new_ver) {
        SharedPreferences sp = this.getSharedPreferences("check_ver", Activity.MODE_PRIVATE);
        String  saved_ver = "2014-11-06";
        saved_ver = sp.getString("ver_item", saved_ver);
        if (new_ver.equals(saved_ver)) return false;
		else return true;
	}
	
	/**
	 * Stores tomorrow. Calendar.add rolls over month and year, so day 31 of month index 11 becomes
	 * day 1 of month index 0 in the next year. commit writes synchronously, so the next isCheckDue
	 * already sees it.
	 */
	void saveNextCheckDate () {
    	Calendar cal = Calendar.getInstance();
    	cal.add(Calendar.DATE, 1);
    	int nday = cal.get(Calendar.DATE);
    	int nmonth = cal.get(Calendar.MONTH);
    	int nyear = cal.get(Calendar.YEAR);
    	
        SharedPreferences sp = this.getSharedPreferences("check_date", Activity.MODE_PRIVATE);
        Editor ed = sp.edit();
        ed.putInt("Year_item", nyear);
        ed.putInt("Month_item", nmonth);
        ed.putInt("Day_item", nday);
        ed.commit();
	}

	void saveVersion (String ver) {
        SharedPreferences sp = this.getSharedPreferences("check_ver", Activity.MODE_PRIVATE);
        Editor ed = sp.edit();
        ed.putString("ver_item", ver);
        ed.commit();
	}

	/**
	 * Returns true when expDate is on or before the fixed start date. Fixed substring positions
	 * require exactly yyyy-MM-dd: a shorter string throws StringIndexOutOfBoundsException, and
	 * non-digits throw NumberFormatException.
	 */
	public boolean isDateNotExpired (String expDate) {
		String startDate = "02.10.2026";
		int starting_day, starting_month, starting_year;
		int expiration_day, expiration_month, expiration_year;

		//expiration date (yyyy-MM-dd)
		expiration_day = Integer.parseInt(expDate.substring(8, 10));
		expiration_month = Integer.parseInt(expDate.substring(5, 7));
		expiration_year = Integer.parseInt(expDate.substring(0, 4));
		
		//starting date (dd.MM.yyyy)
		starting_day = Integer.parseInt(startDate.substring(0, 2));
		starting_month = Integer.parseInt(startDate.substring(3, 5));
		starting_year = Integer.parseInt(startDate.substring(6, 10));
         
		if (expiration_year != starting_year) return expiration_year < starting_year;
		if (expiration_month != starting_month) return expiration_month < starting_month;
		return expiration_day <= starting_day;
		
	}
    
	@Override
	public IBinder onBind(Intent intent) {
		// Binding always throws, so the service works only when started.
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onCreate() {		
		super.onCreate();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();	
	}
	
    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
	    // Every start command repeats the due-date check; the restart behaviour comes from the
	    // superclass return value.
	    startUpdateCheck();
		return super.onStartCommand(intent, flags, startId);
	}

}
