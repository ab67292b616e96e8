package com.talnora.core.tools;

import android.util.Log;

/** Stand-in for the publisher SDK's log switch: Log calls made only while enabled. */
public class EfunLogUtil {

	private static final String TAG = "efun";
	private static boolean debug = false;
	private static boolean info = false;

	public static void enableDebug(boolean enable) {
		debug = enable;
	}

	public static void enableInfo(boolean enable) {
		info = enable;
	}

	public static void logI(String msg) {
		if (info) {
			Log.i(TAG, msg);
		}
	}
}
