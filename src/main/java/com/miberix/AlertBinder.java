/*
 * Binder that holds the AlertService_bind passed to it, reachable through its service field.
 */
package com.miberix;

import android.os.Binder;

class AlertBinder extends Binder {

	final AlertService_bind service;
	AlertBinder(AlertService_bind asb) {
		super();
		service = asb;
	}
}
