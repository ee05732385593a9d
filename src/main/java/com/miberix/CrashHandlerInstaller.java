/*
 * Installs the factory-built crash handler as the default uncaught-exception handler.
 */
package com.miberix;

import android.content.Context;

public final class CrashHandlerInstaller {
	public static void install(Context context) {
		Thread.setDefaultUncaughtExceptionHandler(CrashHandlerFactory.create(context));
	}
}
