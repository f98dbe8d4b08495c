/*
 * Writes every message to Android's log at error level under the tag "MlxLog"; the
 * background-process flag does not change the output.
 */
package com.lanbetor.m1.globals;

import android.app.Activity;
import android.util.Log;

public class GlobalLog
{

	public static Activity activity; // set during startup

	public static void add(String str) {

		Log.e("MlxLog",str);
	}
	public static void add(String str, boolean isBackgroundProcess) {

		add(str);
	}
	public static void init(Activity activity) {
		GlobalLog.activity = activity;
	}
}
