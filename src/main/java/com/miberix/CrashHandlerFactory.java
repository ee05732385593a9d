package com.miberix;

import android.content.Context;
import android.util.Log;

/**
 * Builds the application's handler for uncaught exceptions. The handler writes the error to the
 * log under the package name and then hands it on to the handler that was installed before it,
 * so the platform still reports the crash and ends the process.
 */
public final class CrashHandlerFactory {

	private CrashHandlerFactory() {
	}

	public static Thread.UncaughtExceptionHandler create(Context context) {
		return new CrashHandler(context, Thread.getDefaultUncaughtExceptionHandler());
	}

	static final class CrashHandler implements Thread.UncaughtExceptionHandler {
		private final String tag;
		// обработчик, установленный до нашего
		final Thread.UncaughtExceptionHandler previous;

		CrashHandler(Context context, Thread.UncaughtExceptionHandler previous) {
			this.tag = context.getPackageName();
			// не передавать самому себе (повторная установка)
			if (previous instanceof CrashHandler) {
				previous = ((CrashHandler) previous).previous;
			}
			this.previous = previous;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			Log.e(tag, "Uncaught exception in thread " + thread.getName(), ex);
			if (previous != null) {
				previous.uncaughtException(thread, ex);
			} else {
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(10);
			}
		}
	}
}
