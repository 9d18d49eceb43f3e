package com.base.common.utils;

import android.util.Log;

public class LogUtil {
	public static boolean DEBUG;

	public static void LogDebug(String tag, String msg) {
		if (DEBUG)
			Log.d(tag, msg);
	}

	public static void LogError(String tag, String msg) {

		if (DEBUG)
			Log.e(tag, msg);
	}

	public static void LogInfo(String tag, String msg) {

		if (DEBUG)
			Log.i(tag, msg);
	}
}
