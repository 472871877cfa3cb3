/*
 * Stand-in for DataEye analytics, a service that can't be had here: each call is one Log line
 * under "DCAgent" that begins with the method's name.
 */
package com.dataeye;

import android.content.Context;
import android.util.Log;

public class DCAgent {
	private static final String TAG = "DCAgent";

	public static void setDebugMode(boolean debug) {
		Log.i(TAG, "setDebugMode " + debug);
	}

	public static void setUploadInterval(int seconds) {
		Log.i(TAG, "setUploadInterval " + seconds);
	}

	public static void setReportMode(int mode) {
		Log.i(TAG, "setReportMode " + mode);
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume");
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause");
	}

	public static void onKillProcessOrExit() {
		Log.i(TAG, "onKillProcessOrExit");
	}
}
