/*
 * Writes info-level log lines under TAG only while the static enabled flag is true; the flag
 * starts false.
 */
package com.privolor.talkingmouth.util;

import android.util.Log;

/**
 * Wrapper Class for Log
 */

public class DebugLog {
	public static boolean enabled = false;
	public static String TAG = "check";

	public static void log(String msg) {
		if (enabled) {
			Log.i(TAG, msg);
		}
	}

}
