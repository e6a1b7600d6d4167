package com.quatador.ex;

import android.content.Context;
import android.util.Log;

/** Stand-in for the channel SDK's crash collector: logs an uncaught crash and hands it on. */
public class ExCollector {
	public static void init(Context context) {
		final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
			Log.e("quick", "crash in " + thread.getName(), e);
			if (before != null) {
				before.uncaughtException(thread, e);
			}
		});
	}
}
